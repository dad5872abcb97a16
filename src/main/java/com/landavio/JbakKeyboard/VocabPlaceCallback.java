/*
 * Commits the chosen option under "ac_place" and sets flag 2; for any choice above 0 it makes sure
 * the vocab folder exists and offers the dictionary download when the folder holds no files.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.DialogHelper;

import java.io.File;

final class VocabPlaceCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    VocabPlaceCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        int which = (Integer) arg1;
        AppSettings.getPreferences(Quick_setting_act.instance).edit().putString("ac_place", String.valueOf(which)).commit();
        AppSettings.qsFlags[2] = 1;
        if (which > 0) {
            String dataDir = AppSettings.getAppDir() + "vocab/";
            File vocabDir = new File(dataDir);
            // mkdir creates only the last folder, so if the app directory is missing the second
            // exists check fails and no dialog appears.
            if (!vocabDir.exists()) {
                vocabDir.mkdir();
            }
            if (vocabDir.exists()) {
                File[] files = vocabDir.listFiles();
                // A null listing, as after an I/O error, counts the same as an empty one.
                if (files == null || files.length <= 0) {
                    Quick_setting_act instance = Quick_setting_act.instance;
                    String title = instance.getString(R.string.qs_btn5_help);
                    DialogCallback callback = new DictionaryDownloadCallback(activity);
                    DialogHelper.showYesNoDialog(instance, title, callback);
                }
            }
        }
        return 0;
    }
}
