package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

final class ZeroComparator
        extends DialogCallback {
    ZeroComparator(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final int invoke(Object first, Object second) {
        return 0;
    }
}
