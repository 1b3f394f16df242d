package s0;

/**
 * Stand-in for the list dialog library: which button of the dialog was pressed.
 */
public enum b_2 {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
