/*
 * On the positive button, opens the screen_other_preferense preference screen. The owner's parent
 * window closes for every button, and the result is 0.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class PreferencesScreenTask extends DialogCallback{

	final MenuCommandHandler owner;
	
	PreferencesScreenTask(MenuCommandHandler owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public int invoke(Object arg1, Object arg2) {
		if ((Integer)arg1 == DialogInterface.BUTTON_POSITIVE) AppSettings.showPreferenceScreen(AppSettings.getAppContext(), "screen_other_preferense");
		owner.parent.window.close();
		return 0;
	}
	

}
