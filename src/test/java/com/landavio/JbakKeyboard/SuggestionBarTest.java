/*
 * Robolectric tests of the suggestion bar. They cover words offered for a typed start, new words
 * learned after a space, the reset of the counts, the menu that opens the vocabulary editor, and
 * the arrow popup. host() empties the static usage tables before each keyboard is made, because
 * the asserts count from zero. bar idles the main looper first, so the row reflects the last
 * keystroke, and returns the labels of the row's cells in order; cell and withText find a view by
 * its label.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SuggestionBarTest {
    static KeyboardHost host() {
        ServiceJbKbd.instance = null; // the service of an earlier test is gone
        // -1 marks an empty usage slot; after a reset every slot is -1 again.
        java.util.Arrays.fill(AppSettings.usageIndex, -1);
        AppSettings.usageTotal = 0;
        return new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
    }

    static List<String> bar(KeyboardHost host) {
        ShadowLooper.idleMainLooper();
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < host.service.candView.row.getChildCount(); i++)
            words.add(((TextView) host.service.candView.row.getChildAt(i)).getText().toString());
        return words;
    }

    /** The word's cell in the bar. */
    static View cell(KeyboardHost host, String word) {
        // indexOf gives the first cell with exactly that label; when the word is missing, the
        // assert message lists the whole bar.
        int i = bar(host).indexOf(word);
        assertTrue(word + " in " + bar(host), i >= 0);
        return host.service.candView.row.getChildAt(i);
    }

    /**
     * The search is depth-first. It returns v if v is a TextView with exactly this text, otherwise
     * the first match among its children, or null.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void offersWordsForTheTypedStartLearnsNewWordsAndResetsTheCounts() {
        KeyboardHost host = host();
        host.type("k e y");
        // Three letters are enough for keyboard to be offered.
        assertTrue(bar(host).contains("keyboard"));
        cell(host, "keyboard").performClick();
        ShadowLooper.idleMainLooper();
        // Picking a word inserts it with a space after it.
        assertEquals("keyboard ", host.text());

        host.type("z o r b");
        // Key code 32 ends zorb with a space. The word is not offered at once but is learned, so
        // typing zo later offers it alone.
        host.tap(host.key(32));
        assertFalse(bar(host).contains("zorb"));
        host.type("z o");
        assertEquals("[zorb]", bar(host).toString());
        cell(host, "zorb").performClick();
        assertEquals("keyboard zorb zorb ", host.text());
        // keyboard once, zorb twice, both waiting to be written
        assertEquals(2, AppSettings.usageTotal);
        // Slot 1 holds zorb's count of 2.
        assertEquals(2, AppSettings.usageCounts[1]);

        // the arrow's long press tells about the layout and resets the counts after a yes
        host.service.candView.arrow.performLongClick();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // View 1 of the info dialog names the current layout, en_qwerty.
        assertTrue(((TextView) info.findViewById(1)).getText().toString().contains("en_qwerty"));
        withText(info, host.service.getString(R.string.cand_reset)).performClick();
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(question, host.service.getString(R.string.cand_reset) + "?") != null);
        withText(question, host.service.getString(R.string.yes)).performClick();
        // Only after yes to the question are the total, the counts and the index cleared.
        assertEquals(0, AppSettings.usageTotal);
        assertEquals(0, AppSettings.usageCounts[1]);
        assertEquals(-1, AppSettings.usageIndex[0]);
    }

    @Test
    public void aSuggestionsMenuOpensTheVocabularyEditorOnIt() {
        KeyboardHost host = host();
        host.type("h e l");
        // A long press on a word opens its menu. Item 1 starts the vocabulary editor with the word
        // in extra str1 and sets AppSettings.editorActive.
        cell(host, "hello").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Intent started = shadowOf(host.service).getNextStartedActivity();
        assertEquals(EditUserVocabAct.class.getName(), started.getComponent().getClassName());
        assertEquals("hello", started.getStringExtra("str1"));
        assertTrue(AppSettings.editorActive);
    }

    @Test
    public void theArrowListsTheWordsOverTheKeysAndWrittenUsesRaiseAWord() {
        KeyboardHost host = host();
        host.type("t h");
        List<String> words = bar(host);
        // The arrow opens CandView.popup with one child per word of the bar, in the same order, so
        // the last child is the bar's last word.
        host.service.candView.arrow.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(CandView.popup.isShowing());
        ViewGroup box = (ViewGroup) CandView.popup.getContentView();
        assertEquals(words.size(), box.getChildCount());
        String last = words.get(words.size() - 1);
        // Picking from the popup types the word and a space and closes the popup.
        box.getChildAt(words.size() - 1).performClick();
        assertFalse(CandView.popup.isShowing());
        assertEquals(last + " ", host.text());
        // its use is added to its frequency when the input ends: it comes first now
        host.service.onFinishInput();
        // After the uses are written, the total is back to 0, and the word now leads the bar for
        // "th".
        assertEquals(0, AppSettings.usageTotal);
        host.type("t h");
        assertEquals(last, bar(host).get(0));
    }
}
