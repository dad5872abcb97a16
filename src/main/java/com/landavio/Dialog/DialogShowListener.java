/*
 * Runs once the dialog is shown, searching its decor view for an edit field and giving that field
 * the soft keyboard through AppSettings.showKeyboard.
 */
package com.landavio.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.landavio.JbakKeyboard.AppSettings;

/** Once its dialog is shown, the first edit field in it gets the focus and the soft keyboard. */
final class DialogShowListener implements DialogInterface.OnShowListener {
    final AlertDialog dialog;

    DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface d) {
        EditText et = findEdit(dialog.getWindow().getDecorView());
        if (et != null)
            AppSettings.showKeyboard(et, true);
    }

    /**
     * Searches depth-first in child order and returns the first EditText that is itself VISIBLE;
     * it does not check whether its parents are visible. Returns null when none is found.
     */
    static EditText findEdit(View v) {
        if (v instanceof EditText && v.getVisibility() == View.VISIBLE)
            return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText et = findEdit(g.getChildAt(i));
                if (et != null)
                    return et;
            }
        }
        return null;
    }
}
