/*
 * Handles long presses only on views tagged with a `MenuEntry`, and returns false for any other
 * view so the press stays unhandled. In menu type 2, with the pencil shown and a non-negative id,
 * it opens the editor; otherwise it shows the full text.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

/**
 * A long press on a menu item (clipboard records, templates, key codes) opens its whole text in the text window; on a
 * clipboard record that shows the pencil it opens the record in the template editor.
 */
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
        // A negative id never opens the editor and falls through to the text window.
        if (owner.menuType == 2 && AppSettings.showPencil && item.id >= 0) {
            // the editor numbers the list with the template editor's text first, when there is one
            AppSettings.runActivityWithExtra(TplEditorAct.class, ServiceJbKbd.instance, "",
                    item.id + (InputSender.getCurrentText(false) != null ? 1 : 0));
            return true;
        }
        AppSettings.showTextWindow(ServiceJbKbd.instance, R.string.mm_multiclipboard, HistoryCallback.fullText(item), 0);
        return true;
    }
}
