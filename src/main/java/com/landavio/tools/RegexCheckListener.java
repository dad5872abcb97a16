/*
 * Stores the check box state in the static pending regex flag, then calls refreshRegexState at
 * once rather than waiting for apply.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

final class RegexCheckListener implements View.OnClickListener {
	final TextEditorAct activity;
	RegexCheckListener(TextEditorAct act) { activity = act; }
	@Override
	public final void onClick(View v) {TextEditorAct.tmpSearchRegex=((CheckBox)v).isChecked(); activity.refreshRegexState();}}
