/*
 * Resolves the unsaved-changes question before a chooser item runs: the negative button aborts,
 * the positive button saves via saveSkinFile, and any other button goes on without saving.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * "Data changed. Save?" before a chooser action (alertId: the chosen item). Yes saves first, no drops the
 * changes; both then carry out the item; cancel does nothing.
 */
final class SkinDataChangedCallback extends DialogCallback {
    private final SkinConstructorAct activity;
    private final int alertId;

    SkinDataChangedCallback(SkinConstructorAct act, int alertId) {
        this.activity = act;
        this.alertId = alertId;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        int which = (Integer) o1;
        if (which == DialogInterface.BUTTON_NEGATIVE)
            return 0;
        if (which == DialogInterface.BUTTON_POSITIVE)
            activity.saveSkinFile();
        // dirty is cleared on both paths that continue; the chosen item is then run through
        // SkinSavedListCallback with FALSE as its second argument.
        SkinConstructorAct.dirty = false;
        new SkinSavedListCallback(activity).invoke(alertId, Boolean.FALSE);
        return 0;
    }
}
