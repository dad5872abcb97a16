/*
 * When a spinner item is picked, rebuilds the preview by formatting the string given at
 * construction with the chosen position. The result is kept in previewString.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

final class FontItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final FontViewerAct activity;
	private final String value;
	FontItemSelectedListener(FontViewerAct act, String s) { activity = act; value = s; }

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Skipped while the preview view is null, so previewString keeps its old value.
		if(activity.previewText != null) {
			activity.previewString = activity.formatPreview(value, position);
			activity.previewText.setText(activity.previewString);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> p) {}}
