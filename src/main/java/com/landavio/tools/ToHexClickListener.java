/*
 * Toggles hex entry for the end code. It stores 1 or 0 in toCodeHex, which RangeWriteTask uses to
 * parse in base 16 or 10, then refreshes input field 2 and converts the number already typed.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ToHexClickListener implements View.OnClickListener {

	final SaveCharsRangeDialog owner;

	ToHexClickListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox)view).isChecked();
		owner.toCodeHex = checked?1:0;
		owner.showInputMode(2, owner.toType);
		SaveCharsRangeDialog.convertNumberBase(owner.toEditText, checked);
	}
}
