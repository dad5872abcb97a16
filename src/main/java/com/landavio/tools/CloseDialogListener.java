/*
 * Handles the answer to the unsaved-changes question by driving the editor's own save button,
 * optionally handing the text back to the open template editor, and then finishing the editor.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.TplEditorAct;

/** Answer to "data changed" on leaving: yes saves (a text from the template editor goes back into
 *  its text field) and closes, no closes without saving, cancel stays in the editor. */
final class CloseDialogListener extends DialogCallback {
    final TextEditorAct activity;
    CloseDialogListener(TextEditorAct act) { activity = act; }

    @Override
    public int invoke(Object o, Object p) {
        int which = (Integer) o;
        if (which == DialogInterface.BUTTON_POSITIVE)
            activity.onClick(activity.findViewById(R.id.desc_btn_save));
        // With flag 16 set, the text is also written into the template editor's field, which
        // counts as saved, so modified is cleared.
        if (which == DialogInterface.BUTTON_POSITIVE && AppSettings.hasFlag(activity.flags, 16) && TplEditorAct.current != null) {
            TplEditorAct.current.textField.setText(activity.editText.getText().toString());
            activity.modified = false;
        }
        // If the editor is still marked modified after the save, it stays open rather than lose
        // the text.
        if (which == DialogInterface.BUTTON_POSITIVE && activity.modified)
            return 0;
        // Neutral closes without saving; the negative button ends here and leaves the editor open.
        if (which == DialogInterface.BUTTON_POSITIVE || which == DialogInterface.BUTTON_NEUTRAL) {
            if (TplEditorAct.current != null) // the template editor behind closes on Home again
                TplEditorAct.current.keepOpen = false;
            activity.finishPreferences();
            activity.finishActivity();
        }
        return 0;
    }
}
