/*
 * Dispatches clicks in the in-keyboard menu, which `Macros` owns and which is passed in at
 * construction. A view tagged with a `MenuEntry` goes to the menu's callback. Any other view is
 * matched by its id. Most buttons work on static state shared through `Macros` and `AppSettings`:
 * they flip a flag, then redraw the bullet, the grid or the button row, or rebuild the keyboard
 * through `Macros.applyKeyboard`.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.GridView;

/**
 * Clicks in the in-keyboard menu: an item runs the menu's callback with its id (the menu then
 * closes unless it is pinned); the bar's buttons close, pin, scroll, search, clear or switch modes.
 */
final class MenuClickListener implements View.OnClickListener {
    /** The clipboard bar's buttons that its settings switch (Macros.enabledFlags) and their names; the first four
     *  have an option to check too. */
    static final int[] SETTING_FLAGS = {1, 2, 4, 16, 8, 32, 64, 128, 256, 512};
    /**
     * Paired with `SETTING_FLAGS` by index, so both arrays must keep the same length and order;
     * index 3 pairs flag 16 with delete mode.
     */
    static final int[] SETTING_TEXTS = {R.string.mm_delrec, R.string.mm_enter_end, R.string.mm_paste_copy,
            R.string.mm_delete_mode, R.string.mm_multiclipboard, R.string.mm_synchronize, R.string.clear,
            R.string.show_pencil, R.string.help, R.string.search};
    final Macros owner;

    MenuClickListener(Macros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MenuEntry) {
            MenuEntry item = (MenuEntry) v.getTag();
            // Uses the menu's own callback when one is set, else `defaultCallback`.
            DialogCallback cb = owner.callback != null ? owner.callback : owner.defaultCallback;
            // Stored before the callback runs, so the callback can read which row was picked; it
            // is -1 if the item is not in `items`.
            Macros.selectedIndex = owner.items.indexOf(item);
            boolean keep = cb.invoke(item.id, item) != 0;
            // A zero result closes the menu, but only while this menu is still `Macros.instance`;
            // a menu that has replaced it stays shown.
            if (!keep && Macros.instance == owner)
                Macros.applyKeyboard();
            return;
        }
        GridView grid = owner.menuGrid;
        int id = v.getId();
        if (id == R.id.close) {
            // Closing also unpins, so the next menu opens unpinned.
            AppSettings.fixMenuState = false;
            Macros.applyKeyboard();
        } else if (id == R.id.fiks_menu) {
            AppSettings.fixMenuState = !AppSettings.fixMenuState;
            // Only the button row changes here; the grid keeps its contents.
            owner.updateButtonVisibility();
        } else if (id == R.id.to_start) {
            grid.setSelection(0);
        } else if (id == R.id.to_end) {
            grid.setSelection(owner.items.size() - 1);
        } else if (id == R.id.clpb_search) {
            Macros.showSearchDialog();
        } else if (id == R.id.clear) {
            // Delete mode is switched off before the list is cleared and the keyboard is rebuilt.
            Macros.deleteModeChecked = false;
            AppSettings.getClipboardStore().clearAll();
            Macros.applyKeyboard();
        } else if (id == R.id.del_mode) {
            // Each of these toggles flips one flag and redraws only the clicked button's bullet,
            // without rebuilding the menu.
            Macros.deleteModeChecked = !Macros.deleteModeChecked;
            Macros.setBulletIcon((android.widget.Button) v, Macros.deleteModeChecked);
        } else if (id == R.id.clipboard_del_record) {
            Macros.deleteRecordChecked = !Macros.deleteRecordChecked;
            Macros.setBulletIcon((android.widget.Button) v, Macros.deleteRecordChecked);
        } else if (id == R.id.paste_copy) {
            AppSettings.pasteCopy = !AppSettings.pasteCopy;
            Macros.setBulletIcon((android.widget.Button) v, AppSettings.pasteCopy);
        } else if (id == R.id.clipboard_enter_end) {
            AppSettings.enterEnd = !AppSettings.enterEnd;
            Macros.setBulletIcon((android.widget.Button) v, AppSettings.enterEnd);
        } else if (id == R.id.show_pencil) {
            AppSettings.showPencil = !AppSettings.showPencil;
            ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            owner.updateButtonVisibility();
        } else if (id == R.id.go_clipboard) {
            Macros.showClipboardList(false);
        } else if (id == R.id.btn_backspace) {
            ServiceJbKbd.instance.processKey(-5);
        } else if (id == R.id.help) {
            AppSettings.showTextWindow(ServiceJbKbd.instance, R.string.help, AppSettings.helpText, 0);
        } else if (id == R.id.view_clipboard_in_editor) {
            Macros.showClipboardHistory();
        } else if (id == R.id.setting) {
            // a row for each bar button: its check shows the button (for help and search: hides it)
            android.widget.LinearLayout rows = new android.widget.LinearLayout(v.getContext());
            rows.setOrientation(android.widget.LinearLayout.VERTICAL);
            // The first four rows get option 3 and the rest get 2. For example, i=0 builds flag 1
            // with `mm_delrec` and option 3, and i=4 builds flag 8 with `mm_multiclipboard` and
            // option 2.
            for (int i = 0; i < SETTING_FLAGS.length; i++)
                rows.addView(owner.createCheckRow(i < 4 ? 3 : 2, SETTING_FLAGS[i], SETTING_TEXTS[i]));
            // The scroll view and the dialog are kept on the owner rather than in locals.
            owner.scrollView = new android.widget.ScrollView(v.getContext());
            owner.scrollView.addView(rows);
            owner.dialog = com.landavio.Dialog.AlertDialogBuilder.show(v.getContext(), owner.scrollView);
        }
    }
}
