/*
 * Stores the clicked check box's state in the editor's pending bottom-line highlight flag, which
 * SettingsApplyCallback compares and saves.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class BottomLineCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	BottomLineCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {activity.tmpHighlightBottomLine=((CheckBox)v).isChecked();}}
