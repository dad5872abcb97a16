/*
 * Copies the clicked checkbox's state into the editor's flagChecked field.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class FlagCheckListener implements View.OnClickListener {
    final TextEditorAct editor;

    FlagCheckListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.flagChecked = ((CheckBox) v).isChecked();
    }
}
