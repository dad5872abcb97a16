package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

/**
 * Moves the editor's cursor to the contents entry chosen by index, in two steps.
 */
final class SelectPositionCallback extends DialogCallback {
	final TextEditorAct activity;
	SelectPositionCallback(TextEditorAct act) { activity = act; }

	@Override
	public final int invoke(Object o, Object p) {
		int index = (Integer) o;
		try {
			if(activity.editText != null) {
				int mpos = activity.editText.getText().toString().length();
				// Overshoots 1000 chars, clamped to length minus one; target 200 in 700 chars
				// selects 699.
				int spos = activity.contents.get(index).position + 1000;
				if(spos >= mpos) spos = mpos - 1;
				activity.editText.requestFocus();
				activity.editText.setSelection(spos);
				// After 200 ms DelayedSelectRunnable sets the exact position; errors, e.g. a bad
				// index, are swallowed.
				activity.editText.postDelayed(new DelayedSelectRunnable(this, index), 200L);
			}
		} catch (Throwable e) {}
		return 0;
	}

}
