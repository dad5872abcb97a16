/*
 * Stores the clicked check box's state in the editor's pending cursor-line highlight flag, which
 * SettingsApplyCallback compares and saves.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class CursorLineCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	CursorLineCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {activity.tmpHighlightCursorLine=((CheckBox)v).isChecked();}}
