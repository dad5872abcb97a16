/*
 * Drives the keyboard end to end through KeyboardHost. It covers typing with shift, space, delete
 * and enter, and the enter key's label or icon for an editor action. It also covers switching
 * among letters, symbols, numbers and a second language, the dialog shown when the stored version
 * code differs, and the landscape prompt for full-screen input. Each test builds its own host,
 * whose constructor clears the statics an earlier test left behind.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.landavio.ctrl.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    @Test
    public void typesLettersCapitalsSpaceDeleteAndNewLine() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Passes if the keyboard is either shown or at least laid out with a height.
        assertTrue(host.view().isShown() || host.inputView.getHeight() > 0);
        // Shift before "h i" gives "Hi", so the capital applies to the next letter only.
        host.tap(host.key(-1));
        host.type("h i");
        host.tap(host.key(32));
        host.type("t h e r e x");
        // The delete removes the stray x. Because the editor is multi-line, enter then inserts
        // "\n" rather than running an action.
        host.tap(host.key(-5));
        host.tap(host.key(10));
        assertEquals("Hi there\n", host.text());
        // With "Hi " selected, one delete removes the whole selection rather than a single
        // character.
        host.editor.setSelection(0, 3);
        host.tap(host.key(-5));
        assertEquals("there\n", host.text());
    }

    @Test
    public void enterShowsAndRunsTheEditorsAction() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_GO, InputType.TYPE_CLASS_TEXT);
        int[] action = {0};
        host.editor.setOnEditorActionListener((v, id, e) -> { action[0] = id; return true; });
        // For IME_ACTION_GO the enter key reads "Go", and pressing it reports the action to the
        // listener without inserting any text.
        assertEquals("Go", ((JbKbdKey) host.key(10)).keyState.mainText);
        host.tap(host.key(10));
        assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
        assertEquals("", host.text());

        // For a search action the enter key shows an icon instead of a label.
        KeyboardHost search = new KeyboardHost(EditorInfo.IME_ACTION_SEARCH, InputType.TYPE_CLASS_TEXT);
        JbKbdKey enter = (JbKbdKey) search.key(10);
        assertNull(enter.keyState.mainText);
        assertNotNull(enter.icon);
    }

    @Test
    public void switchesToSymbolsNumbersAndAnotherLanguageAndBack() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // The trace is: ?123 opens symbols and types 1, =\< turns to the second page and types ~,
        // ?123 goes back and types @, ABC returns to letters and types a, RU types ф, and EN types
        // b. The result is "1~@aфb".
        host.type("?123 1 =\\< ~ ?123 @ ABC a RU ф EN b");
        assertEquals("1~@aфb", host.text());

        KeyboardHost numbers = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_NUMBER);
        // A number input type brings up the num_std layout instead of letters.
        assertEquals("num_std", ((JbKbdKeyboard) numbers.view().getKeyboard()).definition.path);
        numbers.type("4 2");
        assertEquals("42", numbers.text());
    }

    @Test
    public void afterAnUpdateTheBuiltInVocabulariesCanBeReadAgain() {
        // A version code that cannot match the installed one makes the first lookup in the
        // vocabulary store bring up a dialog.
        App.settings.putString("version_code", "old");
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.service.autoComplete.store().find("en", "th", 1).close(); // the built-in list is read once
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Choosing unload stores the current version code, leaves the seeded table empty and
        // returns uploadState to 0.
        PopupPanelTest.find(dialog.getWindow().getDecorView(), host.service.getString(R.string.unload)).performClick();
        assertEquals(DeviceInfo.getVersionCode(host.service), App.settings.getString("version_code"));
        assertEquals(0, DatabaseUtils.longForQuery(host.service.autoComplete.store().getReadableDatabase(), "SELECT COUNT(*) FROM seeded", null));
        assertEquals(0, host.service.uploadState);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeAsksOnceForFullScreenInputWhichOpensTheEditorsSettings() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // In landscape the first start shows a question. Answering yes stores landscape_type "1"
        // and turns full-screen mode on.
        PopupPanelTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.service.getString(R.string.yes)).performClick();
        assertEquals("1", AppSettings.getPreferences().getString("landscape_type", ""));
        assertTrue(host.service.onEvaluateFullscreenMode());
        host.service.setExtractView(host.service.onCreateExtractTextView()); // Android's part as it goes full screen

        AppSettings.getPreferences().edit().putInt("edit_set_text_color", 0xff0000ff).commit(); // as SetFontActivity saves it
        // The second argument true restarts input in the same editor, and this restart applies the
        // saved colour to the extract text.
        host.service.onStartInputView(new EditorInfo(), true);
        TextView text = host.service.getWindow().findViewById(android.R.id.inputExtractEditText);
        assertEquals(0xff0000ff, text.getCurrentTextColor());
        ViewGroup buttons = host.service.getWindow().findViewById(android.R.id.inputExtractAccessories);
        // The last accessory button opens SetFontActivity for the "edit_set" preference key.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        Intent started = shadowOf(host.service.getApplication()).getNextStartedActivity();
        assertEquals(SetFontActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("edit_set", started.getStringExtra("pref_key"));
    }
}
