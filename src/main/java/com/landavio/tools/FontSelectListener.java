/*
 * Records the chosen spinner position as the pending font id; SettingsApplyCallback saves it and
 * changes the typeface only if it differs.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

final class FontSelectListener implements AdapterView.OnItemSelectedListener {
	final TextEditorAct activity;
	FontSelectListener(TextEditorAct act) { activity = act; }

	@Override
	public final void onItemSelected(AdapterView<?> p, View v, int i, long id) {activity.tmpFont=i;}
	@Override
	public final void onNothingSelected(AdapterView<?> p) {}}
