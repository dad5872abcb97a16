package com.landavio.JbakKeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;

/** The keyboard service that Android binds to the focused editor. */
public class ServiceJbKbd extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    public static ServiceJbKbd instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override public void onPress(int primaryCode) {}
    @Override public void onRelease(int primaryCode) {}
    @Override public void onKey(int primaryCode, int[] keyCodes) {}
    @Override public void onText(CharSequence text) {}
    @Override public void swipeLeft() {}
    @Override public void swipeRight() {}
    @Override public void swipeDown() {}
    @Override public void swipeUp() {}

    // ---- dialog layer (issue 5): dialogs hide the keyboard's view and put it back ----
    /** Nonzero while a dialog keeps the keyboard's view hidden. */
    public int keyboardState = 0;

    public void hideKeyboard() {
        keyboardState = 1;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.INVISIBLE);
    }

    public void restoreInputView() {
        keyboardState = 0;
        getWindow().getWindow().getDecorView().setVisibility(android.view.View.VISIBLE);
    }
}
