package com.py.utils;

import java.util.Locale;

public final class StringExtensions {

    private StringExtensions() {}

    /**
     * Lower case, trimmed, with each run of white space made one space, so "  Print( X ) " and
     * "print( x )" compare equal. Null gives "".
     */
    public static String normalize(String string) {
        return string == null ? "" : string.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }

    /**
     * The value of a hex digit modulo mod, e.g. 'b' (11) with 4 gives 3. A character that is not a
     * hex digit counts as 0.
     */
    public static int hexmod(char digit, int mod) {
        return Math.max(Character.digit(digit, 16), 0) % mod;
    }
}
