/*
 * Logs a long-reading error, then passes the thread and exception to the editor's saved default
 * handler.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.AppSettings;

final class LongReadingExceptionHandler implements Thread.UncaughtExceptionHandler {
	final TextEditorAct activity;
	LongReadingExceptionHandler(TextEditorAct act) { activity = act; }

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		AppSettings.log("error - long reading.");
		activity.defaultExceptionHandler.uncaughtException(t, e);
	}
}
