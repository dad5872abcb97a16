/*
 * Takes each new IntEditor value as the editor's maxLineNumbers and writes it at once, as a
 * string, to the preference that DefaultMaxLinesListener also resets.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

/** Stores the number of lines up to which line numbers are drawn. */
final class MaxLinesChangeListener implements IntEditorListener {
    final TextEditorAct activity;
    MaxLinesChangeListener(TextEditorAct act) { activity = act; }

    @Override
    public void onValueChanged(IntEditor e) {
        activity.maxLineNumbers = e.getValue();
        AppSettings.getPreferences(activity).edit().putString("sta_show_max_number_line", String.valueOf(activity.maxLineNumbers)).commit();
    }
}
