/*
 * Handles the device-info dialog's buttons: the positive button copies a fresh device report to
 * the clipboard, and any button then dismisses the shared dialog.
 */
package com.landavio.ctrl;

import android.content.Context;
import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class CopyInfoListener extends DialogCallback {

    @Override
    public final int invoke(Object which, Object unused) {

        switch ((Integer) which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Copies a rebuilt report, without the header lines showReport adds.
                AppSettings.copyToClipboard(context, DeviceInfo.buildReport(context) + "", true);
                break;

        }

        DeviceInfo.infoDialog.dismiss();

        return 0;
    }


    private final Context context;

    CopyInfoListener(Context context_) {
        context = context_;
    }

}
