// Replaces the host's treasury base library.
package kd.tmc.fbp.common.enums;

public enum GuaranteeWayEnum {
    ENSUAMT("5");

    private final String numberValue;

    GuaranteeWayEnum(String numberValue) {
        this.numberValue = numberValue;
    }

    public String getNumberValue() {
        return numberValue;
    }
}
