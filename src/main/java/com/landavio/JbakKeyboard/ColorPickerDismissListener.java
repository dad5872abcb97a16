/*
 * Closes the picker whenever its dialog is dismissed and clears picker.dialog, so later null
 * checks skip dismissing it again.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class ColorPickerDismissListener implements DialogInterface.OnDismissListener {
 final ColorPicker picker;
 
 ColorPickerDismissListener(ColorPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
       picker.dismiss();
       picker.dialog = null;
	}

}
