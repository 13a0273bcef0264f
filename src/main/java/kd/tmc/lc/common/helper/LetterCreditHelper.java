/*
 * Computes a letter's upper amount, the amount grown by its upper float percent: 1000 at 5 gives
 * 1050.00 in a two-decimal currency.
 */
package kd.tmc.lc.common.helper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.bos.dataentity.entity.DynamicObject;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.util.EmptyUtil;

public class LetterCreditHelper {

    // 金额*(1+溢短装金额浮动上限%), rounded to the currency's amtprecision or 6 places; an empty amount gives zero.
    public static BigDecimal getAmount(DynamicObject bill) {
        BigDecimal amount = bill.getBigDecimal("amount");
        if (EmptyUtil.isEmpty(amount)) {
            return Constants.ZERO;
        }
        // A missing upper percent counts as 0, so the result is just the amount rescaled.
        BigDecimal amountUpper = EmptyUtil.isEmpty(bill.get("amountscaleupper")) ? Constants.ZERO : bill.getBigDecimal("amountscaleupper");
        DynamicObject currency = bill.getDynamicObject("currency");
        // The percent is cut to six places before it is added to one, so 5 becomes 0.050000.
        BigDecimal totalAmount = amount.multiply(BigDecimal.ONE.add(amountUpper.divide(Constants.ONE_HUNDRED, 6, RoundingMode.HALF_UP)));
        return totalAmount.setScale(EmptyUtil.isNoEmpty(currency) ? currency.getInt("amtprecision") : 6, RoundingMode.HALF_UP);
    }
}
