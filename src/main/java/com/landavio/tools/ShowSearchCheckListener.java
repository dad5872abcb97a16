/*
 * Stores the clicked check box's state in the editor's pending search-button flag, which
 * SettingsApplyCallback compares and saves.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ShowSearchCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	ShowSearchCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {activity.tmpShowSearchSearch=((CheckBox)v).isChecked();}}
