/*
 * Resets the line-number limit in three places at once: the IntEditor shown, the editor's
 * maxLineNumbers and the stored preference.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.ctrl.IntEditor;

/** Puts the line-number limit back to its default of 5000. */
final class DefaultMaxLinesListener implements View.OnClickListener {
    final TextEditorAct activity;
    private final IntEditor editor;
    DefaultMaxLinesListener(TextEditorAct act, IntEditor ie) { activity = act; editor = ie; }

    @Override
    public void onClick(View v) {
        editor.setValue(5000);
        activity.maxLineNumbers = 5000;
        // Stored as a string under the same key MaxLinesChangeListener writes, with commit so it
        // is written before the handler returns.
        AppSettings.getPreferences(activity).edit().putString("sta_show_max_number_line", "5000").commit();
    }
}
