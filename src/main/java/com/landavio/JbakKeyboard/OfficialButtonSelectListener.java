/*
 * Stores the official-button type chosen in the font settings spinner, both in AppSettings and in
 * the "edit_set_oficial_button" preference.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.AdapterView;

final class OfficialButtonSelectListener implements AdapterView.OnItemSelectedListener {
    
    final SetFontActivity fontActivity;
    
    OfficialButtonSelectListener(SetFontActivity fontActivity) {
        this.fontActivity = fontActivity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Only the spinner with this id is handled; selections from other adapters are ignored,
        // and clearing a selection keeps the stored value.
        switch (parent.getId()) {
            case R.id.es_spinner_off_button_type:
                AppSettings.editOfficialButtonType = position;
                AppSettings.getPreferences().edit().putInt("edit_set_oficial_button", position).commit();
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
