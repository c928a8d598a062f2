package com.jaltalor.codec;

public final class StringUtils {
    private StringUtils() {
    }

    /** The number in the text, or 0 where there is none. */
    public static float parseFloat(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }
}
