/*
 * Acts on a picked select menu item, found by its string resource id. It either calls a
 * CursorTextHelper method or sets the selection through the current input connection, using the
 * service's last known selection.
 */
package com.landavio.JbakKeyboard;

import android.view.inputmethod.InputConnection;

/** The select menu: selects all, the paragraph or line, the sentence, the word, to the line's begin or end; changes the selection's case. */
final class SelectMenuCallback extends DialogCallback {
    final CursorTextHelper ctx;

    SelectMenuCallback(CursorTextHelper ctx) {
        this.ctx = ctx;
    }

    @Override
    public int invoke(Object id, Object item) {
        int what = (Integer) id;
        ServiceJbKbd s = ServiceJbKbd.instance;
        InputConnection ic = s.getCurrentInputConnection();
        // Paragraph and line both map to selectLine.
        if (what == R.string.gesture_select_all)
            ic.performContextMenuAction(android.R.id.selectAll);
        else if (what == R.string.menu_sel_paragraph || what == R.string.menu_sel_line)
            ctx.selectLine();
        else if (what == R.string.menu_sel_sentence)
            ctx.selectSentence();
        else if (what == R.string.menu_sel_word)
            ctx.selectWord();
        else if (what == R.string.menu_sel_line_begin && ctx.lineBefore != null)
            ic.setSelection(s.selStart - ctx.lineBefore.length(), s.selEnd);
        else if (what == R.string.menu_sel_line_end && ctx.lineAfter != null)
            ic.setSelection(s.selStart, s.selEnd + ctx.lineAfter.length());
        else if (what == R.string.menu_sel_case_up)
            ctx.upperCaseSelection();
        else if (what == R.string.menu_sel_case_down)
            ctx.lowerCaseSelection();
        else if (what == R.string.menu_sel_case_invert)
            ctx.toggleCaseSelection();
        // Every item returns 0, including ids that match no branch.
        return 0;
    }
}
