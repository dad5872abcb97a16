/*
 * Keeps the state of one item-list dialog in static fields shared across calls: showFontDialog()
 * fills items with the icon glyphs, show() builds the dialog around them, and stop() clears it.
 * The constructor registers itself as instance and fills fontNames once, so every static entry
 * point first makes an instance when none exists. Fields such as items, entries and selectedIndex
 * must be set before show() is called.
 */
package com.landavio.ctrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.ItemDialog;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles buttons and labels with the icon typeface, and shows the item list (the icon font's
 * glyphs, or any items set beforehand) in which a tap picks an item and a long press previews it.
 */
public class ViewStyler {

    public static ViewStyler instance;
    /** The icon typeface. */
    public static Typeface typeface;
    /** Face of the listed items; also the system-wide custom face in FontSettings. */
    public static Typeface customTypeface;
    public static boolean fontOverride = false;
    public static Typeface overrideTypeface;
    public static Object overrideSource;

    /** The icon font's glyphs, each inserted as "$f#" + glyph. */
    public static String[] fontNames;

    /** State of the open item list. */
    public static String[] items;
    public static List<TextHolder> entries;
    public static AbsListView itemsView;
    public static ItemAdapter adapter;
    public static AlertDialog dialog;
    public static ItemDialog itemDialog;
    public static DialogCallback savedCallback;
    /**
     * Index to scroll the next list to; -1 leaves the list at its top.
     */
    public static int selectedIndex = -1;
    public static int lastSelectedIndex = -1;
    public static ViewStyler current;
    public static boolean darkTheme;

    /**
     * The icon font maps its glyphs onto these blocks (IPA extensions and Hangul jamo), as the
     * glyph literals of the key labels show.
     */
    static final int[][] GLYPH_BLOCKS = {{0x0250, 0x02AF}, {0x1100, 0x11FF}};

    final Context context;

    public ViewStyler(Context ctx) {
        context = ctx;
        instance = this;
        // No icon font ships with the program: the default face stands in for it.
        typeface = Typeface.DEFAULT;
        // fontNames is static, so only the first instance builds the glyph list: 96 characters
        // from the first block and 256 from the second, 352 in all.
        if (fontNames == null) {
            List<String> glyphs = new ArrayList<String>();
            for (int[] block : GLYPH_BLOCKS)
                for (int c = block[0]; c <= block[1]; c++)
                    glyphs.add(String.valueOf((char) c));
            fontNames = glyphs.toArray(new String[0]);
        }
    }

    /** Sets the icon typeface and the icon's characters on a button or label. */
    public static void setIcon(TextView v, char[] icon) {
        setIconText(v, new String(icon));
    }

    /**
     * Sets the icon typeface and a text on a button or label. A blank glyph keeps the word the
     * view shows; a view with none gets a short word.
     */
    public static void setIconText(TextView v, String text) {
        if (v == null)
            return;
        if (typeface != null)
            v.setTypeface(typeface);
        // An empty text only sets the typeface when the view already shows something.
        if (text.length() == 0 && v.getText().length() > 0)
            return;
        v.setText(text.length() > 0 ? text : v.getContext().getString(R.string.button));
    }

    /**
     * Shows the icon glyphs to pick one: the callback gets (index, false) for a tap and
     * (index, true) for a long press (a preview).
     */
    public static AlertDialog showFontDialog(Activity act, boolean preview, DialogCallback cb) {
        if (instance == null)
            new ViewStyler(act);
        // entries is cleared so show() builds only the up and down buttons, and the listed items
        // take the icon typeface.
        items = fontNames;
        entries = null;
        customTypeface = typeface;
        show(act, preview, cb);
        return dialog;
    }

    /**
     * Shows the list of items with buttons to its top and bottom (and to the list of entries, when
     * there are some). A long press previews an item when longPress is set, else shows it
     * enlarged with its description.
     */
    public static void show(Context ctx, boolean longPress, DialogCallback cb) {
        if (instance == null)
            new ViewStyler(ctx);
        current = instance;
        darkTheme = ThemeUtils.isDefaultTheme();
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout nav = new LinearLayout(ctx);
        ActionClickListener navListener = new ActionClickListener(ctx);
        // Ids 1 and 2 are the up and down buttons; id 9 is added only when entries is set, and the
        // labels are taken in the same order as the ids.
        int[] ids = entries != null ? new int[]{1, 2, 9} : new int[]{1, 2};
        String[] labels = {"\u25b2", "\u25bc", "\u2630"};
        for (int i = 0; i < ids.length; i++) {
            Button b = new Button(ctx);
            b.setId(ids[i]);
            b.setText(labels[i]);
            b.setOnClickListener(navListener);
            // Zero width with weight 1 splits the row evenly among the buttons.
            nav.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(nav);
        ListView list = new ListView(ctx);
        // Mode 2 is passed when a long press previews, 1 otherwise, and cb goes to the adapter.
        adapter = new ItemAdapter(ctx, longPress ? 2 : 1, cb);
        list.setAdapter(adapter);
        if (selectedIndex >= 0)
            list.setSelection(selectedIndex);
        itemsView = list;
        // Height 0 with weight 1 lets the list fill what the button row leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog = DialogHelper.showViewDialog(ctx, root, null, ctx.getString(R.string.mm_close), null, null);
        dialog.setOnDismissListener(new DialogDismissListener());
    }

    /** Closes the item list. */
    public void stop() {
        // Clears these static fields even when no dialog is open; items, entries and selectedIndex
        // are kept for the next show().
        if (dialog != null)
            dialog.dismiss();
        dialog = null;
        itemsView = null;
        current = null;
    }

    /** Sends a key to the editor through the keyboard: arrows as key events, others as key codes. */
    public static void sendKey(int code) {
        ServiceJbKbd s = ServiceJbKbd.instance;
        if (s == null)
            return;
        // Only the left and right arrows go as down-up key events; every other code, including the
        // up and down arrows, goes through onKey with itself as its only code.
        if (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT)
            s.sendDownUpKeyEvents(code);
        else
            s.onKey(code, new int[]{code});
    }
}
