/*
 * Handler that processes messages on the looper passed to its constructor. It holds a reference to
 * the owning range dialog.
 */
package com.landavio.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

	final SaveCharsRangeDialog owner;

	MessageHandler(SaveCharsRangeDialog owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		int what = message.what;
	}
}
