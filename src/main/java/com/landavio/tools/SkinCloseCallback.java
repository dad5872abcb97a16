/*
 * Handles the skin editor's close prompt. The positive button saves the skin file first. Then, for
 * any button, the dirty flag is cleared, the editor finishes and skin-editing mode is turned off.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

final class SkinCloseCallback extends DialogCallback {

    private final SkinConstructorAct activity;

    SkinCloseCallback(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        int which = (Integer)o1;
        if (which ==  DialogInterface.BUTTON_POSITIVE) {
            com.landavio.JbakKeyboard.AppSettings.showToast("save");
            activity.saveSkinFile();
        }
        SkinConstructorAct.dirty = false;
        activity.finish();
        com.landavio.JbakKeyboard.AppSettings.setSkinEditing(false);
        return 0;
    }
}
