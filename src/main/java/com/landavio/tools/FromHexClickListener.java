/*
 * Toggles hex entry for the start code. It stores 1 or 0 in fromCodeHex, which RangeWriteTask uses
 * to parse in base 16 or 10, then refreshes input field 1 and converts the number already typed.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class FromHexClickListener implements View.OnClickListener {

	final SaveCharsRangeDialog owner;

	FromHexClickListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox)view).isChecked();
		owner.fromCodeHex = checked?1:0;
		owner.showInputMode(1, owner.fromType);
		SaveCharsRangeDialog.convertNumberBase(owner.fromEditText, checked);
	}
}
