/*
 * Keeps the font style bit mask in step with the bold and italic checkboxes, then previews the
 * font on the edit field and saves it.
 */
package com.landavio.JbakKeyboard;

import android.widget.CompoundButton;

final class BoldItalicCheckListener implements CompoundButton.OnCheckedChangeListener {
    
    final SetFontActivity fontActivity;
    
    BoldItalicCheckListener(SetFontActivity fontActivity) {
        this.fontActivity = fontActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.es_font_bold:
                if (isChecked) {
                    // Bold owns bit value 1 and italic owns bit value 2, so with both checked the
                    // style is 3, and clearing bold from 3 leaves 2.
                    fontActivity.fontStore.style = fontActivity.fontStore.style | 1;
                } else {
                    fontActivity.fontStore.style = AppSettings.clearBit(fontActivity.fontStore.style, 1);
                }
                break;
            case R.id.es_font_italic:
                if (isChecked) {
                    fontActivity.fontStore.style = fontActivity.fontStore.style | 2;
                } else {
                    fontActivity.fontStore.style = AppSettings.clearBit(fontActivity.fontStore.style, 2);
                }
                break;
        }
        // Preview and save run after every change, including for a checkbox id that matches
        // neither case.
        fontActivity.fontStore.applyTo(fontActivity.editText);
        fontActivity.saveFontSettings();
    }
}
