/*
 * Click handler for a skin constructor checkbox that keeps bit 4 of the shared static
 * SkinConstructorAct.settingsFlags in step with the box. It saves the complete flag int and lets
 * the activity apply the new state.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class SkinNavStartCheckListener implements View.OnClickListener {

    private final SkinConstructorAct activity;

    SkinNavStartCheckListener(SkinConstructorAct act) {
        this.activity = act;
    }

    /**
     * The view must be a CheckBox, since it is cast to one.
     */
    @Override
    public void onClick(View v) {
        // Flag 4 is set when checked and cleared when unchecked. commit() writes it synchronously,
        // then applySettings applies the result.
        if (((CheckBox) v).isChecked()) {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.setFlag(SkinConstructorAct.settingsFlags, 4);
        } else {
            SkinConstructorAct.settingsFlags = com.landavio.JbakKeyboard.AppSettings.clearBit(SkinConstructorAct.settingsFlags, 4);
        }
        // Other bits are kept because the whole settingsFlags value is stored. The preferences are
        // taken from the static activeInstance.
        com.landavio.JbakKeyboard.AppSettings.getPreferences(SkinConstructorAct.activeInstance).edit().putInt("skin_constructor_setting", SkinConstructorAct.settingsFlags).commit();
        activity.applySettings();
     }
}
