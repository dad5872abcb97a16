/*
 * Click handler for a skin constructor checkbox that sets or clears bit 1 of the static
 * SkinConstructorAct.settingsFlags to match the box. It stores the complete flag int under
 * "skin_constructor_setting" and calls applySettings.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinTopContentsCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinTopContentsCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    /**
     * v is cast to CheckBox, so this listener must sit on a CheckBox.
     */
    @Override
    public void onClick(View v) {
        // Flag 1 is set when checked and cleared when unchecked. commit() stores it synchronously
        // before applySettings uses the new value.
        if (((CheckBox) v).isChecked()) {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 1);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 1);
        }
        // Bit 1 alone changes; the remaining bits go back unchanged through activeInstance's
        // preferences.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        activity.applySettings();
     }
}
