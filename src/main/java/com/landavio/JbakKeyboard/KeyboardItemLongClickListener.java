package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Returning true marks the long press as consumed, so the grid does not treat it as an item click.
 */
final class KeyboardItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final Macros owner;
	
	KeyboardItemLongClickListener(Macros owner)
	{
		this.owner = owner;
	}
	// Long clicks on grid items are consumed without any action
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		return true;
	}
}
