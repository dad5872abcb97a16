/*
 * Handles SetFontActivity's buttons for the font and the full-screen editor colours. A font reset
 * saves a default FontSettings under activity.prefKey and recreates the screen. Colours are edited
 * through a ColorPicker bound to a new EditText that is not added to any layout here; the picker's
 * callback parses that field back to an int, stores it in AppSettings and saves with
 * persistEditSettings(false), while the colour reset saves with true.
 */
package com.landavio.JbakKeyboard;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.landavio.ctrl.FontSettings;

/** The font screen's buttons: default font, the full-screen editor's colours and their defaults. */
final class FontClickListener implements View.OnClickListener {
    final SetFontActivity activity;

    FontClickListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.es_font_def:
                // the default style is stored and the screen opened again with it
                new FontSettings().saveToPreference(AppSettings.getPreferences(), activity.prefKey);
                activity.recreate();
                break;
            case R.id.es_fulledit_def_color:
                AppSettings.editBackColor = Color.WHITE;
                AppSettings.editTextColor = Color.BLACK;
                activity.persistEditSettings(true);
                break;
            case R.id.es_fulledit_back_color:
            case R.id.es_fulledit_text_color:
                // The picker writes the colour into a field; the consumer takes it from there.
                final boolean back = v.getId() == R.id.es_fulledit_back_color;
                EditText field = new EditText(activity);
                // Current colour as eight hex digits with a 0x prefix: white becomes "0xffffffff".
                field.setText(String.format("0x%08x", back ? AppSettings.editBackColor : AppSettings.editTextColor));
                ColorPicker picker = (ColorPicker) activity.getLayoutInflater().inflate(R.layout.picker, null);
                picker.setCallback(new EditTextConsumer() {
                    @Override
                    public void applyEditText(EditText et) {
                        // Parsed in base 16 from whatever text the picker left in the field.
                        int color = AppSettings.parseIntSafe(et.getText().toString(), 16);
                        if (back)
                            AppSettings.editBackColor = color;
                        else
                            AppSettings.editTextColor = color;
                        activity.persistEditSettings(false);
                    }
                });
                picker.show(activity, field, false);
                break;
        }
    }
}
