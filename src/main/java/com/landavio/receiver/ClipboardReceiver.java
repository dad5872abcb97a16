/*
 * On any broadcast it stops the clipboard sync and stores clipboard_sync as false, writing it
 * synchronously with commit() before onReceive returns.
 */
package com.landavio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landavio.JbakKeyboard.AppSettings;

/** Ends the clipboard sync when its time is up; clipboard backups go to clipboardDir below the program's folder. */
public class ClipboardReceiver extends BroadcastReceiver {
    /**
     * A relative path, kept with its trailing slash.
     */
    public static String clipboardDir = "clipboard/";

    @Override
    public void onReceive(Context context, Intent intent) {
        AppSettings.stopClipSync();
        AppSettings.getPreferences(context).edit().putBoolean("clipboard_sync", false).commit();
    }
}
