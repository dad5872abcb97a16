/*
 * Calls AppSettings.onDialogClosed when a dialog closes, whichever way. A cancel in Android is
 * followed by a dismiss, so an instance registered for both calls it twice for one cancel.
 */
package com.landavio.Dialog;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;

/** A dialog closed (dismissed or cancelled): the keyboard view it hid comes back. */
final class DialogDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    @Override
    public void onDismiss(DialogInterface dialog) {
        AppSettings.onDialogClosed();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppSettings.onDialogClosed();
    }
}
