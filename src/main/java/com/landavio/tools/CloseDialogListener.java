package com.landavio.tools;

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
        if (which == -1)
            activity.onClick(activity.findViewById(R.id.desc_btn_save));
        if (which == -1 && AppSettings.hasFlag(activity.flags, 16) && TplEditorAct.current != null) {
            TplEditorAct.current.textField.setText(activity.editText.getText().toString());
            activity.modified = false;
        }
        if (which == -1 && activity.modified)
            return 0;
        if (which == -1 || which == -3) {
            if (TplEditorAct.current != null) // the template editor behind closes on Home again
                TplEditorAct.current.keepOpen = false;
            activity.finishPreferences();
            activity.finishActivity();
        }
        return 0;
    }
}
