/*
 * Applies a typed color on Enter: the EditText text is parsed into ColorPicker's color, then the
 * bars and display are refreshed.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class ColorPickerKeyListener implements View.OnKeyListener {
 final ColorPicker picker;
 
 ColorPickerKeyListener(ColorPicker picker){
		this.picker = picker;
	}
	@Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // Only Enter's key-down is consumed; other events return false and reach the EditText
        // normally.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
           	ColorPicker.parseColor(((EditText)view).getText().toString());
            picker.syncBars();
            picker.updateDisplay();
            handled = true;
        }
        return handled;
    }
}
