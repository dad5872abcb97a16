/*
 * Posted action that gives a TextView a transparent background (colour 0) and opaque white text.
 */
package com.landavio.JbakKeyboard;

import android.widget.TextView;

final class TextViewStyleRunnable implements Runnable{

	private final TextView view;
	
	TextViewStyleRunnable(TextView view)
	{
		this.view = view;
	}
	
	@Override
	public void run() {
		  view.setBackgroundColor(0);
		  view.setTextColor(0xffffffff);
	}

}
