package com.landavio.tools;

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
        // 0xffffffff is -1, the value of DialogInterface.BUTTON_POSITIVE. Only that button opens
        // preferences, and every button closes the activity.
        if ((Integer)o1 == 0xffffffff) {
            AppSettings.runActivity(JbKbdPreferenceAct.class, RunappAct.activityInstance);
        }
        RunappAct.activityInstance.finish();
        return 0;
    }
}
