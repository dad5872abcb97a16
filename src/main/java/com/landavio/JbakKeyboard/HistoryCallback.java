/*
 * Handles picks in the clipboard list. fullText recovers a record's whole text from the clipboard
 * store by its time, and invoke either deletes that record or types its text through ServiceJbKbd.
 */
package com.landavio.JbakKeyboard;

import android.database.Cursor;

/**
 * The clipboard list: a pick pastes the whole record (also copying it when paste-copy is on, with
 * Enter after it when Enter-at-end is on); in delete-record mode it deletes the record instead and
 * the list stays open. Item -1000 is the text of the template editor.
 */
final class HistoryCallback extends DialogCallback {
    final Macros menu;

    HistoryCallback(Macros menu) {
        this.menu = menu;
    }

    /** The whole text of a list item: its clipboard record (found by time), else the item's text. */
    static String fullText(MenuEntry item) {
        // The editor's text is read without clearing it.
        if (item.id == -1000)
            return InputSender.getCurrentText(false);
        Cursor c = AppSettings.getClipboardStore().queryAll();
        if (c != null) {
            // Walks the cursor backwards from its current row, matching column 2 against the
            // item's time and returning column 0; the cursor is closed on every path.
            try {
                do
                    if (c.getLong(2) == item.time)
                        return c.getString(0);
                while (c.moveToPrevious());
            } finally {
                c.close();
            }
        }
        return item.text;
    }

    @Override
    public int invoke(Object id, Object item) {
        MenuEntry entry = (MenuEntry) item;
        // The editor item (-1000) is never deleted, even in delete mode.
        if (Macros.deleteRecordChecked && entry.id != -1000) {
            Macros.deleteClipboardRecord(entry.time);
            int pos = menu.items.indexOf(entry);
            menu.items.remove(pos);
            // Once the entry at pos is removed, Macros.shiftItemIds renumbers from pos and the
            // grid is redrawn.
            Macros.shiftItemIds(menu, pos);
            menu.menuGrid.invalidateViews();
            Macros.refreshIfEmpty();
            return 1;
        }
        String text = fullText(entry);
        // A null text types nothing and records nothing.
        if (text == null)
            return 0;
        ServiceJbKbd.instance.typeText(text, AppSettings.enterEnd);
        AppSettings.addRecentText(text);
        if (AppSettings.pasteCopy)
            AppSettings.copyToClipboard(ServiceJbKbd.instance, text, false);
        return 0;
    }
}
