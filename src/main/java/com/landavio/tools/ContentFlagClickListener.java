/*
 * Stores the checkbox state in contentFlag as 1 or 0. RangeWriteTask compares it with C_FULL to
 * put "$I: " before each area header.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ContentFlagClickListener implements View.OnClickListener {

	final SaveCharsRangeDialog owner;

	ContentFlagClickListener(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		boolean checked = ((CheckBox)view).isChecked();
		owner.contentFlag = checked?1:0;
	}
}
