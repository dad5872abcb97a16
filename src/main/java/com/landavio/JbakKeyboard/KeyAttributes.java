/*
 * Holds a key's bounds, label, icon name, code and enabled flag, plus a case-insensitive index
 * lookup into AppSettings.skinKeys. Each constructor resets the fields before applying its
 * arguments.
 */
package com.landavio.JbakKeyboard;

public final class KeyAttributes {
	public int left = -1;
	public int top = -1;
	public int right = -1;
	public int bottom = -1;
	String label = null;
	public String iconName = null;
	public int code = -1;
	public boolean enabled = false;

	public KeyAttributes() {
		reset();
	}
	
	public KeyAttributes(int left, int top) {
		reset();
		this.left = left;
		this.top = top;
	}

	public KeyAttributes(int left, int top, int right, int bottom) {
		reset();
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	/**
	 * Sets top to 0 while the field initializer uses -1, so the no-argument constructor yields top
	 * 0. The two-argument constructor leaves right and bottom at -1.
	 */
	private void reset()
	{
		left = -1;
		top = 0;
		bottom = -1;
		right = -1;
		label = null;
		iconName = null;
		code = -1;
		enabled = false;
	}


	/**
	 * Case-insensitive index into AppSettings.skinKeys, or -1 when the name is absent.
	 */
	public static int indexOfName(String name) {
		int i = 0;
		for (;;) {
			if (i >= AppSettings.skinKeys.length) {
				return -1;
			}
			if (AppSettings.skinKeys[i].compareToIgnoreCase(name) == 0)
				break;
			i += 1;
		}
		return i;
	}
}
