package com.landavio.JbakKeyboard;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.landavio.Dialog.DialogHelper;

import java.util.ArrayList;

/**
 * The multi-clipboard's list, newest entry first (after InputSender's current text, when there is
 * one): a pick types the entry, a long press opens it in the template editor.
 */
final class ClipboardList {
    /** Shows the list; nothing is shown while the clipboard is empty. The list has no help text to
     *  put back, so restoreHelp changes nothing here. */
    static void show(boolean restoreHelp) {
        final Context c = AppSettings.getContext();
        final ArrayList<String> items = new ArrayList<String>();
        String current = InputSender.getCurrentText(false);
        if (current != null)
            items.add(current);
        Cursor cur = AppSettings.getClipboardStore().queryAll();
        if (cur != null) {
            do
                items.add(cur.getString(0));
            while (cur.moveToPrevious());
            cur.close();
        }
        if (items.isEmpty())
            return;
        DialogHelper.showListDialog(c, new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, items),
                c.getString(R.string.mm_multiclipboard), new ClipboardPickCallback(items))
                .getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (DialogHelper.dialog != null)
                    DialogHelper.dialog.dismiss();
                c.startActivity(new Intent(c, TplEditorAct.class).putExtra("", position).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        });
    }

    /** Types the picked entry. */
    static final class ClipboardPickCallback extends DialogCallback {
        private final ArrayList<String> items;

        ClipboardPickCallback(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int invoke(Object position, Object unused) {
            int i = (Integer) position;
            if (i >= 0 && ServiceJbKbd.instance != null)
                ServiceJbKbd.instance.onText(items.get(i));
            return 0;
        }
    }
}
