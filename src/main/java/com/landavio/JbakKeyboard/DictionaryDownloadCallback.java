/*
 * Opens the dictionary download page through AppSettings.openLink when the positive button is
 * pressed; VocabPlaceCallback shows this dialog when the vocabulary folder holds no files.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class DictionaryDownloadCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    DictionaryDownloadCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        int which = (Integer) arg1;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppSettings.openLink(Quick_setting_act.instance, AppSettings.downloadTitleRes, "https://keyboard-site.example/load/slovari/14");
        }
        return 0;
    }
}
