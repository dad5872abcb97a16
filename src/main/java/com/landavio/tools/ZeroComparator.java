package com.landavio.tools;

import com.landavio.JbakKeyboard.ParamTask;

final class ZeroComparator
        extends ParamTask {
    ZeroComparator(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final int invoke(Object first, Object second) {
        return 0;
    }
}
