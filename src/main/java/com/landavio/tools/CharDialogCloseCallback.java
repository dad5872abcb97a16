/*
 * Callback for the character dialog's close button that keeps its CharGridAdapter, ignores both
 * arguments and always returns 0.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

/** The character dialog's close button: the dialog closes, nothing else is done. */
final class CharDialogCloseCallback
        extends DialogCallback {
    CharDialogCloseCallback(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final int invoke(Object first, Object second) {
        return 0;
    }
}
