package kd.tmc.lc.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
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

    public static final long USER = 1L;
    public static final long HEAD_OFFICE = 100L;
    public static final long BRANCH = 200L;
    public static final long CNY = 1L;
    public static final long USD = 2L;

    /** Logs in at the head office with fresh data: orgs, currencies, credit types, rates and four letters of credit. */
    public static void seed() {
        QueryServiceHelper.clear();
        RequestContext.login(USER, HEAD_OFFICE);
        DynamicObject head = new DynamicObject("bos_org", "id", HEAD_OFFICE, "name", "Head office");
        DynamicObject branch = new DynamicObject("bos_org", "id", BRANCH, "name", "Branch");
        DynamicObject cny = new DynamicObject("bd_currency", "id", CNY, "name", "CNY", "amtprecision", 2);
        DynamicObject usd = new DynamicObject("bd_currency", "id", USD, "name", "USD", "amtprecision", 2);
        DynamicObject limitType = new DynamicObject("cfm_creditlimittype", "id", 11L);
        Calendar longAgo = Calendar.getInstance();
        longAgo.add(Calendar.YEAR, -2);
        QueryServiceHelper.save(head, branch, cny, usd, limitType,
                new DynamicObject("bd_finorginfo", "id", 30L, "name", "Harbour Bank"),
                new DynamicObject("cfm_credittype", "id", 10L, "creditlimittype", limitType),
                new DynamicObject("cfm_credittype", "id", 12L),
                new DynamicObject("cfm_suretybill", "id", 40L, "currency", usd, "amount", new BigDecimal("50000"),
                        "surplusamount", new BigDecimal("30000")),
                new DynamicObject("lc_bizapply", "id", 900L, "billno", "APPLY-001"),
                new DynamicObject("perm_orgperm", "id", 1L, "user", USER, "app", "lc", "entity", "lc_lettercredit",
                        "permitem", "47150e89000000ac", "org", head),
                new DynamicObject("bd_exrate", "id", 1L, "org", head, "fromcurrency", usd, "tocurrency", cny,
                        "excval", new BigDecimal(7), "effectdate", longAgo.getTime()),
                document("lc_lettercredit", 1L, head, cny, "1200000", new Date()),
                document("lc_lettercredit", 2L, head, usd, "300000", new Date()),
                document("lc_lettercredit", 3L, branch, cny, "50000", new Date()),
                document("lc_lettercredit", 4L, head, cny, "999", longAgo.getTime()));
    }

    public static DynamicObject document(String entity, long id, DynamicObject org, DynamicObject currency, String amount,
            Date createTime) {
        return new DynamicObject(entity, "id", id, "org", org, "currency", currency, "amount", new BigDecimal(amount),
                "createtime", createTime);
    }

    public static void main(String[] args) {
        seed();
        FormView home = FormView.open("lc_apphomestatistics", Collections.emptyMap());
        printChart("Home card opened", home);
        home.getModel().setValue("period", "3y");
        printChart("Period 3y", home);
        home.click("total");
        home.getModel().setValue("direction", null);
        home.click("org");
        home.getModel().setValue("direction", "lc_lettercredit");
        home.click("org");
        for (FormShowParameter shown : home.getShownForms()) {
            ListShowParameter list = (ListShowParameter) shown;
            System.out.println("List " + list.getBillFormId() + " shown, filter " + list.getListFilterParameter().getQFilters());
        }
        System.out.println("Tips " + home.getTips());

        FormView letter = FormView.open("lc_lettercredit", Collections.emptyMap());
        IDataModel model = letter.getModel();
        model.setValue("org", HEAD_OFFICE);
        model.setValue("bank", 30L);
        model.setValue("currency", CNY);
        model.setValue("amount", new BigDecimal("1000"));
        model.setValue("amountscaleupper", new BigDecimal("5"));
        model.setValue("creditamount", new BigDecimal("525"));
        letter.click("creditlimit");
        model.setValue("credittype", 10L);
        letter.click("creditlimit");
        System.out.println("Letter of credit: tips " + letter.getTips());
        FormShowParameter picker = letter.getShownForms().get(0);
        System.out.println("Credit-limit picker params " + picker.getCustomParams());
        letter.closeForm(picker, "{\"realBizAmt\": 500}");
        System.out.println("creditamount after the picker: " + model.getValue("creditamount"));

        model.setValue("guarantee", ",5,");
        DebtRelateSuretyHelper.initSuretyColumn(letter, model);
        System.out.println("Deposit way chosen: suretymoney must input " + letter.isMustInput("suretymoney")
                + ", visible " + letter.isVisible("suretymoney"));
        model.setValue("amount", new BigDecimal("1000000"));
        model.setValue("amountscaleupper", null);
        model.setValue("applydate", new Date());
        model.setValue("suretycur", USD);
        model.setValue("promisrate", new BigDecimal("20"));
        DebtRelateSuretyHelper.suretyMoneyChgEvt(letter, model);
        for (String field : new String[]{"suretymoney", "totalsuretymoney", "creditamount"}) {
            System.out.println("USD deposit at 20%: " + field + " " + model.getValue(field));
        }
    }

    private static void printChart(String step, FormView view) {
        Chart chart = view.getControl("barchartap");
        System.out.println(step + ": org " + ((DynamicObject) view.getModel().getValue("org")).getString("name")
                + ", currencies " + chart.getCategories() + ", amounts in 10,000s "
                + Arrays.toString(chart.getSeries().get(0).getData()) + ", total " + view.<Label>getControl("total").getText());
    }
}
