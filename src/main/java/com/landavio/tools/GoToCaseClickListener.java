/*
 * Jumps the grid to the other-case form of a character chosen in the detail dialog and closes that
 * dialog.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.Dialog.DialogHelper;

final class GoToCaseClickListener implements View.OnClickListener {
    GoToCaseClickListener(CharGridAdapter parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    final CharGridAdapter parent;
    private final String text;

    @Override
    public final void onClick(View view) {
        // Nothing happens for an empty string, which the dialog passes when it found no case
        // partner.
        if ((this.text != null) & (this.text.length() > 0)) {
            // ends with the last code point of the text
            for (int i = 0; i < this.text.length(); i += Character.charCount(FontViewerAct.codePoint)) {
                // The step uses the code point just read, so a surrogate pair advances by two
                // chars, and "A" leaves codePoint at 65.
                FontViewerAct.codePoint = this.text.codePointAt(i);
            }
            if (FontViewerAct.instance.adapter != null) {
                FontViewerAct.grid.requestFocus();
                FontViewerAct.selectedCodePoint = FontViewerAct.codePoint;
                // Grid positions equal code points, so this scrolls to the character, and the
                // invalidate rebinds cells so the new selection is highlighted.
                FontViewerAct.grid.setSelection(FontViewerAct.codePoint);
                FontViewerAct.instance.adapter.notifyDataSetInvalidated();
            }
            if (null != FontViewerAct.hexInput) {
                FontViewerAct.hexInput.setText("" + String.format("", FontViewerAct.codePoint).toUpperCase());
            }
            if (null != DialogHelper.dialog) {
                DialogHelper.dialog.dismiss();
                        DialogHelper.dialog = null;
            }

        }
    }
}
