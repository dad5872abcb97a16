/*
 * Handles the go-to-line dialog. The keyboard is hidden on any button, and on the positive button
 * the typed number is parsed and the editor moves to that line.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.widget.EditText;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class GoLineCallback extends DialogCallback {
	final TextEditorAct activity;
    private final EditText input;
	GoLineCallback(TextEditorAct act, EditText editText) { activity = act; input = editText; }

	@Override
	public final int invoke(Object o, Object p) {
        // Runs before the button check, so cancelling also closes the keyboard.
        AppSettings.hideKeyboard();
		if((Integer)o == DialogInterface.BUTTON_POSITIVE) {
            int lineNumber = -1;
            String lineNumberStr = input.getText().toString().trim();
            try {lineNumber = Integer.parseInt(lineNumberStr);
            } catch (Throwable e) {}
            // Unparsable text leaves -1 and negative values are ignored; " 12 " trims to 12, while
            // "x" does nothing.
            if(lineNumber >= 0) activity.editText.goToLine(lineNumber);
        }
		return 0;
	}
}
