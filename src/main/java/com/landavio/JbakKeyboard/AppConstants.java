/*
 * Pure text helpers for the cursor commands. lineBreakIndex turns the positions of the nearest
 * line breaks into the bound of the current line. extractBefore and extractAfter grow the word
 * touching the cursor outwards from it, using isWordChar. They take text already read around the
 * cursor and keep no state.
 */
package com.landavio.JbakKeyboard;

/** Text rules of the cursor helpers: where a line starts or ends, and the word touching the cursor. */
final class AppConstants {
    /**
     * The line's bound from the indexes of '\n' and '\r' (-1 for none) in a text of len characters:
     * before the cursor, the index just after the last break (0 when there is none); after it, the
     * first break (len when there is none).
     */
    static int lineBreakIndex(int nIndex, int rIndex, boolean before, int len) {
        // Before the cursor: with n 4 and r -1 the line starts at 5. With neither break found, the
        // max is -1 and the start is 0.
        if (before)
            return Math.max(nIndex, rIndex) + 1;
        // After the cursor, a missing index (-1) must not win the min, so the found one is taken:
        // n -1 and r 9 give 9.
        if (nIndex < 0 || rIndex < 0)
            return nIndex < 0 && rIndex < 0 ? len : Math.max(nIndex, rIndex);
        return Math.min(nIndex, rIndex);
    }

    /** Letters, digits and combining marks make words. */
    static boolean isWordChar(char c) {
        // The range 0x300 to 0x36F holds the combining diacritical marks, so an accent typed after
        // a letter stays inside the word.
        return Character.isLetterOrDigit(c) || c >= 0x300 && c < 0x370;
    }

    /** The word part at the end of the text before the cursor; capped: the text was cut at the read limit. */
    static String extractBefore(CharSequence text, boolean capped) {
        int i = text.length();
        // Walks back from the end while characters belong to a word: "ab cd" gives "cd", and "ab "
        // gives "".
        while (i > 0 && isWordChar(text.charAt(i - 1)))
            i--;
        return text.subSequence(i, text.length()).toString();
    }

    /** The word part at the start of the text after the cursor. */
    static String extractAfter(CharSequence text, boolean capped) {
        int i = 0;
        while (i < text.length() && isWordChar(text.charAt(i)))
            i++;
        return text.subSequence(0, i).toString();
    }
}
