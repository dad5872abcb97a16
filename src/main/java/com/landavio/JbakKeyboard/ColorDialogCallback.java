/*
 * Handles answers from the color settings dialog. On the positive button it saves the activity's
 * settings, closes the dialog and finishes the activity.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import com.landavio.Dialog.AlertDialogBuilder;

final class ColorDialogCallback extends DialogCallback {
    final AcColorAct activity;
    private final AlertDialogBuilder dialog;

    ColorDialogCallback(AcColorAct activity, AlertDialogBuilder dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final int invoke(Object par1, Object par2) {
        if ((Integer)par1 == DialogInterface.BUTTON_POSITIVE) {
            this.activity.saveSettings();
            this.dialog.dismiss();
            this.activity.finish();
        }
            // This runs for any button, so the busy flag is released even when the dialog is
            // declined.
            AppSettings.setBusy(false);
        return 0;
    }
}
