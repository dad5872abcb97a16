/*
 * Handles a font pick from a dialog, where p1 is the font index and p2 says whether the pick is
 * only a preview. A preview shows the font name, and a final pick closes the dialog and inserts a
 * "$f#" tag.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.ViewStyler;

import com.landavio.Dialog.DialogHelper;

final class FontPickListener extends DialogCallback {
    final DefaultKeysClickListener owner;

    FontPickListener(final DefaultKeysClickListener owner) {
        this.owner = owner;
    }

    @Override
    public int invoke(final Object p1, final Object p2) {
        // A null index becomes -2 and a null flag becomes false, so a missing index does nothing
        // and the method returns 0.
        final int i = p1 != null ? (Integer)p1 : -2;
        final boolean preview = p2 != null ? (Boolean)p2 : false;
        if (i >= 0) {
            if (!preview) {
                DialogHelper.dismissDialog();
                final String tag = "$f#" + ViewStyler.fontNames[i];
                AppSettings.insertText(this.owner.activity.textField, tag);
                AppSettings.onDialogClosed();
            } else {
                AppSettings.showPreview(TplEditorAct.current, "" + ViewStyler.fontNames[i], true);
            }
        }
        return 0;
    }
}
