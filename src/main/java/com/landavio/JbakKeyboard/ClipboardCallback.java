/*
 * Collects the text the chosen copy item names and puts it on the clipboard.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.view.inputmethod.InputConnection;

/** The copy menu: copies all the text, the paragraph or line, the sentence or the word at the cursor to the clipboard. */
final class ClipboardCallback extends DialogCallback {
    final CursorTextHelper ctx;
    final Context context;

    ClipboardCallback(CursorTextHelper ctx, Context context) {
        this.ctx = ctx;
        this.context = context;
    }

    @Override
    public int invoke(Object id, Object item) {
        int what = (Integer) id;
        String text = null;
        if (what == R.string.menu_copy_all) {
            InputConnection ic = ServiceJbKbd.instance.getCurrentInputConnection();
            CharSequence sel = ic.getSelectedText(0);
            // Half of Integer.MAX_VALUE asks for all the text on each side, and the selection goes
            // between them, so the whole field is copied, selection included.
            text = "" + ic.getTextBeforeCursor(Integer.MAX_VALUE / 2, 0) + (sel == null ? "" : sel)
                    + ic.getTextAfterCursor(Integer.MAX_VALUE / 2, 0);
        } else if (what == R.string.menu_copy_paragraph || what == R.string.menu_copy_line)
            text = ctx.getLine();
        else if (what == R.string.menu_copy_sentence)
            text = ctx.getSentence();
        else if (what == R.string.menu_copy_word)
            text = ctx.getTextAround();
        // Paragraph and line both copy getLine(); an unknown id leaves text null and copies
        // nothing.
        if (text != null)
            AppSettings.copyToClipboard(context, text, false);
        return 0;
    }
}
