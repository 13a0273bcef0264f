package kd.tmc.lc.formplugin.lettercredit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.datamodel.IDataModel;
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
        IDataModel model = view.getModel();
        model.setValue("org", Example.HEAD_OFFICE);
        model.setValue("bank", 30L);
        model.setValue("currency", Example.CNY);
        model.setValue("credittype", 10L);
        model.setValue("amount", new BigDecimal("1000"));
        model.setValue("amountscaleupper", new BigDecimal("5"));
        model.setValue("creditamount", new BigDecimal("525"));
        return view;
    }

    private static Map<String, Object> pickerParams(FormView view) {
        view.click("creditlimit");
        return view.getShownForms().get(view.getShownForms().size() - 1).getCustomParams();
    }

    @Test
    void pickerOpensWithParamsFromTheHooks() {
        Map<String, Object> params = pickerParams(letter);
        assertEquals(new BigDecimal("50.0000000000"), params.get("creditRatio"));
        assertEquals(11L, params.get("creditTypeId"));
        assertEquals(Arrays.asList(100L, 30L, 1L, new BigDecimal("1000")),
                Arrays.asList(params.get("org"), params.get("finorg"), params.get("currency"), params.get("amount")));
        assertEquals(Arrays.asList(new BigDecimal("525"), 1L, "lc_bizapply", false),
                Arrays.asList(params.get("creditUseAmt"), params.get("creditUseCurrency"), params.get("sourceType"),
                        params.get("isSubmitReCreate")));
    }

    @Test
    void pickerRulesStopAtTheFirstFailure() {
        IDataModel model = letter.getModel();
        model.setValue("credittype", null);
        letter.click("creditlimit");
        model.setValue("credittype", 12L);
        model.setValue("creditamount", BigDecimal.ZERO);
        letter.click("creditlimit");
        model.setValue("creditamount", new BigDecimal("1050.01"));
        letter.click("creditlimit");
        model.setValue("creditamount", new BigDecimal("1050"));
        model.setValue("bank", null);
        letter.click("creditlimit");
        assertEquals(Arrays.asList("请填写credittype。", "请填写实际授信占用金额。", "实际占用授信金额不能大于溢短装金额浮动上限。", "请填写bank。"),
                letter.getTips());
        assertEquals(0, letter.getShownForms().size());
        model.setValue("bank", 30L);
        assertNull(pickerParams(letter).get("creditTypeId"));
    }

    @Test
    void pickerReturnSetsCreditAmountOnlyForItsOwnAction() {
        letter.click("creditlimit");
        FormShowParameter picker = letter.getShownForms().get(0);
        letter.closeForm(picker, "{\"realBizAmt\": 500.5}");
        assertEquals(new BigDecimal("500.5"), letter.getModel().getValue("creditamount"));
        letter.closeForm(picker, null);
        picker.setCloseCallBack(new CloseCallBack(picker.getCloseCallBack().getPlugin(), "other"));
        letter.closeForm(picker, "{\"realBizAmt\": 1}");
        assertEquals(new BigDecimal("500.5"), letter.getModel().getValue("creditamount"));
    }

    @Test
    void onlyASavedBillNotOpenedFromHistoryPreOccupies() {
        assertEquals(true, pickerParams(letter).get("isPreOccupy"));
        letter.getModel().setValue("billstatus", "C");
        assertEquals(false, pickerParams(letter).get("isPreOccupy"));
        FormView history = filled("lc_lettercredit", Collections.singletonMap(LetterCreditProp.OP_HISTORY_KEY, "true"));
        assertEquals(false, pickerParams(history).get("isPreOccupy"));
    }

    @Test
    void sourceBillIsTheApplicationOfTheCreditApplyNoOnLettersOnly() {
        letter.getModel().setValue("sourcebillid", 77L);
        assertEquals(77L, pickerParams(letter).get("sourceBillId"));
        letter.getModel().setValue("creditapplyno", "APPLY-001");
        assertEquals(900L, pickerParams(letter).get("sourceBillId"));
        FormView apply = filled("lc_bizapply", Collections.emptyMap());
        apply.getModel().setValue("creditapplyno", "APPLY-001");
        apply.getModel().setValue("sourcebillid", 77L);
        assertEquals(77L, pickerParams(apply).get("sourceBillId"));
    }
}
