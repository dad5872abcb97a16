/*
 * Simple holder pairing a text with an integer value.
 */
package com.landavio.JbakKeyboard;

public final class StringIntPair {
	
	String text;
	int value;
	
	public StringIntPair(String text, int value)
	{
		this.text = text;
		this.value = value;
	}

}
