/*
 * Reads and rewrites text around the cursor through Android InputConnection calls. captureContext
 * snapshots the current line halves, the surrounding text and any selected text into fields.
 * getLine, getTextAround, replaceSurrounding and getSentence depend on that snapshot having filled
 * the before/after fields. The select methods widen the selection to a word, line or sentence by
 * counting characters outward from the cursor and adding the counts to the service's
 * selStart/selEnd. The case methods rewrite the selected text in place and select the same offsets
 * again, and the static shift helpers send fixed key code sequences to the service.
 */
package com.landavio.JbakKeyboard;

import android.view.inputmethod.InputConnection;

/**
 * Cursor-relative helpers over the current input connection. ServiceJbKbd.instance.selStart and
 * selEnd are used throughout as the selection start and end passed to setSelection; every
 * action is a no-op when the service instance is null.
 */
public final class CursorTextHelper {
    /**
     * Holds the connection most recently fetched by getSentence, the select methods and the case
     * methods; captureContext and replaceSurrounding use the connection passed to them instead.
     */
    InputConnection inputConnection = null;
    /**
     * Line text up to the cursor and from the cursor to the line end; captureContext sets both
     * together only when neither line-break search gives -1, and getLine and getSentence treat
     * either one being null as no context.
     */
    String lineBefore;
    String lineAfter;
    /**
     * Surrounding text as returned by AppConstants.extractBefore and extractAfter;
     * replaceSurrounding deletes exactly these lengths, so they must still match the text around
     * the cursor when it runs.
     */
    String textBefore;
    String textAfter;
    /**
     * Text that was selected when captureContext last ran with a non-empty selection; a later
     * capture with no selection leaves the old value in place.
     */
    String selectedText = "";
    /**
     * Set to true whenever captureContext starts, even when it then returns false.
     */
    boolean inProgress = false;
    /**
     * Set by captureContext from the line-break positions only when both are found; otherwise it
     * keeps its previous value.
     */
    public boolean lineBounded = false;

    /**
     * Joins the captured line halves into the whole current line, or returns null unless
     * captureContext has set both halves.
     */
    final String getLine() {
        if(this.lineBefore != null && this.lineAfter != null) {
            return this.lineBefore + this.lineAfter;
        } else {
            return null;
        }
    }

    /**
     * Returns the captured surrounding text as one string, or null if either half is missing.
     */
    final String getTextAround() {
        if(this.textBefore != null && this.textAfter != null) {
            return this.textBefore + this.textAfter;
        } else {
            return null;
        }
    }

    /**
     * Replaces the captured surrounding text with textAround by deleting textBefore.length()
     * characters before and textAfter.length() after the cursor, then committing textAround with
     * the cursor left after it. The cursor must still be where captureContext read from, or other
     * characters get deleted. When either half is null it returns false and changes nothing.
     */
    final boolean replaceSurrounding(InputConnection conn, String textAround) {
        boolean bVal = false;
        if(this.textBefore != null && this.textAfter != null) {
            conn.deleteSurroundingText(this.textBefore.length(), this.textAfter.length());
            bVal = true;
        }

        if(bVal) {
            conn.commitText(textAround, 1);
            bVal = true;
        }

        return bVal;
    }

    /**
     * Snapshots the context around the cursor into the fields and returns true. It returns false
     * when there is no service, when the service reports a negative selection bound, or when any
     * call throws. With a selection, the cursor is moved while reading and the selection is put
     * back at the end.
     */
    final boolean captureContext(InputConnection conn) {
        inProgress = true;

        try {
            if(ServiceJbKbd.instance == null) {
                return false;
            }
            if(ServiceJbKbd.instance.selStart < 0 || ServiceJbKbd.instance.selEnd < 0) {
                return false;
            }

            // Example: selStart 10 and selEnd 4 give strCount 6 and textBeforeCount 4. The cursor
            // collapses at 4 and the six characters after it become selectedText, whichever end
            // the selection was anchored at.
            int diff = ServiceJbKbd.instance.selStart;
            int selectDiff = ServiceJbKbd.instance.selEnd;
            final int strCount = selectDiff > diff ? selectDiff - diff : diff - selectDiff;
            int textBeforeCount = selectDiff > diff ? diff : selectDiff;
            if(strCount > 0) {
                conn.setSelection(textBeforeCount,textBeforeCount);
                this.selectedText = conn.getTextAfterCursor(strCount,0).toString();
            }

            // The before/after reads below are taken relative to selEnd, not relative to
            // the start of the selection.
            if(strCount > 0) {
                conn.setSelection(selectDiff, selectDiff);
            }

            // At most 4000 characters are read on each side; a result of exactly 4000 is passed
            // below as a flag that the text may have been cut off.
            CharSequence text = conn.getTextBeforeCursor(4000, 0);
            CharSequence afterText = conn.getTextAfterCursor(4000, 0);
            String textBefore = text.toString();
            String textAfter = afterText.toString();
            // The last break before the cursor and the first break after it are looked up
            // separately for '\n' and '\r' and merged by AppConstants.lineBreakIndex. A result of
            // -1 on either side leaves lineBefore, lineAfter and lineBounded as they were.
            int lineStart = textBefore.lastIndexOf('\n');
            int lastCr = textBefore.lastIndexOf('\r');
            lineStart = AppConstants.lineBreakIndex(lineStart, lastCr, true, textBefore.length());
            int lineEnd = textAfter.indexOf('\n');
            int firstCr = textAfter.indexOf('\r');
            lineEnd = AppConstants.lineBreakIndex(lineEnd, firstCr, false, textAfter.length());
            if(lineStart != -1 && lineEnd != -1) {
                this.lineBefore = textBefore.substring(lineStart);
                this.lineAfter = textAfter.substring(0, lineEnd);
                this.lineBounded = lineStart >= 0 && lineEnd <= textAfter.length();
            }

            this.textBefore = AppConstants.extractBefore(text, text.length() == 4000);
            this.textAfter = AppConstants.extractAfter(afterText, afterText.length() == 4000);
            // Restores the original selection in its anchor order (selStart, selEnd), undoing the
            // cursor moves made for the reads.
            if(strCount > 0) {
                conn.setSelection(diff, selectDiff);
            }

            return true;
        } catch (Throwable ex) {
        }

        return false;
    }

    /**
     * Builds the sentence around the cursor from fresh reads of up to 4000 characters on each
     * side. It walks backward, prepending characters until '.', '!' or '?', and leaves that mark
     * out. It then walks forward, appending until the next mark, which it keeps. Example: "Hi. How
     * are| you? Ok" yields " How are you?". It returns null unless captureContext has set both
     * line fields, "" without a connection, and whatever was built so far if a read throws.
     */
    final String getSentence() {
        if(ServiceJbKbd.instance == null) {
            return null;
        } else if(this.lineBefore != null && this.lineAfter != null) {
            String result = "";
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection == null) {
                    return result;
                }

                CharSequence cs = this.inputConnection.getTextBeforeCursor(4000, 0);
                if(cs != null && cs.length() > 0) {
                    for(int i = cs.length() - 1; i >= 0; --i) {
                        String cc = "" + cs.charAt(i);
                        if (".!?".contains(cc)) {
                            break;
                        }

                        result = cc + result;
                    }
                }

                cs = this.inputConnection.getTextAfterCursor(4000, 0);
                if(cs != null && cs.length() > 0) {
                    for(int i = 0; i < cs.length(); ++i) {
                        String cc = "" + cs.charAt(i);
                        if (".!?".contains(cc)) {
                            return result + cc;
                        }

                        result += cc;
                    }
                }

                return result;
            } catch (Throwable ex) {
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Sends one of two key codes, chosen by onOff, between two sends of the same bracketing code,
     * so the service receives exactly three keys in that order. Nothing is sent without a service,
     * and failures are swallowed.
     */
    public static void toggleShift(boolean onOff) {
        if(ServiceJbKbd.instance != null) {
            try {
                ServiceJbKbd.instance.sendKey(-310);
                if(onOff) {
                    ServiceJbKbd.instance.sendKey(-328);
                } else {
                    ServiceJbKbd.instance.sendKey(-329);
                }

                ServiceJbKbd.instance.sendKey(-310);
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Sends both codes that toggleShift chooses between, each followed by the bracketing code, as
     * one fixed four-key sequence; exceptions are swallowed.
     */
    public static void pressShift() {
        if(ServiceJbKbd.instance != null) {
            try {
                ServiceJbKbd.instance.sendKey(-328);
                ServiceJbKbd.instance.sendKey(-310);
                ServiceJbKbd.instance.sendKey(-329);
                ServiceJbKbd.instance.sendKey(-310);
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Selects the word touching the cursor. It counts letters, digits and combining marks outward
     * from the cursor, up to 300 characters each way, and widens the service's selStart/selEnd by
     * those counts. Example: in "foo bar|baz" with the cursor at 7, three characters count on each
     * side, giving setSelection(4, 10).
     */
    public final void selectWord() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    int beforeCount = 0;
                    int afterCount = 0;
                    CharSequence text = this.inputConnection.getTextBeforeCursor(300, 0);
                    char textChar;
                    if(text.length() > 0) {
                        for(int i = text.length() - 1; i >= 0; --i) {
                            textChar = text.charAt(i);
                            // combining diacritical marks (U+0300..U+036F) belong to the word
                            if((textChar <= 767 || textChar >= 880) && !Character.isLetterOrDigit(textChar)) {
                                break;
                            }

                            ++beforeCount;
                        }
                    }

                    CharSequence afterText = this.inputConnection.getTextAfterCursor(300, 0);
                    if(afterText.length() > 0) {
                        for(int i = 0; i < afterText.length(); ++i) {
                            textChar = afterText.charAt(i);
                            if((textChar <= 767 || textChar >= 880) && !Character.isLetterOrDigit(textChar)) {
                                break;
                            }

                            ++afterCount;
                        }
                    }

                    // The counts become absolute offsets only through the service's stored
                    // selection bounds, so those must be current or a different range gets
                    // selected.
                    beforeCount = ServiceJbKbd.instance.selStart - beforeCount;
                    afterCount += ServiceJbKbd.instance.selEnd;
                    this.inputConnection.setSelection(beforeCount, afterCount);
                }
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Uses the same outward counting as selectWord, but over up to 4000 characters and stopping
     * only at '\n' or '\r', so the current line is selected without its breaks. Example:
     * "ab\ncd|ef\ngh" with the cursor at 5 counts 2 before and 2 after, selecting 3 to 7.
     */
    public final void selectLine() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    int beforeCount = 0;
                    int afterCount = 0;
                    CharSequence text = this.inputConnection.getTextBeforeCursor(4000, 0);
                    char textChar;
                    if(text.length() > 0) {
                        for(int i = text.length() - 1; i >= 0; --i) {
                            textChar = text.charAt(i);
                            if(textChar == '\n' || textChar == '\r') {
                                break;
                            }

                            ++beforeCount;
                        }
                    }

                    CharSequence afterText = this.inputConnection.getTextAfterCursor(4000, 0);
                    if(afterText.length() > 0) {
                        for(int i = 0; i < afterText.length(); ++i) {
                            textChar = afterText.charAt(i);
                            if(textChar == '\n' || textChar == '\r') {
                                break;
                            }

                            ++afterCount;
                        }
                    }

                    beforeCount = ServiceJbKbd.instance.selStart - beforeCount;
                    afterCount += ServiceJbKbd.instance.selEnd;
                    this.inputConnection.setSelection(beforeCount, afterCount);
                }
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Selects the sentence around the cursor. Backward, it goes to the previous '.', '!' or '?',
     * leaving out that mark and the non-letters after it; forward, it goes up to and including the
     * next mark. Without a mark, the selection runs to the end of the read on that side.
     */
    public final void selectSentence() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    boolean searching = true;
                    int beforeCount = 0;
                    int afterCount = 0;
                    CharSequence text = this.inputConnection.getTextBeforeCursor(4000, 0);
                    String textChara;
                    if(text.length() > 0) {
                        for(int pos = text.length() - 1; pos >= 0; --pos) {
                            textChara = "" + text.charAt(pos);
                            if(".!?".contains(textChara)) {
                                // leave the non-letters following the previous sentence end out of the selection
                                int offset = 1;
                                // Every character between the mark and the cursor was already
                                // counted, so each non-letter-or-digit right after the mark is
                                // taken back off beforeCount. Example: "Done.  Next wo|" counts 9,
                                // the two spaces bring it to 7, and "Next wo" is selected. If only
                                // non-letters follow the mark up to the cursor, charAt runs past
                                // the end, the throw stops the scan, and beforeCount ends at 0.
                                while(searching) {
                                    try {
                                        textChara = "" + text.charAt(pos + offset);
                                        if(!Character.isLetterOrDigit(textChara.charAt(0))) {
                                            ++offset;
                                            --beforeCount;
                                            continue;
                                        }

                                        searching = false;
                                    } catch (Throwable ex) {
                                        break;
                                    }
                                }
                                break;
                            }

                            ++beforeCount;
                        }
                    }

                    CharSequence afterText = this.inputConnection.getTextAfterCursor(4000, 0);
                    if(afterText.length() > 0) {
                        for(int i = 0; i < afterText.length(); ++i) {
                            textChara = "" + afterText.charAt(i);
                            // The mark is counted before stopping, so it ends up inside the
                            // selection.
                            if(".!?".contains(textChara)) {
                                ++afterCount;
                                break;
                            }

                            ++afterCount;
                        }
                    }

                    beforeCount = ServiceJbKbd.instance.selStart - beforeCount;
                    afterCount += ServiceJbKbd.instance.selEnd;
                    this.inputConnection.setSelection(beforeCount, afterCount);
                }
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Inverts the case of each selected character. A character already equal to its upper-case
     * form is lower-cased, so digits and punctuation pass through unchanged, and any other
     * character is upper-cased. The result is committed over the selection, and the original start
     * and end offsets are selected again. Nothing happens with an empty selection or when the
     * selected text can't be read.
     */
    public final void toggleCaseSelection() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    int start = ServiceJbKbd.instance.selStart;
                    int end = ServiceJbKbd.instance.selEnd;
                    if(start != end) {
                        String selectedText = null;
                        String newText = "";

                        try {
                            // A null from getSelectedText makes toString throw; the catch leaves
                            // selectedText null, so the edit is skipped.
                            selectedText = this.inputConnection.getSelectedText(0).toString();
                        } catch (Throwable ex) {
                        }

                        if(selectedText != null) {
                            for(int i = 0; i < selectedText.length(); ++i) {
                                String upC = "" + selectedText.charAt(i);
                                if(upC.equals(upC.toUpperCase())) {
                                    upC = upC.toLowerCase();
                                } else {
                                    upC = upC.toUpperCase();
                                }

                                newText += upC;
                            }

                            // The batch edit makes the editor report the commit as a single update
                            // before refresh and the reselection run.
                            this.inputConnection.beginBatchEdit();
                            this.inputConnection.commitText(newText, newText.length() > 0 ? 1 : 0);
                            this.inputConnection.endBatchEdit();
                            ServiceJbKbd.refresh();
                            this.inputConnection.setSelection(start, end);
                        }
                    }
                }
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Same flow as toggleCaseSelection, but it upper-cases the whole selection with
     * String.toUpperCase in the default locale.
     */
    public final void upperCaseSelection() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    int start = ServiceJbKbd.instance.selStart;
                    int end = ServiceJbKbd.instance.selEnd;
                    if(start != end) {
                        String selectedText = null;
                        String newText = "";

                        try {
                            selectedText = this.inputConnection.getSelectedText(0).toString();
                        } catch (Throwable ex) {
                        }

                        if(selectedText != null) {
                            newText = selectedText.toUpperCase();
                            this.inputConnection.beginBatchEdit();
                            this.inputConnection.commitText(newText, newText.length() > 0 ? 1 : 0);
                            this.inputConnection.endBatchEdit();
                            ServiceJbKbd.refresh();
                            this.inputConnection.setSelection(start, end);
                        }
                    }
                }
            } catch (Throwable ex) {
            }
        }

    }

    /**
     * Lower-case counterpart of upperCaseSelection, using String.toLowerCase in the default
     * locale.
     */
    public final void lowerCaseSelection() {
        if(ServiceJbKbd.instance != null) {
            try {
                this.inputConnection = ServiceJbKbd.instance.getCurrentInputConnection();
                if(this.inputConnection != null) {
                    int start = ServiceJbKbd.instance.selStart;
                    int end = ServiceJbKbd.instance.selEnd;
                    if(start != end) {
                        String selectedText = null;
                        String newText = "";

                        try {
                            selectedText = this.inputConnection.getSelectedText(0).toString();
                        } catch (Throwable ex) {
                        }

                        if(selectedText != null) {
                            newText = selectedText.toLowerCase();
                            this.inputConnection.beginBatchEdit();
                            this.inputConnection.commitText(newText, newText.length() > 0 ? 1 : 0);
                            this.inputConnection.endBatchEdit();
                            ServiceJbKbd.refresh();
                            this.inputConnection.setSelection(start, end);
                        }
                    }
                }
            } catch (Throwable ex) {
            }
        }

    }
}
