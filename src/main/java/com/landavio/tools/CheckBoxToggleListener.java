/*
 * Flips a checkbox on each click and stores the opposite of its new state in the editor's
 * tmpColorEditText, so a checked box leaves that field false and an unchecked one sets it true.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {
    private final CheckBox box;
    final TextEditorAct editor;

    CheckBoxToggleListener(TextEditorAct editor, CheckBox box) {
        this.editor = editor;
        this.box = box;
    }

    @Override
    public final void onClick(View v) {
        box.setChecked(!box.isChecked());
        editor.tmpColorEditText = !box.isChecked();
    }
}
