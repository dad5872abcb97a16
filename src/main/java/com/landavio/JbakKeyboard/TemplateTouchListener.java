/*
 * On release, cancel or an outside touch, cancels and clears the pending repeat, resets
 * loadingTemplate, and finishes input when the service exists. Returning false leaves other touch
 * handling, including the long click, in place.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class TemplateTouchListener implements View.OnTouchListener{


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
		{
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			v.removeCallbacks(KeyAction.repeatRunnable);
			KeyAction.repeatRunnable = null;
			KeyAction.loadingTemplate = false;
			if (ServiceJbKbd.instance != null)
				ServiceJbKbd.instance.finishInput();
			break;
		}
		return false;
	}

	
}
