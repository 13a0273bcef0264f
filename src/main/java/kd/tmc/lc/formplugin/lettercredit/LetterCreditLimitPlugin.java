/*
 * Connects a letter-of-credit form to a generic credit-limit edit base class by supplying field
 * mappings, the credit limit type, the source bill and an amount ceiling. Before the base class's
 * own check, checkCreditlimitParams requires a credit type and an occupied amount in (0, ceiling],
 * where the ceiling is the amount raised by the upper float percentage. When the credit-limit
 * picker closes, its JSON result writes the real occupied amount into creditamount. Pre-occupation
 * applies only to saved-status bills not opened as history.
 */
package kd.tmc.lc.formplugin.lettercredit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.mvc.form.FormView;
import kd.bos.orm.query.QFilter;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.BillStatusEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.helper.TmcViewInputHelper;
import kd.tmc.fbp.common.model.CreditLimitF7ResBean;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.fbp.formplugin.common.AbstractCreditLimitEditPlugin;
import kd.tmc.lc.common.property.LetterCreditProp;

/**
 * @Description: 信用证信用限额
 */
public class LetterCreditLimitPlugin extends AbstractCreditLimitEditPlugin {

	/**
	 * 前置占用校验，当前单占用额度范围为：(0, 溢短装金额浮动上限]
	 */
	private boolean creditLimitValidator() {
		BigDecimal creditAmount = (BigDecimal) this.getModel().getValue("creditamount");
		// Null, zero and negative amounts are rejected, so later checks only see a positive amount.
		if (EmptyUtil.isEmpty(creditAmount) || creditAmount.compareTo(BigDecimal.ZERO) <= 0) {
			this.getView().showTipNotification(ResManager.loadKDString("请填写实际授信占用金额。", "LetterCreditLimitPlugin_1", "tmc-lc-formplugin"));
			return false;
		}

		BigDecimal amount = getAmount();
		// creditAmount is already known to be positive here, so this only enforces the upper bound
		// from getAmount.
		if (EmptyUtil.isNoEmpty(creditAmount) && creditAmount.compareTo(amount) > 0) {
			this.getView().showTipNotification(ResManager.loadKDString("实际占用授信金额不能大于溢短装金额浮动上限。", "LetterCreditLimitPlugin_2", "tmc-lc-formplugin"));
			return false;
		}

		return true;
	}

	protected Map<String, String> getBizPropertys(){
		// The finorg key is filled from this form's bank field; the other keys map to fields of
		// the same name.
		Map<String,String> propertys = new HashMap<>();
		propertys.put("org","org");
		propertys.put("finorg","bank");
		propertys.put("currency","currency");
		propertys.put("amount","amount");
		return propertys;
	}

	protected Long getCreditTypeId() {
		DynamicObject creditType = (DynamicObject) this.getModel().getValue("credittype");
		DynamicObject creditLimitType = creditType.getDynamicObject("creditlimittype");
		// A credit type without a linked limit type yields null rather than an id.
		if(EmptyUtil.isEmpty(creditLimitType)){
			return null;
		}
		return (Long)creditLimitType.getPkValue();
	}

	protected BigDecimal setCreditRatio() {
		BigDecimal amount = getAmount();
		// The ratio is taken against the ceiling, not the raw amount: creditamount 1050 with
		// ceiling 1050 gives 100, kept to 10 decimal places.
		return ((BigDecimal)this.getModel().getValue("creditamount")).multiply(Constants.ONE_HUNDRED).divide(amount, 10, RoundingMode.HALF_UP);
	}

	// 金额*(1+溢短装金额浮动上限%)
	protected BigDecimal getAmount() {
		BigDecimal amount = (BigDecimal)this.getModel().getValue("amount");
		BigDecimal amountUpper = (BigDecimal)this.getModel().getValue("amountscaleupper");
		DynamicObject currency = (DynamicObject)this.getModel().getValue("currency");

		// For example, amount 1000 with upper 5 gives 5/100 = 0.050000, so 1000 × 1.05 = 1050.
		BigDecimal totalAmount = amount.multiply(BigDecimal.ONE.add(amountUpper.divide(Constants.ONE_HUNDRED, 6, RoundingMode.HALF_UP)));
		// Rounds to the currency's amtprecision, or to 6 places when no currency is chosen.
		return totalAmount.setScale(EmptyUtil.isNoEmpty(currency) ? currency.getInt("amtprecision") : 6, RoundingMode.HALF_UP);
	}

	@Override
	public boolean checkCreditlimitParams() {
		boolean isChecked = TmcViewInputHelper.checkMustInput(this.getView(), this.getModel(), false, new String[]{"credittype"});
		// Short-circuiting means the amount checks and the base check run only after the credit
		// type is filled in.
		return isChecked && creditLimitValidator() && super.checkCreditlimitParams();
	}

	public boolean isSubmitReCreate() {
		return false;
	}

	@Override
	public void closedCallBack(ClosedCallBackEvent e) {
		super.closedCallBack(e);

		String actionId = e.getActionId();
		Object returnData = e.getReturnData();

		// Other actions and non-string results are left to the base class.
		if ("creditlimit".equals(actionId) && returnData instanceof String) {
			CreditLimitF7ResBean res = SerializationUtils.fromJsonString((String)returnData, CreditLimitF7ResBean.class);
			// Setting the value without a property-change event keeps change handlers from
			// reacting to the picker's result.
			TmcViewInputHelper.setValWithoutPropChgEvt(this.getView(), this.getModel(), "creditamount", res.getRealBizAmt());
		}
	}

	// 占用操作限额，保存状态时需要进行限额预占用，历史查看时不占用
	public boolean isPreOccupy() {
		String billStatus = (String)this.getModel().getValue("billstatus");
		boolean isPreOccupy = false;
		if (BillStatusEnum.SAVE.getValue().equals(billStatus)) {
			isPreOccupy = true;
		}

		// The history parameter overrides saved status, so history views never pre-occupy.
		if (this.getView().getFormShowParameter().getCustomParams().containsKey(LetterCreditProp.OP_HISTORY_KEY)) {
			isPreOccupy = false;
		}

		return isPreOccupy;
	}

	@Override
	protected Long getSourceBillId() {
		// Only the lc_lettercredit form resolves its source through the application number; other
		// forms, or an empty number, fall back to the base class.
		if ("lc_lettercredit".equals(((FormView) this.getView()).getFormId())) {
			// 根据 “授信申请编号” 获取信用证申请id；
			String creditNo = (String)this.getModel().getValue("creditapplyno");
			if (EmptyUtil.isNoEmpty(creditNo)) {
				// Matches the lc_bizapply bill whose billno equals creditapplyno, and uses that
				// bill's id.
				QFilter qfilter = new QFilter("billno", "=", creditNo);
				DynamicObject applyBill = TmcDataServiceHelper.loadSingle("lc_bizapply", "billno,currency,creditlimit,amount,amountscaleupper,creditgratio", qfilter.toArray());
				return applyBill.getLong("id");
			}
		}
		return super.getSourceBillId();
	}

	protected String getSourceType() {
		return "lc_bizapply";
	}

	protected String getCreditUseAmtField() {
		return "creditamount";
	}

	protected String getCreditUseCurrencyField() {
		return "currency";
	}
}
