/*
 * A dialog callback that ignores both arguments and always reports 0, leaving all state unchanged.
 */
package com.landavio.JbakKeyboard;

final class NoOpCallback extends DialogCallback {
    
    final KeyboardPanel owner;
    
    NoOpCallback(KeyboardPanel owner) {
        this.owner = owner;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        return 0;
    }
}
