/*
 * Keeps Macros.enabledFlags in step with clipboard check boxes. Each box's view id is the flag
 * passed to setFlag when checked or clearBit when unchecked. The new mask is saved under
 * clipboard_flags and the owner's button visibility is refreshed.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.CheckBox;

final class ClipboardFlagCheckListener implements View.OnClickListener{

	final Macros owner;
	
	ClipboardFlagCheckListener(Macros owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(View view) {
		CheckBox check = (CheckBox)view;
		int flag = check.getId();
		if (check.isChecked())
			Macros.enabledFlags = AppSettings.setFlag(Macros.enabledFlags, flag);
		else
			Macros.enabledFlags = AppSettings.clearBit(Macros.enabledFlags, flag);
		
		AppSettings.getPreferences().edit().putInt("clipboard_flags", Macros.enabledFlags).commit();
		owner.updateButtonVisibility();
	}

	
}
