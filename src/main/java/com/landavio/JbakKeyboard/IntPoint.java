/*
 * Mutable pair of integer x and y coordinates set by the constructor.
 */
package com.landavio.JbakKeyboard;

public final class IntPoint {
	
	int x;
	int y;
	
	public IntPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
}
