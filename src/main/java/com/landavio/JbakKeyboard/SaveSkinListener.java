package com.landavio.JbakKeyboard;

import android.view.View;

/** The save button of the skin choice: the skin shown is the one Back keeps. */
final class SaveSkinListener implements View.OnClickListener {
    final SetKbdActivity activity;

    SaveSkinListener(SetKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetKbdActivity.selectedSkinIndex = SetKbdActivity.keyboardIndex;
        activity.skinChanged = true;
        AppSettings.sessionFlags[1] = 1;
        AppSettings.showToast(R.string.saved);
    }
}
