/*
 * Records the user's answer to the Android Go prompt: the positive button stores "1", and any
 * other button stores "2".
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class AndroidGoCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    
    AndroidGoCallback(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        if ((Integer) arg1 == DialogInterface.BUTTON_POSITIVE) {
            App.settings.putString("androidGo", "1");
        } else {
            App.settings.putString("androidGo", "2");
        }
        // Reading the value back keeps App.androidGoMode in step with what was just saved.
        App.androidGoMode = App.settings.getInt("androidGo", 0);
        return 0;
    }
}
