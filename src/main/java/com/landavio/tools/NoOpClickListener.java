/*
 * Reads the clicked view's id and discards it, so clicks change nothing.
 */
package com.landavio.tools;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	final TextEditorAct activity;
	NoOpClickListener(TextEditorAct act) { activity = act; }

	@Override
	public final void onClick(View v) {
		v.getId();
	}
}
