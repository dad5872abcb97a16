/*
 * Acts only on the negative button. It reads the typed text and keeps its last Unicode code point,
 * then selects that code point in the font grid when an adapter exists. It also puts the last
 * character at the front of the recent list and shows the code point as U+ hex.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.widget.EditText;

import com.landavio.JbakKeyboard.DialogCallback;

import java.util.ArrayList;

final class CodePointInputCallback extends DialogCallback {
	final FontViewerAct activity;
    private final EditText input;
	CodePointInputCallback(FontViewerAct act, EditText editText) { activity = act; input = editText; }

	@Override
	public final int invoke(Object o, Object p) {
		if((Integer)o==DialogInterface.BUTTON_NEGATIVE) {
            FontViewerAct.inputText=input.getText().toString();
            // Empty input changes nothing, so codePoint keeps its previous value.
            if(FontViewerAct.inputText!=null&FontViewerAct.inputText.length()>0) {
                int index = 0;
                // Steps by code point, so a surrogate pair counts once; for "ab" the loop ends
                // with codePoint 0x62.
                while (index < FontViewerAct.inputText.length()) {
                    FontViewerAct.codePoint=FontViewerAct.inputText.codePointAt(index);
                    index += Character.charCount(FontViewerAct.codePoint);
                }
                if(activity.adapter!=null) {
                    FontViewerAct.grid.requestFocus();
                    // The code point value is passed directly as the grid position.
                    FontViewerAct.grid.setSelection(FontViewerAct.codePoint);
                    FontViewerAct.selectedCodePoint=FontViewerAct.codePoint;
                }
                ArrayList<String> items = FontViewerAct.recentChars;
                // Takes the last one or two chars, so a supplementary character keeps both
                // surrogates; newest entries go to index 0.
                items.add(0, FontViewerAct.inputText.substring(FontViewerAct.inputText.length() - Character.charCount(FontViewerAct.codePoint)));
                // Pads to at least four upper-case hex digits: 0x62 shows as U+0062, 0x1F600 as
                // U+1F600.
                if(FontViewerAct.hexInput!=null)FontViewerAct.hexInput.setText("U+"+String.format("%04x", FontViewerAct.codePoint).toUpperCase());
            }
        }
		return 0;
	}

}
