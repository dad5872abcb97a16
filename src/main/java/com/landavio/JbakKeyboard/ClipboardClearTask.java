/*
 * On the positive dialog button, deletes all rows of the tClipbrd table, then restores the
 * keyboard and clears Macros state. It returns 0 in every case.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class ClipboardClearTask extends DialogCallback{

	final MenuCommandHandler owner;
	
	ClipboardClearTask(MenuCommandHandler owner)
	{
		super();
		this.owner = owner;
	}
	@Override
	public int invoke(Object arg1, Object arg2) {
		
		if (((Integer)arg1).intValue() == DialogInterface.BUTTON_POSITIVE)
		{
			AppSettings.getDatabase().execSql("DELETE FROM tClipbrd");
			Macros.restoreKeyboard();
			Macros.clearState();
		}
		return 0;
	}

	
}
