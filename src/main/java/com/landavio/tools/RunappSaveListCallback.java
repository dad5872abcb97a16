/*
 * Writes the app list to app_list.txt in the public Downloads directory and then opens the saved
 * file in a text window. The dialog's choice index picks one of three detail levels. That index
 * both labels the header and goes to RunappAct.buildInfoText, which produces the body. The header
 * records the date, detail level, scan mode, the number of loaded entries and the Android release.
 */
package com.landavio.tools;

import android.os.Build;
import android.os.Environment;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.DialogCallback;

import java.io.File;
import java.util.Date;

final class RunappSaveListCallback extends DialogCallback {

    private final RunappAct activity;

    RunappSaveListCallback(RunappAct act) {
        activity = act;
    }

    @Override
    public int invoke(Object which, Object foo) {
        // Here which is a 0-based choice, not a button constant. 0 is the simple list, 1 the full
        // list, and any other value the very full list.
        int i = (Integer) which;
        String stringcap = RunappAct.activityInstance.getString(R.string.runapp_save_list_text_cap) + "\n"
            + "- ";
        stringcap = stringcap + "Date: "
          + com.landavio.JbakKeyboard.AppSettings.formatDate((String) null, (Date) null) + "\n"
          + "- ";
        if (i == 0) {
            stringcap = stringcap + RunappAct.activityInstance.getString(R.string.runapp_simple_list);
        } else if (i == 1) {
            stringcap = stringcap + RunappAct.activityInstance.getString(R.string.runapp_full_list);
        } else {
            stringcap = stringcap + RunappAct.activityInstance.getString(R.string.runapp_very_full_list);
        }
        stringcap = stringcap + "\n"
        + "- ";
        // Reads the same checkbox the loader uses. The line only matches how allApps was filled if
        // the box has not changed since the last load.
        if (activity.rescanCheckBox.isChecked()) {
          stringcap = stringcap + RunappAct.activityInstance.getString(R.string.runapp_save_list_text_cap1);
        } else {
            stringcap = stringcap + RunappAct.activityInstance.getString(R.string.runapp_save_list_text_cap2);
        }
        // Counts entries up to the first empty slot. The loader fills allApps from index 0 after
        // blanking it, so with 3 apps loaded into 10 slots the header shows "(3)".
        int z = 0;
        for (int j = 0; j < com.landavio.JbakKeyboard.AppSettings.allApps.length; ++j) {
          if (!com.landavio.JbakKeyboard.AppSettings.allApps[j].isEmpty()) {
            ++z;
            continue;
          }
          break;
        }
        stringcap = stringcap + " (" + z + ")";
        stringcap = stringcap + "\n"
        + "- OS: Android " + Build.VERSION.RELEASE;

        stringcap = stringcap + "\n\n";
        String appList = RunappAct.buildInfoText(i);
        stringcap = stringcap + appList;

        // The Downloads directory is joined with a fixed name, so every save targets the same
        // file.
        String FileName = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "").getAbsoluteFile() + "/app_list.txt";

        com.landavio.JbakKeyboard.AppSettings.saveFile(FileName, stringcap);

        com.landavio.JbakKeyboard.AppSettings.showTextWindow(RunappAct.activityInstance, 0, FileName,580);

        return 0;
    }
}
