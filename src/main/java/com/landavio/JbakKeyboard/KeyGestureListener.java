/*
 * Keeps a reference to its KeyboardScrollPanel; every gesture callback is the
 * SimpleOnGestureListener default.
 */
package com.landavio.JbakKeyboard;

import android.view.GestureDetector;

/** Gestures on the scroll panel's keys: none acts beyond the taps and long presses the keys handle. */
final class KeyGestureListener extends GestureDetector.SimpleOnGestureListener {
    final KeyboardScrollPanel panel;

    KeyGestureListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }
}
