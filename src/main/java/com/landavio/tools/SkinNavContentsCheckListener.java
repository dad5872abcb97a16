/*
 * Click handler for a skin constructor checkbox that mirrors the box's state into bit 2 of the
 * shared static SkinConstructorAct.settingsFlags. It writes the complete flag set to preferences
 * and asks the activity to apply it.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinNavContentsCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinNavContentsCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    /**
     * The cast to CheckBox means the listener must be set only on a CheckBox.
     */
    @Override
    public void onClick(View v) {
        // Flag 2 is set when checked and cleared when unchecked. It is stored under
        // "skin_constructor_setting" with commit() before applySettings runs.
        if (((CheckBox) v).isChecked()) {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 2);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 2);
        }
        // Writing the whole int keeps every other bit of settingsFlags unchanged. The preferences
        // are those of the static activeInstance.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        activity.applySettings();
     }
}
