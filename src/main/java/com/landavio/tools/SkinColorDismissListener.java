/*
 * Runs whenever the gradient dialog is dismissed, by its button or otherwise. It calls
 * showKeyboard on the edited field if the soft keyboard was visible when the dialog opened.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.widget.EditText;

final class SkinColorDismissListener implements DialogInterface.OnDismissListener {

    private final SkinConstructorAct activity;
    private final EditText editText;

    SkinColorDismissListener(SkinConstructorAct act, EditText editText) {
        this.activity = act;
        this.editText = editText;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity.flagged) {
            com.landavio.JbakKeyboard.AppSettings.showKeyboard(editText, false);
        }
    }
}
