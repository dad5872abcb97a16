/*
 * Resets the font viewer's quick-view preference: only that one key is removed, with commit so it
 * is gone before recreate runs onCreate again, which then reads the default false.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Runs after the font viewer's reset question; only a -1 result removes its stored settings and
 * rebuilds the screen.
 */
final class ResetDefaultsCallback extends DialogCallback {
	final FontViewerLongClickListener listener;
	ResetDefaultsCallback(FontViewerLongClickListener owner) { listener = owner; }

	@Override
	public final int invoke(Object o, Object p) {
		if (((Integer) o) == DialogInterface.BUTTON_POSITIVE) {
			AppSettings.getPreferences(listener.owner).edit().remove("fv_quick_view").commit();
			listener.owner.recreate();
		}
		return 0;
	}
}
