/*
 * Dialog callback for a Unicode area picker: it puts the chosen area's name on the button that
 * opened the picker and stores the index as the range's start or end area. It always returns 0.
 */
package com.landavio.tools;

import android.widget.Button;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

final class AreaSelectCallback extends DialogCallback {

	final SaveCharsRangeDialog owner;
	private final Button button;

	AreaSelectCallback(SaveCharsRangeDialog owner, Button button) {
		this.owner = owner;
		this.button = button;
	}

	@Override
	public final int invoke(Object selected, Object param) {
		// An index outside unicodeAreas leaves both the button and the stored index unchanged.
		if(((Integer)selected).intValue() >= 0 && ((Integer)selected).intValue() < owner.activity.unicodeAreas.length) {
			this.button.setText(owner.activity.unicodeAreas[((Integer)selected).intValue()]);
			// The button's id tells the two pickers apart. Any other id updates the label but
			// stores no index.
			switch(this.button.getId()) {
			case R.id.fvscr_from_unicode_area:
				owner.fromAreaIndex = ((Integer)selected).intValue();
				break;
			case R.id.fvscr_to_unicode_area:
				owner.toAreaIndex = ((Integer)selected).intValue();
			}
		}

		return 0;
	}
}
