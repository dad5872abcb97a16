/*
 * Receives the key events of SetFontActivity's preview KeyboardView and inserts their text into
 * activity.editText through AppSettings.insertText; presses, releases and swipes are ignored.
 */
package com.landavio.JbakKeyboard;

import android.inputmethodservice.KeyboardView;

/** The font screen's keyboard preview types its keys into the sample field. */
final class FontKeyActionListener implements KeyboardView.OnKeyboardActionListener {
    final SetFontActivity activity;

    FontKeyActionListener(SetFontActivity activity) {
        this.activity = activity;
    }

    @Override public void onKey(int primaryCode, int[] keyCodes) {
        // Codes of zero or below, such as the library's negative shift and delete codes, insert
        // nothing; a positive code becomes one char.
        if (primaryCode > 0)
            AppSettings.insertText(activity.editText, String.valueOf((char) primaryCode));
    }

    @Override public void onText(CharSequence text) {
        AppSettings.insertText(activity.editText, text.toString());
    }

    @Override public void onPress(int primaryCode) {}
    @Override public void onRelease(int primaryCode) {}
    @Override public void swipeLeft() {}
    @Override public void swipeRight() {}
    @Override public void swipeDown() {}
    @Override public void swipeUp() {}
}
