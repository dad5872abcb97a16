/*
 * Copies the checkbox state into the static AppSettings.editSkinColor, then calls
 * persistEditSettings with true; WidthClickListener makes the same call with false.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

/** The full-screen editor's "skin colours" checkbox: the screen is rebuilt with or without its own colours. */
final class SkinClickListener implements View.OnClickListener {
    final SetFontActivity activity;

    SkinClickListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.editSkinColor = ((CheckBox) v).isChecked();
        activity.persistEditSettings(true);
    }
}
