/*
 * Stores the checkbox state in saveSetting as 1 or 0. On dismiss, the range parameters are written
 * only when it is 1.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ModeCheckClickListener implements View.OnClickListener {

	final SaveCharsRangeDialog owner;

	ModeCheckClickListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox)view).isChecked();
		owner.saveSetting = checked?1:0;
	}
}
