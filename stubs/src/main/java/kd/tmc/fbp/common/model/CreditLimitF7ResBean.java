// Replaces the host's treasury base library.
package kd.tmc.fbp.common.model;

import java.math.BigDecimal;

public class CreditLimitF7ResBean {

    private BigDecimal realBizAmt;

    public BigDecimal getRealBizAmt() {
        return realBizAmt;
    }
}
