/*
 * Checks the deposit helpers on a freshly seeded form. open sets a 1,000,000 CNY letter dated
 * today with a 20% deposit rate and the given surety currency. It also sets a total deposit of 1
 * and credit limit 5, so each test can see which fields a helper overwrites or clears.
 * assertValues joins several fields into one string, writing a reference as its id. The cases
 * cover the deposit way toggling the columns, filling from the linked deposit bill, and money
 * converted in both directions.
 */
package kd.tmc.lc.formplugin.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.mvc.form.FormView;
import kd.tmc.lc.example.Example;

class DebtRelateSuretyHelperTest {

    private FormView view;
    private IDataModel model;

    private void open(String formId, Object suretyCurrency) {
        Example.seed();
        view = FormView.open(formId, Collections.emptyMap());
        model = view.getModel();
        Example.fill(model, "org", Example.HEAD_OFFICE, "currency", Example.CNY, "amount", new BigDecimal("1000000"),
                "applydate", new Date(), "promisrate", new BigDecimal("20"), "suretycur", suretyCurrency,
                "totalsuretymoney", BigDecimal.ONE, "creditlimit", new DynamicObject("cfm_creditlimit", "id", 5L));
    }

    /**
     * Splits the field list on commas, so field names cannot contain one; a null value prints as
     * null.
     */
    private void assertValues(String fields, String values) {
        assertEquals(values, Arrays.stream(fields.split(",")).map(model::getValue)
                .map(v -> String.valueOf(v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v))
                .collect(Collectors.joining(",")));
    }

    @Test
    void depositWaySetsMustInputVisibleAndCurrency() {
        open("lc_lettercredit", null);
        Example.fill(model, "guarantee", ",1,5,");
        // With way 5 present and no deposit bill, the surety currency defaults to the letter's own
        // CNY.
        DebtRelateSuretyHelper.initSuretyColumn(view, model);
        assertEquals("true true true", view.isMustInput("creditamount") + " " + view.isMustInput("suretymoney") + " "
                + view.isVisible("suretymoney"));
        assertValues("suretycur", "1");
        // A linked deposit bill overrides the letter's currency: bill 40 is in USD.
        Example.fill(model, "suretybill", 40L);
        DebtRelateSuretyHelper.initSuretyColumn(view, model);
        assertValues("suretycur", "2");
        // Dropping way 5 both hides the deposit column and clears the fields that belong to it.
        Example.fill(model, "guarantee", ",1,");
        DebtRelateSuretyHelper.initSuretyColumn(view, model);
        assertEquals("false false", view.isMustInput("suretymoney") + " " + view.isVisible("suretymoney"));
        assertValues("suretycur,promisrate,totalsuretymoney", "null,null,null");
    }

    @Test
    void linkedDepositBillFillsTheEntryOnlyWhenItHasARow() {
        open("lc_lettercredit", null);
        Example.fill(model, "suretybill", 40L);
        // fillSuretyEntry writes nothing until entry_surety has a row. After that, the header
        // currency and the row's currency, amount and remainder all come from bill 40.
        DebtRelateSuretyHelper.fillSuretyEntry(model);
        assertValues("suretycur", "null");
        model.createNewEntryRow("entry_surety");
        DebtRelateSuretyHelper.fillSuretyEntry(model);
        assertValues("suretycur,suretycurrency,suretyamount,suretysurplusamount", "2,2,50000,30000");
    }

    @Test
    void depositFromRateIsConvertedAndLeavesTheRestAsExposure() {
        open("lc_lettercredit", Example.USD);
        // 20% of 1,000,000 CNY is 200,000. At 7 CNY per USD that is 28,571.43 USD, which counts
        // back as 200,000.01 CNY, leaving 799,999.99 as exposure. The credit limit is cleared.
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        assertValues("suretymoney,totalsuretymoney,creditamount,creditlimit", "28571.43,28571.43,799999.99,null");
    }

    @Test
    void typedDepositGivesExposureAndRate() {
        open("lc_lettercredit", Example.USD);
        Example.fill(model, "suretymoney", new BigDecimal("28571.43"));
        // This is the reverse direction: 28,571.43 USD is 200,000.01 CNY, which is 20.000001% of
        // the amount, kept to ten places.
        DebtRelateSuretyHelper.editCardSuretyMoneyChgEvt(view, model);
        assertValues("creditamount,promisrate", "799999.99,20.0000010000");
    }

    @Test
    void actualDepositSetsTotalRateAndExposureFlooredAtZero() {
        open("lc_lettercredit", Example.USD);
        // 200,000 USD is 1,400,000 CNY, which is 140% of the amount, so the exposure would be
        // negative and is held at 0.
        DebtRelateSuretyHelper.actualCreditMoneyChgEvt(view, model, new BigDecimal("200000"));
        assertValues("totalsuretymoney,promisrate,creditamount,creditlimit", "200000,140.0000000000,0,null");
        // A null actual deposit counts as zero: the rate becomes 0 at scale 10, and the whole
        // amount stays as exposure at 2 places.
        DebtRelateSuretyHelper.actualCreditMoneyChgEvt(view, model, null);
        assertValues("totalsuretymoney,promisrate,creditamount", "0,0E-10,1000000.00");
    }

    @Test
    void formsCurrenciesAndRatesBranch() {
        open("lc_lettercredit_init", Example.USD);
        // On the init form the deposit is still computed, but the total keeps open's 1 and the
        // rate keeps 20 after both calls.
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        DebtRelateSuretyHelper.actualCreditMoneyChgEvt(view, model, new BigDecimal("1"));
        assertValues("suretymoney,totalsuretymoney,promisrate", "28571.43,1,20");
        open("lc_bizapply", Example.USD);
        // An application with biztype other keeps its credit limit of 5 after the deposit change.
        Example.fill(model, "biztype", "other");
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        assertValues("creditlimit", "5");
        open("lc_lettercredit", null);
        // With no surety currency nothing is converted, and the deposit keeps six decimal places.
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        assertValues("suretymoney", "200000.000000");
        open("lc_lettercredit", Example.CNY);
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        assertValues("suretymoney", "200000.00");
        Example.fill(model, "suretycur", Example.USD);
        // Dated 1970, the saved USD rate is not yet in effect, and the deposit stays at
        // 200,000.00.
        Example.fill(model, "applydate", new Date(0));
        DebtRelateSuretyHelper.suretyMoneyChgEvt(view, model);
        assertValues("suretymoney", "200000.00");
    }
}
