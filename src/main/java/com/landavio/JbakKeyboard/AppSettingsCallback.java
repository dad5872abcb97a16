/*
 * Opens the system app-details settings screen for this package when the dialog's positive button
 * is pressed; other buttons do nothing here.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class AppSettingsCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    AppSettingsCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        switch ((Integer) arg1) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:" URI scheme tells the system which application's details page to
                // show.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                break;
        }
        return 0;
    }
}
