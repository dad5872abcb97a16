/*
 * Click handler for a skin constructor checkbox that keeps bit 32 of the static
 * SkinConstructorAct.settingsFlags equal to the box's state. It stores the whole flag int under
 * "skin_constructor_setting" and then lets the activity apply it.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinNavCompileCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinNavCompileCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    /**
     * The view is cast to CheckBox, so this listener belongs only on a CheckBox.
     */
    @Override
    public void onClick(View v) {
        // Flag 32 is set when checked and cleared when unchecked. commit() stores it synchronously
        // before applySettings reads the updated flags.
        if (((CheckBox) v).isChecked()) {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 32);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 32);
        }
        // The other bits survive because the full int is read, changed and written back.
        // Preferences come from the static activeInstance, not from the held activity.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        activity.applySettings();
     }
}
