/*
 * Runs when the gradient dialog's button is pressed. If the keyboard was showing when the dialog
 * opened, showKeyboard is called on the edited field.
 */
package com.landavio.tools;

import android.widget.EditText;

import com.landavio.JbakKeyboard.DialogCallback;

final class SkinColorDialogCallback extends DialogCallback {

    private final SkinConstructorAct activity;
    private final EditText editText;

    SkinColorDialogCallback(SkinConstructorAct act, EditText editText) {
        this.activity = act;
        this.editText = editText;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        int which = (Integer)o1;
        if (activity.flagged) {
            com.landavio.JbakKeyboard.AppSettings.showKeyboard(editText, false);
        }
        // Clearing confirmDialog records that no gradient dialog is open.
        activity.confirmDialog = null;
        return 0;
    }
}
