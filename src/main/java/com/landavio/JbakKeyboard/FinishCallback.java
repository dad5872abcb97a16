/*
 * Finishes the quick-settings activity whichever button is pressed; on the positive button it also
 * opens the text window for R.string.ann with the file "_desc_kbd.txt".
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class FinishCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    FinishCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        activity.finish();
        int which = (Integer) arg1;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppSettings.showTextWindow(Quick_setting_act.instance, R.string.ann, "_desc_kbd.txt", 1);
        }
        return 0;
    }
}
