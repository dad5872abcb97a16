package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

final class RunappDeleteCallback extends DialogCallback {

    private final RunappItemLongClickListener owner;
    private final int position;

    RunappDeleteCallback(RunappItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public int invoke(Object which, Object unused) {
        if ((Integer)which == DialogInterface.BUTTON_POSITIVE) {
            // position is the long-clicked view id, used directly as a favoriteApps index. Only the
            // positive button removes the entry.
            com.landavio.JbakKeyboard.AppSettings.favoriteApps.remove(position);
            owner.activity.refreshList();
            owner.activity.item_changed = true;
        }
        return 0;
    }
}
