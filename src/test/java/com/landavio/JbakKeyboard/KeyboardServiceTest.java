package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {
    @Test
    public void typesLettersCapitalsSpaceDeleteAndNewLine() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertTrue(host.view().isShown() || host.inputView.getHeight() > 0);
        host.tap(host.key(-1));
        host.type("h i");
        host.tap(host.key(32));
        host.type("t h e r e x");
        host.tap(host.key(-5));
        host.tap(host.key(10));
        assertEquals("Hi there\n", host.text());
        host.editor.setSelection(0, 3);
        host.tap(host.key(-5));
        assertEquals("there\n", host.text());
    }

    @Test
    public void enterShowsAndRunsTheEditorsAction() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_GO, InputType.TYPE_CLASS_TEXT);
        int[] action = {0};
        host.editor.setOnEditorActionListener((v, id, e) -> { action[0] = id; return true; });
        assertEquals("Go", ((JbKbdKey) host.key(10)).keyState.mainText);
        host.tap(host.key(10));
        assertEquals(EditorInfo.IME_ACTION_GO, action[0]);
        assertEquals("", host.text());

        KeyboardHost search = new KeyboardHost(EditorInfo.IME_ACTION_SEARCH, InputType.TYPE_CLASS_TEXT);
        JbKbdKey enter = (JbKbdKey) search.key(10);
        assertNull(enter.keyState.mainText);
        assertNotNull(enter.icon);
    }

    @Test
    public void switchesToSymbolsNumbersAndAnotherLanguageAndBack() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.type("?123 1 =\\< ~ ?123 @ ABC a RU ф EN b");
        assertEquals("1~@aфb", host.text());

        KeyboardHost numbers = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_NUMBER);
        assertEquals("num_std", ((JbKbdKeyboard) numbers.view().getKeyboard()).definition.path);
        numbers.type("4 2");
        assertEquals("42", numbers.text());
    }
}
