/*
 * Dialog callback that ignores both arguments and always returns 0. It keeps a reference to its
 * owning range dialog.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

final class ZeroResultCallback extends DialogCallback {

	final SaveCharsRangeDialog owner;

	ZeroResultCallback(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final int invoke(Object param, Object param2) {
		return 0;
	}
}
