/*
 * Loads a color picked from the named-color spinner into ColorPicker's static channels, mirrors
 * them onto any seek bars present and refreshes the display.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.landavio.color.ColorNames;

final class ColorPickerSpinnerListener implements AdapterView.OnItemSelectedListener {
 final ColorPicker picker;
 
 ColorPickerSpinnerListener(ColorPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onNothingSelected(AdapterView adapterView){}
	@Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id)
    {
        // A selection made while enabled is true is skipped. enabled is cleared after every call,
        // so only that one event is ignored.
        if (!picker.enabled) {
            ColorPicker.color = ColorNames.colors[pos];
            ColorPicker.setChannels(ColorPicker.color);
            // Bars may be null, so each one is set only when present.
            if (picker.alphaBar != null) {
                picker.alphaBar.setProgress(ColorPicker.alpha);
            }
            if (picker.redBar != null) {
                picker.redBar.setProgress(ColorPicker.red);
            }
            if (picker.greenBar != null) {
                picker.greenBar.setProgress(ColorPicker.green);
            }
            if (picker.blueBar != null) {
                picker.blueBar.setProgress(ColorPicker.blue);
            }
            ((Spinner)parent).setBackgroundResource(R.drawable.colors_table);
            picker.updateDisplay();
        }
        picker.enabled = false;
    }

}
