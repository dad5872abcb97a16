/*
 * Click handler for PopupKbdSetting's colour buttons: a ColorPicker is inflated, then shown for
 * the EditText whose id is one below the clicked button's.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.EditText;

/**
 * Opens a color picker for the color field paired with the clicked button.
 */
final class ColorFieldClickListener implements View.OnClickListener {
    final PopupKbdSetting settings;

    ColorFieldClickListener(PopupKbdSetting settings) {
        this.settings = settings;
    }

    // The color edit field has the id right before the button's id
    public final void onClick(View v) {
        ColorPicker colorPicker = (ColorPicker)settings.getLayoutInflater().inflate(R.layout.picker, null);
        if (colorPicker != null) {
            // Relies on the resource id order; if no view has that id, no picker is shown.
            EditText edt = (EditText)settings.findViewById(v.getId() - 1);
            if (edt != null) {
                // The picker is shown on the static PopupKbdSetting.activeInstance, while the
                // inflater and the field come from settings.
                colorPicker.show(PopupKbdSetting.activeInstance, edt, false);
            }
        }

    }
}
