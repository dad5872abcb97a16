package com.landavio.tools;

final class DelayedSelectRunnable implements Runnable {
	final SelectPositionCallback callback;
    private final int index;
	DelayedSelectRunnable(SelectPositionCallback callback, int index) { this.callback = callback; this.index = index; }

	/**
	 * Runs 200 ms after the overshoot selection and moves the cursor to the exact position of contents entry index.
	 */
	@Override
	public final void run() {callback.activity.editText.setSelection(callback.activity.contents.get(index).position);}
}
