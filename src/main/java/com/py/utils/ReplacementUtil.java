package com.py.utils;

public final class ReplacementUtil {

    public static final String BLANK = "____";

    private ReplacementUtil() {}

    /**
     * Counts the blanks in code, e.g. "print(____ + ____)" has 2. Null code has none.
     */
    public static int numberOfBlanks(String code) {
        if (code == null) {
            return 0;
        }
        return code.split(BLANK, -1).length - 1;
    }
}
