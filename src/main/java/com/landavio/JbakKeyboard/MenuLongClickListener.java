package com.landavio.JbakKeyboard;

import android.view.View;

/** A long press on a menu item (clipboard records, templates, key codes) opens its whole text in the text window. */
final class MenuLongClickListener implements View.OnLongClickListener {
    final Macros owner;

    MenuLongClickListener(Macros owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        if (!(v.getTag() instanceof MenuEntry))
            return false;
        MenuEntry item = (MenuEntry) v.getTag();
        AppSettings.showTextWindow(ServiceJbKbd.instance, R.string.mm_multiclipboard, HistoryCallback.fullText(item), 0);
        return true;
    }
}
