package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

final class RunappDialogCallback extends DialogCallback {

    private final RunappAct activity;

    RunappDialogCallback(RunappAct act) {
        this.activity = act;
    }

    /**
     * Positive keeps the edits, and negative reloads favoriteApps, discarding them. Both close the
     * activity and restart if needRestart is set. Other buttons do nothing.
     */
    @Override
    public int invoke(Object which, Object unused) {
        if ((Integer)which == DialogInterface.BUTTON_POSITIVE) {
            activity.saveList();
            activity.finish();
            if (activity.needRestart) {
                com.landavio.JbakKeyboard.AppSettings.restartApp();
            }
        }
        if ((Integer)which == DialogInterface.BUTTON_NEGATIVE) {
            com.landavio.JbakKeyboard.AppSettings.reloadRunApps();
            activity.item_changed = false;
            activity.finish();
            if (activity.needRestart) {
                com.landavio.JbakKeyboard.AppSettings.restartApp();
            }
        }
        return 0;
    }
}
