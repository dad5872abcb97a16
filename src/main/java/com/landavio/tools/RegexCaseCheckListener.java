/*
 * Stores the check box state in the static pending regex-case flag; SettingsApplyCallback saves it
 * only while regex search is on.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class RegexCaseCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	RegexCaseCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {TextEditorAct.tmpSearchRegexCase=((CheckBox)v).isChecked();}}
