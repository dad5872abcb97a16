package com.landavio.Dialog;

import android.app.AlertDialog;
import android.content.Context;

public abstract class ActionDialog
{
	/** The confirmation shown last (until closed), and the last one even when closed (show() asks it again). */
	public static ActionDialog instance = null;
	static ActionDialog last = null;
	String text;
	AlertDialog dialog;

	/**
	 * Showing the dialog happens in the constructor; onConfirmed runs only on result -1.
	 */
	public ActionDialog(Context context, String text) {
		this.text = text;
		instance = last = this;
		dialog = DialogHelper.showYesNoDialog(context, text, new ConfirmCallback(this));
	}

	public abstract void onConfirmed();

	/** Closes this confirmation unanswered. */
	public void close() {
		if (dialog != null)
			dialog.dismiss();
		if (instance == this)
			instance = null;
	}

	/** Asks the last confirmation again, with text (or its own question when null). */
	public static void show(Context context, String text) {
		if (last == null)
			return;
		last.text = text != null ? text : last.text;
		instance = last;
		last.dialog = DialogHelper.showYesNoDialog(context, last.text, new ConfirmCallback(last));
	}
}
