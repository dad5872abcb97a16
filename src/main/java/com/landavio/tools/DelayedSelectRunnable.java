package com.landavio.tools;

final class DelayedSelectRunnable implements Runnable {
	final SelectPositionCallback outer;
    private final int position;
	DelayedSelectRunnable(SelectPositionCallback callback, int iter) { outer = callback; position = iter; }

	/**
	 * Runs 200 ms after the overshoot selection and moves the cursor to the exact stored position.
	 */
	@Override
	public final void run() {outer.activity.editText.setSelection(outer.activity.contents.get(position).position);}
}
