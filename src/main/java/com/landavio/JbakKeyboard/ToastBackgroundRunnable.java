/*
 * Posted action that sets a LinearLayout's background to the dark gray toast frame drawable.
 */
package com.landavio.JbakKeyboard;

import android.widget.LinearLayout;

final class ToastBackgroundRunnable implements Runnable{

	private final LinearLayout layout;
	
	ToastBackgroundRunnable(LinearLayout layout)
	{
		this.layout = layout;
	}
	@Override
	public void run() {
		layout.setBackgroundResource(R.drawable.back_frame_gray_dark_for_toast);
	}

	
}
