/*
 * Stores the clicked check box's state in the editor's pending line-number flag, which
 * SettingsApplyCallback compares and saves.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ShowNumberLineCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	ShowNumberLineCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {activity.tmpShowLineNumbers=((CheckBox)v).isChecked();}}
