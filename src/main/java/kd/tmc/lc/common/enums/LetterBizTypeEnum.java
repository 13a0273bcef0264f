package kd.tmc.lc.common.enums;

// Business types of a letter-of-credit application.
public enum LetterBizTypeEnum {
    OPEN_CARD("opencard");

    private final String value;

    LetterBizTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
