/*
 * Resizes a frame to five eighths of its unconstrained measured width.
 */
package com.landavio.JbakKeyboard;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

final class KeyboardWidthAdjuster implements Runnable {
    
    final ServiceJbKbd service;
    private final FrameLayout frame;
    
    KeyboardWidthAdjuster(ServiceJbKbd service, FrameLayout frame) {
        this.service = service;
        this.frame = frame;
    }

    @Override
    public final void run() {
        frame.measure(0, 0);
        int width = frame.getMeasuredWidth();
        // With integer steps, 400 becomes 500 and then 250, which is 5/8 of 400.
        width += width / 4;
        width /= 2;
        // The frame's parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frame.getLayoutParams();
        params.width = width;
        frame.setLayoutParams(params);
    }
}
