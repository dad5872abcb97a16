/*
 * Tests the menus opened from the keys of the editing layout. These include clipboard history
 * (order, search modes, paste, clearing, deleting one record and its settings switch), copy and
 * select around the cursor, and the symbol, key code, calculator program, number base, skin,
 * layout, language and hidden layout menus. The helpers reset the statics kept between tests and
 * reach the editing keys the way a user does. They fill the clipboard store through the clip sync
 * and tap menu items through the menu's own click listener.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    static KeyboardHost host() {
        ServiceJbKbd.instance = null;
        Macros.instance = null;
        Macros.stringSource = null; // a new keyboard: no menu was built yet
        KeyboardScrollPanel.instance = null; // the scroll panel of an earlier test is gone
        Macros.searchFilter = null;
        Macros.deleteRecordChecked = false;
        // Empty strings rather than nulls keep every recent-text slot readable while leaving the
        // array's length unchanged.
        java.util.Arrays.fill(AppSettings.recentTexts, "");
        return new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
    }

    /** The editing layout, reached as a user does: the symbols, their second page, the arrows key. */
    static void editKeys(KeyboardHost host) {
        host.tap(host.key(-2));
        host.type("=\\< \u2190\u2192");
    }

    /** Taps the open menu's item that shows this text (or has this id when text is null). */
    static void pick(String text, int id) {
        // Items are searched in menu order and the first match wins. A button is built for the
        // entry and handed to the menu's click listener, the same path a touch takes. When text is
        // given, the id is ignored.
        Macros m = Macros.instance;
        for (Object o : m.items) {
            MenuEntry e = (MenuEntry) o;
            if (text != null ? e.text.equals(text) : e.id == id) {
                m.menuClickListener.onClick(m.createItemButton(e, null));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no item matched, so a missing entry fails the test instead of passing
        // silently.
        throw new AssertionError("no item " + text + " " + id);
    }

    static String clip(Context c) {
        ClipData d = ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Returns null when the clipboard is empty, otherwise the text of the first item.
        return d == null ? null : d.getItemAt(0).getText().toString();
    }

    static ClipboardStore copied(KeyboardHost host, String... texts) {
        AppSettings.startClipSync(); // the clipboard is recorded while the sync runs
        for (String t : texts)
            AppSettings.copyToClipboard(host.service, t, false);
        // The sync stops again, so copies made later in a test, such as the "65" in the menu test,
        // go to the clipboard only.
        AppSettings.stopClipSync();
        return AppSettings.getClipboardStore();
    }

    @Test
    public void onANewKeyboardTheClipboardKeyTellsThatTheHistoryIsEmpty() {
        KeyboardHost host = host();
        editKeys(host);
        host.tap(host.key("Clip"));
        // With an empty history, Clip opens no menu and only shows a toast.
        assertNull(Macros.instance);
        assertEquals(host.activity.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clipboardListNewestFirstSearchedPastedIntoTheRecentTextsAndCleared() {
        KeyboardHost host = host();
        ClipboardStore store = copied(host, "apple pie", "banana", "cherry pie");
        editKeys(host);
        host.tap(host.key("Clip"));
        Macros m = Macros.instance;
        assertNotNull(m);
        // The list is newest first: "cherry pie", copied last, is at index 0, and "apple pie" is
        // at index 2.
        assertEquals("cherry pie", ((MenuEntry) m.items.get(0)).text);
        assertEquals("apple pie", ((MenuEntry) m.items.get(2)).text);
        // search, each filter mode
        EditText et = new EditText(host.activity);
        et.setText("pie");
        // These are the expected counts for the filter "pie" over the three records, one per
        // filter mode 0 to 5. Mode 1 keeps just the two "pie" records, which the pick below relies
        // on.
        int[] counts = {0, 2, 2, 3, 1, 1};
        for (int mode = 0; mode < 6; mode++) {
            Macros.filterMode = mode;
            // Each invoke rebuilds Macros.instance's items under the current mode.
            new SearchCallback(et).invoke(-3, null);
            assertEquals("mode " + mode, counts[mode], Macros.instance.items.size());
        }
        Macros.filterMode = 1;
        new SearchCallback(et).invoke(-3, null);
        pick("apple pie", 0);
        assertEquals("apple pie", host.text());
        // Cleared before the Recent menu opens, as host() does between tests.
        Macros.searchFilter = null;
        // what was typed from the list is the newest recent text
        host.tap(host.key("Recent"));
        assertEquals("apple pie", ((MenuEntry) Macros.instance.items.get(0)).text);
        Macros.applyKeyboard();
        // the history as one text
        Macros.showClipboardHistory();
        // With three records the history text numbers up to "3. RECORD".
        assertTrue(AppSettings.helpText.contains("banana") && AppSettings.helpText.contains("3. RECORD"));
        host.tap(host.key("Clip"));
        Macros.instance.menuView.findViewById(R.id.clear).performClick();
        // After the clear button, queryAll() returns null rather than an empty cursor.
        assertNull(store.queryAll());
    }

    @Test
    public void theHistoryShowsARecordWithoutText() {
        KeyboardHost host = host();
        // A record with no text still gets its own number, so "2. RECORD" follows "apple".
        copied(host, "apple").addEntry(null);
        Macros.showClipboardHistory();
        assertTrue(AppSettings.helpText.contains("apple") && AppSettings.helpText.contains("2. RECORD"));
    }

    @Test
    public void theClipboardSettingsSwitchOnDeletingOneRecord() {
        KeyboardHost host = host();
        ClipboardStore store = copied(host, "apple", "banana", "cherry");
        editKeys(host);
        host.tap(host.key("Clip"));
        View delete = Macros.instance.menuView.findViewById(R.id.clipboard_del_record);
        // The delete-record button stays hidden until the switch in the settings panel is turned
        // on.
        assertEquals(View.GONE, delete.getVisibility());
        Macros.instance.menuView.findViewById(R.id.setting).performClick();
        Macros.instance.scrollView.findViewById(1).performClick(); // the delete record row's button check
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // In delete mode, picking "banana" removes that record, leaving 2 of 3.
        pick("banana", 0);
        Cursor left = store.queryAll();
        assertEquals(2, left.getCount());
        left.close();
        // a keyboard started later reads the switch back
        Macros.enabledFlags = 232;
        host();
        assertTrue(AppSettings.hasFlag(Macros.enabledFlags, 1));
        Macros.enabledFlags = 232;
    }

    @Test
    public void copyAndSelectMenusActOnTheTextAroundTheCursor() {
        KeyboardHost host = host();
        editKeys(host);
        // "one two\n" is 8 characters and "three " 6 more, so "fourfive" spans 14 to 22 and offset
        // 16 lies inside it.
        host.editor.setText("one two\nthree fourfive");
        host.editor.setSelection(16);
        // The service learns the cursor only through onUpdateSelection, so it is called by hand
        // after each change.
        host.service.onUpdateSelection(0, 0, 16, 16, -1, -1); // as Android tells the keyboard
        host.tap(host.key("Copy"));
        pick(null, R.string.menu_copy_word);
        assertEquals("fourfive", clip(host.service));
        host.tap(host.key("Copy"));
        pick(null, R.string.menu_copy_line);
        assertEquals("three fourfive", clip(host.service));
        host.tap(host.key("Select"));
        pick(null, R.string.menu_sel_line);
        assertEquals("three fourfive", host.editor.getText().subSequence(host.editor.getSelectionStart(), host.editor.getSelectionEnd()).toString());
        // The editor still selects the line from 8, but the service is told 14 to 22. Only
        // "fourfive" is upper-cased, so the menu acts on the selection it was told.
        host.service.onUpdateSelection(16, 16, 14, 22, -1, -1);
        host.tap(host.key("Select"));
        pick(null, R.string.menu_sel_case_up);
        assertEquals("one two\nthree FOURFIVE", host.text());
    }

    @Test
    public void menusSwitchLayoutsAndTypeWhatTheyShow() throws Exception {
        KeyboardHost host = host();
        editKeys(host);
        // symbols, key codes (of the clipboard's number), the calculator program
        host.tap(host.key("Sym"));
        pick(null, 1);
        AppSettings.copyToClipboard(host.activity, "65", false);
        host.tap(host.key("Code"));
        pick(null, 0);
        host.tap(host.key("Code"));
        pick(null, 4);
        AppSettings.calcProgram = new double[]{12, 3};
        host.tap(host.key("Prog"));
        // The expected text is what Sym, Code and Prog typed in turn. "A" is the character with
        // code 65, "41" is 65 in hex, and each program step appears numbered from 0 with its
        // value, 12 then 3.
        assertEquals("\u0305A41\n0000.12 0001.3 ", host.text());
        // notation refuses what is not a number
        AppSettings.copyToClipboard(host.activity, "abc", false);
        host.tap(host.key("Base"));
        // Base refuses clipboard text that is not a number with a toast and types nothing.
        assertEquals(host.activity.getString(R.string.notation_not_number), ShadowToast.getTextOfLatestToast());
        // skins
        host.tap(host.key("Skin"));
        pick(null, 1);
        // Choosing a skin stores a non-empty kbd_skin_path.
        assertTrue(AppSettings.getPreferences().getString("kbd_skin_path", "").length() > 0);
        // layouts, languages
        host.tap(host.key("Layout"));
        // The layout menu has one item per entry that listKeyboards("en") returns.
        assertEquals(AppSettings.listKeyboards("en").size(), Macros.instance.items.size());
        pick(null, 0);
        // Picking a layout closes the menu and leaves the editing keys, so editKeys runs again
        // before Lang.
        assertNull(Macros.instance);
        editKeys(host);
        host.tap(host.key("Lang"));
        pick(null, 0);
        assertEquals("en_qwerty", AppSettings.getCurrentKeyboard().definition.path);
        // hidden user layouts
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        // A hide_ file is offered by its file name in the Hidden menu. Picking it loads the layout
        // from that file's full path.
        try (FileWriter out = new FileWriter(new File(dir, "hide_en_arrows.xml"))) {
            out.write("<Keyboard><Row><Key keyLabel=\"z\" /></Row></Keyboard>");
        }
        editKeys(host);
        host.tap(host.key("Hidden"));
        pick("hide_en_arrows.xml", 1);
        assertEquals(dir + "/hide_en_arrows.xml", AppSettings.getCurrentKeyboard().definition.path);
    }
}
