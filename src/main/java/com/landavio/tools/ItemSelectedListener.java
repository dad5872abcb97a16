/*
 * Routes spinner selections in the range dialog to the owner's fields by spinner id. The two type
 * spinners also refresh their input field (1 for start, 2 for end) to match the new mode.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

import com.landavio.JbakKeyboard.R;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final SaveCharsRangeDialog owner;

	ItemSelectedListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Autosize is turned off on every selection, before the id is checked.
		owner.setAutoSizeEnabled(false);
		switch(parent.getId()) {
		case R.id.fvscr_from_sp:
			owner.fromType = position;
			owner.showInputMode(1, owner.fromType);
			break;
		case R.id.fvscr_to_sp:
			owner.toType = position;
			owner.showInputMode(2, owner.toType);
			break;
		case R.id.fvscr_spwrite_area:
			owner.writeAreaIndex = position;
			break;
		case R.id.fvscr_spseparator:
			owner.separatorIndex = position;
			break;
		case R.id.fvscr_spcnt_symb:
			owner.countSymbIndex = position;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {}
}
