/*
 * Copies the checkbox state into the static AppSettings.editOffButtonWidth and calls
 * persistEditSettings with false, where SkinClickListener passes true.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

/** The full-screen editor's "off-button width" checkbox. */
final class WidthClickListener implements View.OnClickListener {
    final SetFontActivity activity;

    WidthClickListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppSettings.editOffButtonWidth = ((CheckBox) v).isChecked();
        activity.persistEditSettings(false);
    }
}
