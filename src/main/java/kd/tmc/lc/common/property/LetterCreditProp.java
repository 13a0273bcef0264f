package kd.tmc.lc.common.property;

public class LetterCreditProp {

    // Custom param set when a bill is opened from its history.
    public static final String OP_HISTORY_KEY = "ophistory";
}
