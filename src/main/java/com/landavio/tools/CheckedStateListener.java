/*
 * Copies the clicked checkbox's state into the editor's stateChecked field; the clicked view must
 * itself be a CheckBox, or the cast throws ClassCastException.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class CheckedStateListener implements View.OnClickListener {
    final TextEditorAct editor;

    CheckedStateListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        editor.stateChecked = ((CheckBox) v).isChecked();
    }
}
