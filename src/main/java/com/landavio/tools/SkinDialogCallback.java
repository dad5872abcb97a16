/*
 * Maps the dialog's answer to an applyAction code: 1 only for the positive button while
 * currentSkinName is set, and 2 in every other case, including the positive button before any skin
 * was made.
 */
package com.landavio.tools;

import android.content.DialogInterface;

import com.landavio.JbakKeyboard.DialogCallback;

/** Apply loads the generated skin into the constructor (1); Close restores the skin the keyboard had (2). */
final class SkinDialogCallback extends DialogCallback {
    private final SkinGenerator generator;

    SkinDialogCallback(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        generator.applyAction((Integer) o1 == DialogInterface.BUTTON_POSITIVE && generator.currentSkinName != null ? 1 : 2);
        return 0;
    }
}
