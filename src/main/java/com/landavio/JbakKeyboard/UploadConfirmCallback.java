/*
 * Handles the upload dialog's answer: any button clears the service's uploadState and stores the
 * current version code, and the neutral button also reloads dictionaries.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import com.landavio.ctrl.DeviceInfo;

final class UploadConfirmCallback extends DialogCallback {
    
    final UploadDialogRunnable dialogTask;
    
    UploadConfirmCallback(UploadDialogRunnable dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        dialogTask.service.uploadState = 0;
        App.settings.putString("version_code", DeviceInfo.getVersionCode(ServiceJbKbd.instance));
        int which = (Integer) arg1;
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            AppSettings.reloadDictionaries();
        }
        return 0;
    }
}
