/*
 * Click handler for a skin constructor checkbox that sets or clears bit 8 of the static
 * SkinConstructorAct.settingsFlags to match the box. It stores the whole flag int under
 * "skin_constructor_setting" and then calls applySettings.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinNavEndCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinNavEndCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    /**
     * v is cast to CheckBox, so only a CheckBox may carry this listener.
     */
    @Override
    public void onClick(View v) {
        // Flag 8 is set when checked and cleared when unchecked. It is persisted with commit()
        // before applySettings, so the stored and applied values match.
        if (((CheckBox) v).isChecked()) {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 8);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 8);
        }
        // Only bit 8 changes. The rest of the shared flags are written back as read, through the
        // preferences of activeInstance.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        activity.applySettings();
     }
}
