/*
 * Shows help via AppSettings.showHelp whenever the attached view is clicked, whichever view it is.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.AppSettings;

final class HelpClickListener implements View.OnClickListener {
	final TextEditorAct activity;
	HelpClickListener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {
		AppSettings.showHelp();
	}
}
