/*
 * trim drops every character up to U+0020, so text holding only spaces or control characters also
 * counts as empty.
 */
package com.fenrania.pixabay.util;

/**
 * String checks used by the Pixabay adapters.
 */
public class TextUtils {
    /** True for null, empty or blank text. */
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
