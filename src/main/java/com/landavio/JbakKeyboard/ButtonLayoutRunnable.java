/*
 * Adjusts a button's FrameLayout placement to a 50-pixel bottom margin and gravity 80, and when
 * ViewStyler has a typeface it sets 20 sp text and an empty icon.
 */
package com.landavio.JbakKeyboard;

import android.widget.Button;
import android.widget.FrameLayout;

import com.landavio.ctrl.ViewStyler;

final class ButtonLayoutRunnable implements Runnable {
    
    final ServiceJbKbd service;
    private final Button button;
    
    ButtonLayoutRunnable(ServiceJbKbd service, Button button) {
        this.service = service;
        this.button = button;
    }

    @Override
    public final void run() {
        // The button's parent must be a FrameLayout, since its layout params are cast to that
        // type.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        params.bottomMargin = 50;
        params.gravity = 80;
        button.setLayoutParams(params);
        if (ViewStyler.typeface != null) {
            button.setTextSize(20.0f);
            ViewStyler.setIcon(button, new char[0]);
        }
    }
}
