/*
 * A click listener for a checkbox that copies its checked state into the editor's invertToolbar
 * flag, saves it under tpl_invert_button_toolbar with a synchronous commit, and only then lays out
 * the toolbar again.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

/**
 * Listener for the "invert toolbar" checkbox.
 */
final class InvertToolbarListener implements View.OnClickListener {
    final TplEditorAct activity;

    InvertToolbarListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.invertToolbar = ((CheckBox) view).isChecked();
        AppSettings.getPreferences(TplEditorAct.current)
                .edit()
                .putBoolean("tpl_invert_button_toolbar", activity.invertToolbar)
                .commit();
        activity.layoutToolbar();
    }
}
