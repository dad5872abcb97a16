/*
 * A click listener for a checkbox that copies its checked state into the editor's rightToolbar
 * flag, saves it under tpl_right_button_toolbar with a synchronous commit, then lays out the
 * toolbar again.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for the "right toolbar" checkbox.
 */
final class RightToolbarListener implements View.OnClickListener {
    final TplEditorAct activity;

    RightToolbarListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.rightToolbar = ((CheckBox) view).isChecked();
        AppSettings.getPreferences(TplEditorAct.current)
                .edit()
                .putBoolean("tpl_right_button_toolbar", activity.rightToolbar)
                .commit();
        activity.layoutToolbar();
    }
}
