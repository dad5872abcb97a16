/*
 * On dismiss, it cancels the owner's load task with interruption. It then sets taskRunning to
 * true, which is the flag RangeWriteTask polls as its stop signal.
 */
package com.landavio.tools;

import android.content.DialogInterface;

final class CancelTaskOnDismiss implements DialogInterface.OnDismissListener {

	final SaveCharsRangeDialog owner;

	CancelTaskOnDismiss(SaveCharsRangeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if(dialog != null) {
			dialog.dismiss();
		}
		if(owner.loadTask != null) {
			owner.loadTask.cancel(true);
		}
		// Once true, the write loops end with an empty result and skip saving.
		owner.taskRunning = true;
	}
}
