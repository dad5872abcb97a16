/*
 * Dialog callback that unboxes the button code, so a non-Integer argument throws, and returns 0.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

final class FontViewerCallback extends DialogCallback {
	final FontViewerAct activity;
	FontViewerCallback(FontViewerAct act) { activity = act; }

	@Override
	public final int invoke(Object o, Object p) {((Integer)o).intValue();
	return 0;}}
