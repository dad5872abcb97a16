/*
 * Applies a size picked from the font-size list. The row position indexes fontSizeValues directly,
 * so the rows must follow that array's order; the value goes into editor.fontSize, is saved with
 * commit, and is then applied.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class FontSizeChooserCallback extends DialogCallback {
    final EditorButtonListener owner;

    FontSizeChooserCallback(EditorButtonListener owner) {
        this.owner = owner;
    }

    @Override
    public final int invoke(Object o, Object params) {
        int which = (Integer) o;
        owner.editor.fontSize = owner.editor.fontSizeValues[which];
        AppSettings.getPreferences(TextEditorAct.inst)
                .edit()
                .putInt("", owner.editor.fontSize)
                .commit();
        owner.editor.applyFontSize();
        return 0;
    }
}
