/*
 * Applies a color chosen from the named-color list to ColorPicker's static state, then either
 * loads it into the picker or copies it.
 */
package com.landavio.JbakKeyboard;

import com.landavio.color.ColorNames;

final class ColorPickerCallback extends DialogCallback {
 final ColorPicker picker;
 
 ColorPickerCallback(ColorPicker picker){
		this.picker = picker;
	}
	  @Override
  public final int invoke(Object position, Object asDialog) {
		boolean copy = (Boolean)asDialog;
		ColorPicker.pendingColor = (Integer)position;
		ColorPicker.color = ColorNames.colors[ColorPicker.pendingColor];
		// false loads the channels, bars and display and returns 0; true copies the hex text, e.g.
		// "0xff00ff00", and returns 1.
		if(!copy){
			ColorPicker.setChannels(ColorPicker.color);
			picker.syncBars();
            picker.updateDisplay();
			return 0;
		}
		AppSettings.copyToClipboard(picker.activity, String.format("0x%08x", ColorPicker.color), true);
		return 1;
  }
}
