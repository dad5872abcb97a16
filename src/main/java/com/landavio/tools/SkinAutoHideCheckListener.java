/*
 * Toggles bit 16 of the constructor's static settingsFlags from the checkbox, stores the whole
 * flag word under "skin_constructor_setting", then has the activity reapply its settings.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinAutoHideCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinAutoHideCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Flag 16 is set when checked and cleared when unchecked.
        if (((CheckBox) v).isChecked()) {
            // setFlag and clearBit return the new flag word, so the result has to be assigned back
            // to settingsFlags.
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 16);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 16);
            // Clearing flag 16 also brings back navLayout, which SkinHideTimerTask sets to GONE.
            if (activity.navLayout != null) {
                activity.navLayout.setVisibility(View.VISIBLE);
            }
        }
        // Persisted with commit() before applySettings runs.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        // Runs last, after the flags are stored, so it works from the updated settingsFlags.
        activity.applySettings();
     }
}
