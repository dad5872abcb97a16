/*
 * Keeps one shared OverlayManager, created lazily by the first get call. It records the last
 * button action and its time whenever reset is called.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

/**
 * The overlay the keyboard shows over its keys (the popup panel): each button action resets it,
 * noting what acted last and when.
 */
final class OverlayManager {
    private static OverlayManager instance;
    /** What acted last (1: a popup panel button) and when (ms). */
    int lastAction = 0;
    long lastTime = 0;

    static OverlayManager get(Context c) {
        if (instance == null)
            instance = new OverlayManager();
        return instance;
    }

    /**
     * Stamps the action with the current wall-clock time, so lastTime grows with each reset.
     */
    void reset(int action) {
        lastAction = action;
        lastTime = System.currentTimeMillis();
    }
}
