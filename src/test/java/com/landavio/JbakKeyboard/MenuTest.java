package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.InputType;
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
        KeyboardScrollPanel.instance = null; // the scroll panel of an earlier test is gone
        Macros.searchFilter = null;
        Macros.deleteRecordChecked = false;
        return new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
    }

    /** Taps the open menu's item that shows this text (or has this id when text is null). */
    static void pick(String text, int id) {
        Macros m = Macros.instance;
        for (Object o : m.items) {
            MenuEntry e = (MenuEntry) o;
            if (text != null ? e.text.equals(text) : e.id == id) {
                m.menuClickListener.onClick(m.createItemButton(e, null));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text + " " + id);
    }

    static String clip(Context c) {
        ClipData d = ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        return d == null ? null : d.getItemAt(0).getText().toString();
    }

    @Test
    public void clipboardListNewestFirstSearchedPastedDeletedAndCleared() {
        KeyboardHost host = host();
        host.service.processKey(-504);
        assertNull(Macros.instance);
        assertEquals(host.activity.getString(R.string.clipboard_empty), ShadowToast.getTextOfLatestToast());
        ClipboardStore store = AppSettings.getClipboardStore();
        AppSettings.startClipSync(); // the clipboard is recorded while the sync runs
        for (String t : new String[]{"apple pie", "banana", "cherry pie"})
            AppSettings.copyToClipboard(host.service, t, false);
        AppSettings.stopClipSync();
        host.service.processKey(-504);
        Macros m = Macros.instance;
        assertNotNull(m);
        assertEquals("cherry pie", ((MenuEntry) m.items.get(0)).text);
        assertEquals("apple pie", ((MenuEntry) m.items.get(2)).text);
        // search, each filter mode
        EditText et = new EditText(host.activity);
        et.setText("pie");
        int[] counts = {0, 2, 2, 3, 1, 1};
        for (int mode = 0; mode < 6; mode++) {
            Macros.filterMode = mode;
            new SearchCallback(et).invoke(-3, null);
            assertEquals("mode " + mode, counts[mode], Macros.instance.items.size());
        }
        Macros.filterMode = 1;
        new SearchCallback(et).invoke(-3, null);
        pick("apple pie", 0);
        assertEquals("apple pie", host.text());
        Macros.searchFilter = null;
        // the history as one text
        Macros.showClipboardHistory();
        assertTrue(AppSettings.helpText.contains("banana") && AppSettings.helpText.contains("3. RECORD"));
        // delete a record (its bar button shown by the bar settings' flag 1), then clear all
        Macros.enabledFlags = 232 | 1;
        host.service.processKey(-504);
        Macros.instance.menuView.findViewById(R.id.clipboard_del_record).performClick();
        pick("banana", 0);
        assertEquals(2, Macros.instance.items.size());
        Macros.deleteRecordChecked = false;
        Macros.instance.menuView.findViewById(R.id.clear).performClick();
        assertNull(store.queryAll());
        Macros.enabledFlags = 232;
    }

    @Test
    public void copyAndSelectMenusActOnTheTextAroundTheCursor() {
        KeyboardHost host = host();
        host.editor.setText("one two\nthree fourfive");
        host.editor.setSelection(16);
        host.service.onUpdateSelection(0, 0, 16, 16, -1, -1); // as Android tells the keyboard
        Macros.showCopyMenu(host.service);
        pick(null, R.string.menu_copy_word);
        assertEquals("fourfive", clip(host.service));
        Macros.showCopyMenu(host.service);
        pick(null, R.string.menu_copy_line);
        assertEquals("three fourfive", clip(host.service));
        Macros.showSelectMenu();
        pick(null, R.string.menu_sel_word);
        assertEquals("fourfive", host.editor.getText().subSequence(host.editor.getSelectionStart(), host.editor.getSelectionEnd()).toString());
        host.service.onUpdateSelection(16, 16, 14, 22, -1, -1);
        Macros.showSelectMenu();
        pick(null, R.string.menu_sel_case_up);
        assertEquals("one two\nthree FOURFIVE", host.text());
    }

    @Test
    public void menusSwitchLayoutsAndTypeWhatTheyShow() throws Exception {
        KeyboardHost host = host();
        // symbols, key codes, recent texts, the calculator program
        Macros.showSymbolMenu();
        pick(null, 1);
        Macros.showKeycodeMenu(host.service, "65");
        pick(null, 0);
        Macros.showKeycodeMenu(host.service, "65");
        pick(null, 4);
        AppSettings.recentTexts[0] = "recent one";
        host.service.processKey(-516);
        pick("recent one", 0);
        AppSettings.calcProgram = new double[]{12, 3};
        Macros.showCalcProgram();
        assertEquals("\u0305A41recent one\n0012.12 0013.3 ".replace("0012.12 0013.3", "0000.12 0001.3"), host.text());
        // notation refuses what is not a number
        AppSettings.copyToClipboard(host.activity, "abc", false);
        Macros.showNotationMenu();
        assertEquals(host.activity.getString(R.string.notation_not_number), ShadowToast.getTextOfLatestToast());
        // hidden user layouts, then back through the language menu
        File dir = new File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "hide_en_arrows.xml"))) {
            out.write("<Keyboard><Row><Key keyLabel=\"z\" /></Row></Keyboard>");
        }
        Macros.showHiddenLayoutMenu();
        pick("hide_en_arrows.xml", 1);
        assertEquals(dir + "/hide_en_arrows.xml", AppSettings.getCurrentKeyboard().definition.path);
        Macros.showLanguageMenu();
        pick(null, 0);
        assertEquals("en_qwerty", AppSettings.getCurrentKeyboard().definition.path);
        Macros.showLayoutMenu(host.service);
        assertEquals(AppSettings.listKeyboards("en").size(), Macros.instance.items.size());
        pick(null, 0);
        assertNull(Macros.instance);
    }
}
