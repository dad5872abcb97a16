/*
 * Meant to be posted so it runs after layout. It fetches the drawable from the callback at run
 * time and does nothing when the menu has no title view.
 */
package com.landavio.JbakKeyboard;

import com.landavio.image.Callback;

/** Paints the menu's title with the skin's panel background, once it is laid out. */
final class SkinRunnable implements Runnable {
    final Macros menu;
    final Callback back;

    SkinRunnable(Macros menu, Callback back) {
        this.menu = menu;
        this.back = back;
    }

    @Override
    public void run() {
        if (menu.titleView != null)
            menu.titleView.setBackground(back.getDrawable());
    }
}
