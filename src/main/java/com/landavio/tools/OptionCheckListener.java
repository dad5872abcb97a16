/*
 * Copies the clicked checkbox's state into the editor's optionChecked field.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class OptionCheckListener implements View.OnClickListener {
    final TextEditorAct editor;

    OptionCheckListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.optionChecked = ((CheckBox) v).isChecked();
    }
}
