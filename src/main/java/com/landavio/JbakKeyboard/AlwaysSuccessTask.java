/*
 * Dialog callback that ignores both arguments and always returns 1.
 */
package com.landavio.JbakKeyboard;

final class AlwaysSuccessTask extends DialogCallback{

	@Override
	public int invoke(Object arg1, Object arg2) {
		return 1;
	}

}
