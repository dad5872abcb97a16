/*
 * Stores the opposite of the clicked checkbox's state in tmpColorEditText, so checking the box
 * sets it false.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class InverseCheckListener implements View.OnClickListener {
    final TextEditorAct editor;

    InverseCheckListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.tmpColorEditText = !((CheckBox) v).isChecked();
    }
}
