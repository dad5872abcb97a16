/*
 * Click handler bound to one fixed key code: each click hands that code to the service's
 * processKey, with the programmatic-input flag raised only around the call.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

final class KeyCodeClickListener implements View.OnClickListener{

	private final int keyCode;

	KeyCodeClickListener(int keyCode)
	{
		this.keyCode = keyCode;
	}
	
	@Override
	public void onClick(View view) {
		// The key is flagged as programmatic only while processKey runs.
		InputSender.programmaticInput = true;
		ServiceJbKbd.instance.processKey(keyCode);
		InputSender.programmaticInput = false;
	}
	


}
