package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.GridView;

/**
 * Clicks in the in-keyboard menu: an item runs the menu's callback with its id (the menu then
 * closes unless it is pinned); the bar's buttons close, pin, scroll, search, clear or switch modes.
 */
final class MenuClickListener implements View.OnClickListener {
    final Macros owner;

    MenuClickListener(Macros owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MenuEntry) {
            MenuEntry item = (MenuEntry) v.getTag();
            DialogCallback cb = owner.callback != null ? owner.callback : owner.defaultCallback;
            Macros.selectedIndex = owner.items.indexOf(item);
            boolean keep = cb.invoke(item.id, item) != 0;
            if (!keep && Macros.instance == owner)
                Macros.applyKeyboard();
            return;
        }
        GridView grid = owner.menuGrid;
        int id = v.getId();
        if (id == R.id.close) {
            AppSettings.fixMenuState = false;
            Macros.applyKeyboard();
        } else if (id == R.id.fiks_menu) {
            AppSettings.fixMenuState = !AppSettings.fixMenuState;
            owner.updateButtonVisibility();
        } else if (id == R.id.to_start) {
            grid.setSelection(0);
        } else if (id == R.id.to_end) {
            grid.setSelection(owner.items.size() - 1);
        } else if (id == R.id.clpb_search) {
            Macros.showSearchDialog();
        } else if (id == R.id.clear) {
            Macros.deleteModeChecked = false;
            AppSettings.getClipboardStore().clearAll();
            Macros.applyKeyboard();
        } else if (id == R.id.del_mode) {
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
        }
    }
}
