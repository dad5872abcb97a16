/*
 * Stores the clicked check box's state in the editor's pending paragraph-number flag, which
 * SettingsApplyCallback compares and saves.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class ShowNumberParagraphCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	ShowNumberParagraphCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {activity.tmpShowNumberParagraph=((CheckBox)v).isChecked();}}
