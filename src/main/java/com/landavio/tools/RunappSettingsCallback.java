/*
 * Dialog callback that may send the user from the run-app screen to the keyboard preference
 * activity.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.JbKbdPreferenceAct;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class RunappSettingsCallback extends DialogCallback {

    private final RunappAct activity;

    RunappSettingsCallback(RunappAct act) {
        activity = act;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        // Only the positive button opens preferences, and every button closes the activity.
        if ((Integer)o1 == DialogInterface.BUTTON_POSITIVE) {
            // The preference activity is started from the shared instance before that instance is
            // finished.
            AppSettings.runActivity(JbKbdPreferenceAct.class, RunappAct.activityInstance);
        }
        RunappAct.activityInstance.finish();
        return 0;
    }
}
