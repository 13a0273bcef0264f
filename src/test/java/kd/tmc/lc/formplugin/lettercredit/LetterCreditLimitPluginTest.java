/*
 * Exercises the credit-limit picker of the letter-of-credit form. filled opens a form and sets
 * org, bank, currency, credit type, an amount of 1000 with a 5% upper float, and 525 of credit.
 * pickerParams clicks creditlimit and returns the parameters of the form shown last. The tests
 * cover what the picker receives, the checks that stop it opening, how its return value is taken
 * back, when it pre-occupies credit, and which bill it names as its source.
 */
package kd.tmc.lc.formplugin.lettercredit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.form.FormView;
import kd.tmc.lc.common.property.LetterCreditProp;
import kd.tmc.lc.example.Example;

class LetterCreditLimitPluginTest {

    private FormView letter;

    @BeforeEach
    void open() {
        Example.seed();
        letter = filled("lc_lettercredit", Collections.emptyMap());
    }

    private static FormView filled(String formId, Map<String, Object> customParams) {
        FormView view = FormView.open(formId, customParams);
        Example.fill(view.getModel(), "org", Example.HEAD_OFFICE, "bank", 30L, "currency", Example.CNY, "credittype", 10L,
                "amount", new BigDecimal("1000"), "amountscaleupper", new BigDecimal("5"), "creditamount", new BigDecimal("525"));
        return view;
    }

    private static Map<String, Object> pickerParams(FormView view) {
        view.click("creditlimit");
        return view.getShownForms().get(view.getShownForms().size() - 1).getCustomParams();
    }

    @Test
    void pickerOpensWithParamsFromTheHooks() {
        // creditRatio is 525 over the 1050 upper amount, or 50%. creditTypeId is the limit type of
        // credit type 10. finorg is bank 30. The TreeMap sorts the keys so the string is stable.
        assertEquals("{amount=1000, creditRatio=50.0000000000, creditTypeId=11, creditUseAmt=525, creditUseCurrency=1, "
                + "currency=1, finorg=30, isPreOccupy=true, isSubmitReCreate=false, org=100, sourceBillId=null, "
                + "sourceType=lc_bizapply}", new TreeMap<>(pickerParams(letter)).toString());
    }

    @Test
    void pickerRulesStopAtTheFirstFailure() {
        // Fills carry over from step to step, and each click stops at its first failing check. The
        // steps are: no credit type; type 12 with zero credit; negative credit; 1050.01, which is
        // above 1050.00; then 1050, which passes while bank is empty.
        for (Object[] step : new Object[][]{{"credittype", null}, {"credittype", 12L, "creditamount", BigDecimal.ZERO},
                {"creditamount", BigDecimal.ONE.negate()}, {"creditamount", new BigDecimal("1050.01")},
                {"creditamount", new BigDecimal("1050"), "bank", null}}) {
            Example.fill(letter.getModel(), step);
            letter.click("creditlimit");
        }
        assertEquals(Arrays.asList("请填写credittype。", "请填写实际授信占用金额。", "请填写实际授信占用金额。",
                "实际占用授信金额不能大于溢短装金额浮动上限。", "请填写bank。"), letter.getTips());
        assertEquals(0, letter.getShownForms().size());
        // With bank back the picker opens for type 12, which has no limit type, so creditTypeId is
        // null.
        Example.fill(letter.getModel(), "bank", 30L);
        assertNull(pickerParams(letter).get("creditTypeId"));
    }

    @Test
    void pickerReturnSetsCreditAmountOnlyForItsOwnAction() {
        letter.click("creditlimit");
        FormShowParameter picker = letter.getShownForms().get(0);
        letter.closeForm(picker, "{\"realBizAmt\": 500.5}");
        assertEquals(new BigDecimal("500.5"), letter.getModel().getValue("creditamount"));
        // A null return, and then a callback with another action id, both leave creditamount at
        // 500.5.
        letter.closeForm(picker, null);
        picker.setCloseCallBack(new CloseCallBack(picker.getCloseCallBack().getPlugin(), "other"));
        letter.closeForm(picker, "{\"realBizAmt\": 1}");
        assertEquals(new BigDecimal("500.5"), letter.getModel().getValue("creditamount"));
    }

    @Test
    void onlyASavedBillNotOpenedFromHistoryPreOccupies() {
        // Status C turns pre-occupying off. The ophistory parameter does the same, even on a new
        // bill.
        Example.fill(letter.getModel(), "billstatus", "C");
        assertEquals(false, pickerParams(letter).get("isPreOccupy"));
        FormView history = filled("lc_lettercredit", Collections.singletonMap(LetterCreditProp.OP_HISTORY_KEY, "true"));
        assertEquals(false, pickerParams(history).get("isPreOccupy"));
    }

    @Test
    void sourceBillIsTheApplicationOfTheCreditApplyNoOnLettersOnly() {
        // On a letter, sourcebillid is used until creditapplyno names application APPLY-001, whose
        // id 900 then wins. On an application form the typed sourcebillid stays.
        Example.fill(letter.getModel(), "sourcebillid", 77L);
        assertEquals(77L, pickerParams(letter).get("sourceBillId"));
        Example.fill(letter.getModel(), "creditapplyno", "APPLY-001");
        assertEquals(900L, pickerParams(letter).get("sourceBillId"));
        FormView apply = filled("lc_bizapply", Collections.emptyMap());
        Example.fill(apply.getModel(), "creditapplyno", "APPLY-001", "sourcebillid", 77L);
        assertEquals(77L, pickerParams(apply).get("sourceBillId"));
    }
}
