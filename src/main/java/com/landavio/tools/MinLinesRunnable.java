/*
 * Sets the editor's minimum lines to total minus offset, e.g. 500 and 100 give 400; errors are
 * ignored.
 */
package com.landavio.tools;

final class MinLinesRunnable implements Runnable {
	final TextEditorAct activity;
	MinLinesRunnable(TextEditorAct act) { activity = act; }

	@Override
	public final void run() {
		try {activity.editText.setMinLines(activity.editText.lineCountTotal - activity.editText.lineCountOffset);}
		catch (Throwable e) {}
	}
}
