/*
 * Sets up and plays through a demo of the letter-of-credit forms. seed logs user 1 in at the head
 * office and saves the rows the forms read: orgs, currencies, credit types, a deposit bill, an
 * application, a permission row, a USD-to-CNY rate and four letters. main then opens the home
 * statistics card, printing its chart as the period changes and clicking its total and org
 * controls. It then opens a letter of credit, opens and closes the credit-limit picker, and runs
 * the deposit helpers, printing what each step leaves in the model. fill and letter are also used
 * by the tests to set model values and build letter rows.
 */
package kd.tmc.lc.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.chart.Chart;
import kd.bos.form.control.Label;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.form.FormView;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.lc.formplugin.helper.DebtRelateSuretyHelper;

/** Does the host's part: logs in, puts rows into the data, opens each form and plays what a user does. */
public class Example {

    /**
     * HEAD_OFFICE is the org seed logs in at and owns letters 1, 2 and 4; BRANCH owns only letter
     * 3.
     */
    public static final long HEAD_OFFICE = 100L;
    public static final long BRANCH = 200L;
    /**
     * USD has a saved rate of 7 into CNY, and both currencies use 2 decimal places for amounts.
     */
    public static final long CNY = 1L;
    public static final long USD = 2L;

    /** Logs in at the head office with fresh data. */
    public static void seed() {
        QueryServiceHelper.clear();
        // The permission row saved below grants this same user at this same org, and the home card
        // opens on the login org.
        RequestContext.login(1L, HEAD_OFFICE);
        DynamicObject head = new DynamicObject("bos_org", "id", HEAD_OFFICE, "name", "Head office");
        // The branch has no name, so printChart would print null for it.
        DynamicObject branch = new DynamicObject("bos_org", "id", BRANCH);
        DynamicObject cny = new DynamicObject("bd_currency", "id", CNY, "name", "CNY", "amtprecision", 2);
        DynamicObject usd = new DynamicObject("bd_currency", "id", USD, "name", "USD", "amtprecision", 2);
        DynamicObject limitType = new DynamicObject("cfm_creditlimittype", "id", 11L);
        // The 2L makes the product a long, since 730 days in milliseconds (63,072,000,000) would
        // overflow an int. This date is the date the USD rate takes effect. It also places letter
        // 4 outside the home card's default period but inside a three-year range.
        Date longAgo = new Date(System.currentTimeMillis() - 2L * 365 * 86400000);
        // Credit type 10 points at limit type 11, and type 12 has none; the picker tests expect
        // creditTypeId 11 and null for these. Deposit bill 40 is in USD, with 50000 in total and
        // 30000 left. Application 900 has billno APPLY-001. At the head office, letters 1 and 2
        // give 120.00 and 30.00 in ten-thousands. Letter 3 gives the branch 5.00. Letter 4's 999
        // only shows over long ranges, as 120.10.
        QueryServiceHelper.save(head, branch, cny, usd, limitType, new DynamicObject("bd_finorginfo", "id", 30L),
                new DynamicObject("cfm_credittype", "id", 10L, "creditlimittype", limitType),
                new DynamicObject("cfm_credittype", "id", 12L),
                new DynamicObject("cfm_suretybill", "id", 40L, "currency", usd, "amount", new BigDecimal("50000"),
                        "surplusamount", new BigDecimal("30000")),
                new DynamicObject("lc_bizapply", "id", 900L, "billno", "APPLY-001"),
                new DynamicObject("perm_orgperm", "id", 1L, "user", 1L, "app", "lc", "entity", "lc_lettercredit",
                        "permitem", "47150e89000000ac", "org", head),
                new DynamicObject("bd_exrate", "id", 1L, "org", head, "fromcurrency", usd, "tocurrency", cny,
                        "excval", new BigDecimal(7), "effectdate", longAgo),
                letter(1L, head, cny, "1200000", new Date()), letter(2L, head, usd, "300000", new Date()),
                letter(3L, branch, cny, "50000", new Date()), letter(4L, head, cny, "999", longAgo));
    }

    /**
     * Builds an unsaved letter row. The amount is parsed from a decimal string, so its digits and
     * scale are exact. currency may be null, which a home test uses for rows that are only
     * counted.
     */
    public static DynamicObject letter(long id, DynamicObject org, DynamicObject currency, String amount, Date createTime) {
        return new DynamicObject("lc_lettercredit", "id", id, "org", org, "currency", currency, "amount",
                new BigDecimal(amount), "createtime", createTime);
    }

    /**
     * Applies the key and value pairs in order, one setValue each, so a later pair sees the
     * effects of earlier ones. An odd count throws ArrayIndexOutOfBoundsException at the last key.
     * A null value is passed on as is, which clears a field.
     */
    public static void fill(IDataModel model, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            model.setValue((String) keyValues[i], keyValues[i + 1]);
        }
    }

    public static void main(String[] args) {
        seed();
        FormView home = FormView.open("lc_apphomestatistics", Collections.emptyMap());
        printChart("Home card opened", home);
        // Changing the period is enough to redraw the chart; printChart only reads what the change
        // left.
        fill(home.getModel(), "period", "3y");
        printChart("Period 3y", home);
        home.click("total");
        // With no direction, the org click only adds a tip and opens nothing, so of the two org
        // clicks only the second adds to getShownForms.
        fill(home.getModel(), "direction", null);
        home.click("org");
        fill(home.getModel(), "direction", "lc_lettercredit");
        home.click("org");
        // Every form shown on the home view so far is a list, so this cast holds.
        for (FormShowParameter shown : home.getShownForms()) {
            ListShowParameter list = (ListShowParameter) shown;
            System.out.println("List " + list.getBillFormId() + " shown, filter " + list.getListFilterParameter().getQFilters());
        }
        System.out.println("Tips " + home.getTips());

        FormView letter = FormView.open("lc_lettercredit", Collections.emptyMap());
        IDataModel model = letter.getModel();
        // An amount of 1000 with a 5% upper float allows up to 1050.00 of credit, so 525 passes
        // the picker's amount checks.
        fill(model, "org", HEAD_OFFICE, "bank", 30L, "currency", CNY, "amount", new BigDecimal("1000"),
                "amountscaleupper", new BigDecimal("5"), "creditamount", new BigDecimal("525"));
        // With no credit type set, this first click only adds a tip. After credittype 10 is set,
        // the second click opens the picker, which is why get(0) below is the picker.
        letter.click("creditlimit");
        fill(model, "credittype", 10L);
        letter.click("creditlimit");
        System.out.println("Letter of credit: tips " + letter.getTips());
        FormShowParameter picker = letter.getShownForms().get(0);
        System.out.println("Credit-limit picker params " + picker.getCustomParams());
        // The JSON is the picker's return value; its realBizAmt of 500 goes into creditamount
        // through the close callback.
        letter.closeForm(picker, "{\"realBizAmt\": 500}");
        System.out.println("creditamount after the picker: " + model.getValue("creditamount"));

        // The guarantee ways are a comma-wrapped list; 5 marks the deposit way, which the helper
        // test turns on and off with ",1,5," and ",1,".
        fill(model, "guarantee", ",5,");
        DebtRelateSuretyHelper.initSuretyColumn(letter, model);
        // These values match the helper test's setup. A 20% deposit on 1,000,000 CNY is 200,000,
        // or 28,571.43 USD at a rate of 7, so that test expects creditamount 799,999.99.
        fill(model, "amount", new BigDecimal("1000000"), "amountscaleupper", null, "applydate", new Date(),
                "suretycur", USD, "promisrate", new BigDecimal("20"));
        DebtRelateSuretyHelper.suretyMoneyChgEvt(letter, model);
        System.out.println("Deposit way chosen, suretymoney must input " + letter.isMustInput("suretymoney")
                + "; USD deposit at 20%: suretymoney " + model.getValue("suretymoney") + ", totalsuretymoney "
                + model.getValue("totalsuretymoney") + ", creditamount " + model.getValue("creditamount"));
    }

    /**
     * Casts the org with no null check, so an org must be set. Reads only the first series, so the
     * chart must already have been drawn once.
     */
    private static void printChart(String step, FormView view) {
        Chart chart = view.getControl("barchartap");
        System.out.println(step + ": org " + ((DynamicObject) view.getModel().getValue("org")).getString("name")
                + ", currencies " + chart.getCategories() + ", amounts in 10,000s "
                + Arrays.toString(chart.getSeries().get(0).getData()) + ", total " + view.<Label>getControl("total").getText());
    }
}
