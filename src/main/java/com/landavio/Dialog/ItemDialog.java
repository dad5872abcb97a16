/*
 * Shows a list of items in an AlertDialog and reports taps and long presses to a DialogCallback by
 * index. show first closes any current item dialog, then builds the subtitle and list in the
 * builder's themed context. It stores the new dialog both in the static activeDialog and in
 * DialogHelper.dialog. The dismiss listener clears activeDialog only if it still points at this
 * dialog, and then forwards to the caller's onDismiss. Row colours, when given, override the
 * highlight of the selected row.
 */
package com.landavio.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landavio.JbakKeyboard.DialogCallback;

import java.util.ArrayList;

/**
 * The item dialog: a list of items (from an adapter, or one text row per item) under a title and
 * a subtitle, with the selected item highlighted. A tap reports (index, false) to the callback
 * and closes the dialog when the callback returns 0; with longPress set, a long press reports
 * (index, true) and leaves it open. Only one item dialog is current at a time.
 */
public final class ItemDialog {

    public static ItemDialog activeDialog = null;

    final Activity activity;
    final int theme;
    final String title;
    final String subTitle;
    final boolean longPress;
    final ArrayAdapter adapter;
    final String[] items;
    final int selected;
    final DialogInterface.OnDismissListener onDismiss;
    final DialogCallback callback;
    /**
     * Optional. Rows beyond its size keep the default look.
     */
    ArrayList<ColorItem> colors = null;
    AlertDialog dialog = null;

    /** mode: a code the callers pass; nothing in the dialog depends on it. */
    public ItemDialog(Activity act, int theme, String title, String subTitle, boolean longPress,
                          ArrayAdapter adapter, String[] items, int selected, int mode,
                          DialogInterface.OnDismissListener onDismiss, DialogCallback callback) {
        this.activity = act;
        this.theme = theme;
        this.title = title;
        this.subTitle = subTitle;
        this.longPress = longPress;
        this.adapter = adapter;
        this.items = items;
        this.selected = selected;
        this.onDismiss = onDismiss;
        this.callback = callback;
    }

    /** A plain list in which a long press also reports. */
    public ItemDialog(Activity act, String[] items, DialogCallback callback) {
        // Uses theme 0 (no override), no title or subtitle, no adapter, and selected -1 so that no
        // row is highlighted.
        this(act, 0, null, null, true, null, items, -1, 0, null, callback);
    }

    /** Row colours, one per item. */
    public void setColors(ArrayList<ColorItem> colors) {
        this.colors = colors;
    }

    public void show() {
        // Closes the previous item dialog first, so only one item dialog is open at a time.
        closeCurrent();
        // Theme 0 leaves DialogHelper's current theme as it is.
        if (theme != 0)
            DialogHelper.setThemeOverride(theme);
        AlertDialog.Builder b = DialogHelper.createBuilder(activity);
        // Views are built on the builder's context so that they take the dialog's theme.
        LinearLayout root = new LinearLayout(b.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (subTitle != null) {
            TextView sub = new TextView(b.getContext());
            sub.setPadding(16, 8, 16, 8);
            sub.setText(subTitle);
            root.addView(sub);
        }
        final ListView list = new ListView(b.getContext());
        // A supplied adapter takes precedence, and items is then not used.
        list.setAdapter(adapter != null ? adapter : new RowAdapter(b, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A callback result of 0 closes the dialog, and any other value keeps it open.
                // Without a callback, a tap never closes it.
                if (callback != null && callback.invoke(position, Boolean.FALSE) == 0)
                    close();
            }
        });
        if (longPress)
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback != null)
                        callback.invoke(position, Boolean.TRUE);
                    // Returning true consumes the long press, so a tap is not also reported for
                    // it.
                    return true;
                }
            });
        // Scrolls the selected row into view; the highlight itself comes from RowAdapter.
        if (selected >= 0)
            list.setSelection(selected);
        root.addView(list);
        if (title != null)
            b.setTitle(title);
        b.setView(root);
        dialog = b.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Guarded so that a dialog closed late does not clear a newer dialog's entry.
                if (activeDialog == ItemDialog.this)
                    activeDialog = null;
                if (onDismiss != null)
                    onDismiss.onDismiss(d);
            }
        });
        // Stored where the callbacks close it from (DialogHelper.dismissDialog()).
        DialogHelper.dialog = dialog;
        // Set before show, after any earlier dialog was closed by closeCurrent.
        activeDialog = this;
        dialog.show();
    }

    void close() {
        if (dialog != null)
            dialog.dismiss();
    }

    /** Closes the current item dialog, if one is open. */
    public static void closeCurrent() {
        if (activeDialog != null) {
            activeDialog.close();
            // Cleared here straight away as well, since the dismiss listener only clears it while
            // it still matches.
            activeDialog = null;
        }
    }

    /** One text row per item, coloured by colors when set, the selected one highlighted. */
    final class RowAdapter extends ArrayAdapter<String> {
        RowAdapter(AlertDialog.Builder b, String[] items) {
            super(b.getContext(), android.R.layout.simple_list_item_1, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) super.getView(position, convertView, parent);
            // Colours follow the row position; rows past the end of colors fall back to the
            // selection highlight.
            if (colors != null && position < colors.size()) {
                tv.setTextColor(colors.get(position).textColor);
                tv.setBackgroundColor(colors.get(position).bgColor);
            } else
                tv.setBackgroundColor(position == selected ? 0x553399FF : 0);
            return tv;
        }
    }
}
