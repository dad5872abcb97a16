/*
 * A single static helper for numbers in skin and layout files.
 */
package com.landavio.JbakKeyboard;

/** Reads the values of skin and layout files. */
public final class LayoutParser {
    /** "#aarrggbb", "#rrggbb" or "0x…" in hex, else a decimal number; 0 when the text is neither. */
    public static int parseValue(String text) {
        String s = text.trim();
        try {
            if (s.startsWith("#") || s.toLowerCase().startsWith("0x")) {
                String hex = s.substring(s.startsWith("#") ? 1 : 2);
                int v = (int) Long.parseLong(hex, 16);
                // Up to six hex digits get an opaque alpha added, e.g. "#ff0000" gives 0xFFFF0000;
                // eight digits keep their own alpha, and parsing as long lets values above
                // 0x7FFFFFFF wrap into a negative int.
                return hex.length() <= 6 ? v | 0xFF000000 : v;
            }
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
