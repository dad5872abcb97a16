/*
 * Dialog callback that sets the input display type for the current orientation, saves both
 * orientation types as string preferences, and reloads settings.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class PortraitLandscapeTypeTask extends DialogCallback{

	@Override
	public int invoke(Object arg1, Object arg2) {
        // Positive sets the type to 1 in either orientation, while neutral sets landscape to 2 but
        // portrait to 0. Any other button changes nothing but still saves and reloads.
        // ServiceJbKbd.instance must be set.
        if ((Integer)arg1 == DialogInterface.BUTTON_POSITIVE /* full */)
        {
        	if (AppSettings.isLandscape(ServiceJbKbd.instance))
        		ServiceJbKbd.instance.landscapeType = 1;
        	else
        		ServiceJbKbd.instance.portraitType = 1;
			AppSettings.showLongToast(R.string.full_display_input_toast);
        }
        else if ((Integer)arg1 == DialogInterface.BUTTON_NEUTRAL)
        {
        	if (AppSettings.isLandscape(ServiceJbKbd.instance))
        		ServiceJbKbd.instance.landscapeType = 2;
        	else
        		ServiceJbKbd.instance.portraitType = 0;
        }
        AppSettings.getPreferences().edit().putString("portrait_type",""+ServiceJbKbd.instance.portraitType).commit();
        AppSettings.getPreferences().edit().putString("landscape_type",""+ServiceJbKbd.instance.landscapeType).commit();
        AppSettings.reloadSettings();
		return 0;
	}

}
