/*
 * Posted to the UI thread by RangeWriteTask to show the big-file yes/no prompt with its message.
 * OpenFileCallback receives the answer.
 */
package com.landavio.tools;

import com.landavio.Dialog.DialogHelper;

final class ShowResultRunnable implements Runnable {

	final RangeWriteTask owner;
	private final String message;

	ShowResultRunnable(RangeWriteTask owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		DialogHelper.showYesNoDialog(FontViewerAct.instance, this.message, new OpenFileCallback(this));
	}
}
