/*
 * Keeps a letter-of-credit form's margin (surety) fields in step with its amount, currency and
 * guarantee way. initSuretyColumn makes the margin fields required and visible, or clears them,
 * depending on whether the guarantee string contains the margin guarantee code. fillSuretyEntry
 * copies a selected surety bill's currency and balances onto the form. The three change handlers
 * share getRate, which gives the surety-to-contract currency factor, and derive margin amount,
 * margin ratio and credit exposure from one another.
 */
package kd.tmc.lc.formplugin.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.GuaranteeWayEnum;
import kd.tmc.fbp.common.helper.TmcBusinessBaseHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.lc.common.enums.LetterBizTypeEnum;
import kd.tmc.lc.common.helper.LetterCreditHelper;

//合同保证金联动相关
public class DebtRelateSuretyHelper {

    /**
     * 控制保证金相关的字段的必录/可见状态
     * @param view
     * @param model
     */
    public static void initSuretyColumn(IFormView view, IDataModel model) {
        String guarantee = (String) model.getValue("guarantee") ;
        // The guarantee value is a string that may hold several way codes, so a contains check is
        // used; a null or empty value means no margin.
        boolean isConEnsAmt = EmptyUtil.isNoEmpty(guarantee) && guarantee.contains(GuaranteeWayEnum.ENSUAMT.getNumberValue());
        // creditamount is made required together with the margin fields but is left out of the
        // visibility list, so it stays visible when the margin way is off.
        TmcViewInputHelper.registerMustInput(view, isConEnsAmt,
                "promisrate", "suretycur", "suretymoney", "totalsuretymoney", "creditamount");
        TmcViewInputHelper.registerVisibleStatus(view, new String[]{"promisrate", "suretycur", "suretymoney", "totalsuretymoney"}, isConEnsAmt);
        if (isConEnsAmt) {
            DynamicObject suretyBillObj = (DynamicObject) model.getValue("suretybill");
            // A linked surety bill's currency takes precedence; otherwise the contract currency
            // only fills a still-empty suretycur, so an earlier choice is kept.
            if (EmptyUtil.isNoEmpty(suretyBillObj) && EmptyUtil.isNoEmpty(suretyBillObj.get("currency"))) {
                model.setValue("suretycur", suretyBillObj.get("currency"));
            } else if (EmptyUtil.isEmpty(model.getValue("suretycur"))) {
                model.setValue("suretycur", model.getValue("currency"));
            }
        } else {
            // Clearing without change events means no property-change handler runs for these
            // resets.
            TmcViewInputHelper.clearValWithoutPropChgEvt(view, model, "promisrate", "suretycur", "suretymoney", "totalsuretymoney");
        }
    }

    /**
     * 更新保证金分录
     * @param model
     */
    public static void fillSuretyEntry(IDataModel model) {
        int entryRowCount = model.getEntryRowCount("entry_surety") ;
        Object suretyBillObj = model.getValue("suretybill");
        // Nothing is copied when the entry has no rows or no surety bill is picked.
        if (entryRowCount > 0 && EmptyUtil.isNoEmpty(suretyBillObj)) {
            //更新保证金币种、可用余额
            fillSuretyEntry(model, (DynamicObject) suretyBillObj);
        }
    }

    /**
     * 更新保证金相关字段
     * @param model
     * @param suretyBill
     */
    public static void fillSuretyEntry(IDataModel model, DynamicObject suretyBill) {
        model.setValue("suretycurrency", suretyBill.get("currency"));
        model.setValue("suretyamount", suretyBill.getBigDecimal("amount"));
        model.setValue("suretysurplusamount", suretyBill.getBigDecimal("surplusamount"));
        // suretycur is written with plain setValue, unlike the helper calls in this class that
        // suppress change events.
        model.setValue("suretycur", suretyBill.get("currency"));  //更新保证金币种
    }

    public static void suretyMoneyChgEvt(IFormView view, IDataModel model) {
        // getRate runs first because, with no suretycur, it empties the margin and exposure fields
        // before this method writes new ones; a null rate counts as 1.
        BigDecimal rate = getRate(view, model);
        rate = rate == null ? BigDecimal.ONE : rate;
        BigDecimal amount = LetterCreditHelper.getAmount(model.getDataEntity());
        BigDecimal proMisRate = (BigDecimal) model.getValue("promisrate");
        DynamicObject suretyCurrency = (DynamicObject)model.getValue("suretycur");
        // Margin = amount × ratio ÷ (100 × rate), rounded half-up to the surety currency's
        // amtprecision, or to 6 places without one. Example: amount 1,000,000, promisrate 20, rate
        // 7 and precision 2 give 200,000 ÷ 7 = 28,571.43.
        BigDecimal suretyAmount = amount.multiply(proMisRate).divide(Constants.ONE_HUNDRED.multiply(rate),
                EmptyUtil.isEmpty(suretyCurrency) ? 6 : suretyCurrency.getInt("amtprecision"), RoundingMode.HALF_UP);
        suretyAmount = EmptyUtil.isEmpty(suretyAmount) ? BigDecimal.ZERO : suretyAmount;
        TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "suretymoney", suretyAmount);
        // The init entity keeps its own totalsuretymoney; everywhere else the total mirrors the
        // computed margin.
        if (!"lc_lettercredit_init".equals(model.getDataEntityType().getName())) {
            TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "totalsuretymoney", suretyAmount);
        }
        // Exposure is the amount minus the margin converted back by rate, floored at zero:
        // 1,000,000 − 28,571.43 × 7 = 799,999.99.
        BigDecimal creditAmount = amount.subtract(suretyAmount.multiply(rate));
        TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "creditamount",
                Constants.ZERO.compareTo(creditAmount) > 0 ? Constants.ZERO : creditAmount);
        // creditlimit is cleared for every entity except lc_bizapply, where it is cleared only for
        // the open-card business type.
        if (!"lc_bizapply".equals(model.getDataEntityType().getName()) ||
                LetterBizTypeEnum.OPEN_CARD.getValue().equals(model.getValue("biztype"))) {
            model.setValue("creditlimit", null);
        }
    }

    /**
     * Inverse of suretyMoneyChgEvt: the entered suretymoney is kept and exposure and ratio are
     * derived from it.
     */
    public static void editCardSuretyMoneyChgEvt(IFormView view, IDataModel model) {
        BigDecimal amount = LetterCreditHelper.getAmount(model.getDataEntity());
        BigDecimal rate = getRate(view, model);
        rate = rate == null ? BigDecimal.ONE : rate;
        BigDecimal suretyAmount = (BigDecimal) model.getValue("suretymoney");
        BigDecimal creditAmount = amount.subtract(suretyAmount.multiply(rate));
        TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "creditamount",  //授信敞口金额
                Constants.ZERO.compareTo(creditAmount) > 0 ? Constants.ZERO : creditAmount);
        // The ratio is skipped for an empty amount, which it divides by; with margin 28,571.43,
        // rate 7 and amount 1,000,000 it becomes 20.0000010000 at 10 places.
        if (EmptyUtil.isNoEmpty(amount)) {
            TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "promisrate",
                    Constants.ONE_HUNDRED.multiply(suretyAmount).multiply(rate).divide(amount, 10, RoundingMode.HALF_UP));
        }
    }

    /**
     * Returns the factor that turns a surety-currency amount into the contract currency: 1 when
     * suretycur, org or currency is missing or both currencies match, otherwise the exchange rate
     * looked up for the org on applydate.
     */
    private static BigDecimal getRate(IFormView view, IDataModel model) {
        DynamicObject suretyCurrency = (DynamicObject)model.getValue("suretycur");
        if (EmptyUtil.isEmpty(suretyCurrency)) {
            // Without a surety currency no margin can be priced, so margin, total and exposure are
            // emptied under the same entity and biztype rule that governs creditlimit.
            if (!"lc_bizapply".equals(model.getDataEntityType().getName()) ||
                    LetterBizTypeEnum.OPEN_CARD.getValue().equals(model.getValue("biztype"))) {
                TmcViewInputHelper.clearValWithoutPropChgEvt(view, model, "suretymoney", "totalsuretymoney", "creditamount");
                model.setValue("creditlimit", null);
            }
            return BigDecimal.ONE;
        }
        DynamicObject org = (DynamicObject) model.getValue("org");
        DynamicObject currency = (DynamicObject) model.getValue("currency");
        if (EmptyUtil.isEmpty(org) || EmptyUtil.isEmpty(currency)) {
            return BigDecimal.ONE;
        }
        Date applyDate = (Date) model.getValue("applydate");
        Long suretyCurrencyId = suretyCurrency.getLong("id");
        if (!suretyCurrencyId.equals(currency.getLong("id"))) {
            return TmcBusinessBaseHelper.getExchangeRate(suretyCurrencyId,currency.getLong("id"), org.getLong("id"), applyDate);
        }
        return BigDecimal.ONE;
    }

    /**
     * Handles a margin amount supplied by the caller; null or empty is taken as zero.
     */
    public static void actualCreditMoneyChgEvt(IFormView view, IDataModel model, BigDecimal suretyAmount) {
        BigDecimal amount = LetterCreditHelper.getAmount(model.getDataEntity());
        BigDecimal rate = getRate(view, model);
        rate = rate == null ? BigDecimal.ONE : rate;
        suretyAmount = EmptyUtil.isEmpty(suretyAmount) ? BigDecimal.ZERO : suretyAmount;
        // For non-init entities the total and the back-computed ratio follow the supplied margin;
        // the init entity only gets its exposure recomputed.
        if (!"lc_lettercredit_init".equals(model.getDataEntityType().getName())) {
            TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "totalsuretymoney", suretyAmount);
            if (EmptyUtil.isNoEmpty(amount)) {
                TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "promisrate",
                        Constants.ONE_HUNDRED.multiply(suretyAmount).multiply(rate).divide(amount, 10, RoundingMode.HALF_UP));
            }
        }
        BigDecimal creditAmount = amount.subtract(suretyAmount.multiply(rate));
        TmcViewInputHelper.setValWithoutPropChgEvt(view, model, "creditamount",
                Constants.ZERO.compareTo(creditAmount) > 0 ? Constants.ZERO :  creditAmount);
        if (!"lc_bizapply".equals(model.getDataEntityType().getName()) ||
                LetterBizTypeEnum.OPEN_CARD.getValue().equals(model.getValue("biztype"))) {
            model.setValue("creditlimit", null);
        }
    }
}
