/*
 * Handles long presses in the font viewer. Only the settings tool reacts: it asks in a yes/no
 * dialog whether to reset to defaults, and ResetDefaultsCallback gets the answer. It returns true
 * only for that view, so long presses on other views go to their default handling.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;

final class FontViewerLongClickListener implements View.OnLongClickListener {

	final FontViewerAct owner;

	FontViewerLongClickListener(FontViewerAct owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onLongClick(View view) {
		boolean handled = true;
		switch(view.getId()) {
		case R.id.fv_lltools_setting:
			String message = FontViewerAct.instance.getString(R.string.default_pref) + "\n\n" + FontViewerAct.instance.getString(R.string.are_you_sure);
			// The override is set before the dialog is shown. It picks the dark or light look from
			// whether FontViewerAct.theme is a default theme id.
			DialogHelper.setThemeOverride(ThemeUtils.themeForDark(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)));
			DialogHelper.showYesNoDialog(FontViewerAct.instance, message, new ResetDefaultsCallback(this));
			break;
		default:
			handled = false;
		}

		return handled;
	}
}
