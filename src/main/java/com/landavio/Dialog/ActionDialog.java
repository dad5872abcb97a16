package com.landavio.Dialog;

import android.content.Context;

public abstract class ActionDialog
{
	/**
	 * Showing the dialog happens in the constructor; onConfirmed runs only on result -1.
	 */
	public ActionDialog(Context context, String text) {
		DialogHelper.showYesNoDialog(context, text, new DialogCallback(this));
	}

	public abstract void onConfirmed();
}
