/*
 * Robolectric tests for the user vocabulary editor activity, comparing what its list shows with
 * what a separate WordStore reads back. The list filter runs on a thread of its own, so settle()
 * polls the adapter while idling the main looper. The tests filter, switch languages, add, rename,
 * re-rate and delete words, then save in the background or leave without saving and check the
 * store.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.words.WordItem;
import com.landavio.words.WordStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VocabEditorTest {
    /** Waits for the list filter (it works on a thread of its own). */
    static void settle(EditUserVocabAct act, int count) throws Exception {
        // Polls up to 200 times, 10 ms apart (about two seconds), idling the main looper each time
        // so the filter's results reach the adapter; the assertion after the loop fails if the
        // count never arrived.
        for (int i = 0; i < 200 && act.adapter.getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, act.adapter.getCount());
    }

    static List<String> shown(EditUserVocabAct act) {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < act.adapter.getCount(); i++)
            words.add(((TextView) row(act, i).getChildAt(0)).getText().toString());
        return words;
    }

    static RelativeLayout row(EditUserVocabAct act, int i) {
        // Passing a null convertView makes the adapter build a fresh row, so the reads see the
        // current data.
        return (RelativeLayout) act.adapter.getView(i, null, act.listView);
    }

    static List<String> stored(String lang) {
        // A separate store is loaded for the language and closed afterwards, so the result shows
        // only what was actually saved, as "word:freq" strings.
        WordStore store = new WordStore(RuntimeEnvironment.getApplication());
        store.load(lang);
        List<String> words = new ArrayList<String>();
        for (WordItem w : store.words)
            words.add(w.word + ":" + w.freq);
        store.close();
        return words;
    }

    /** Taps the cell, types text in the edit dialog and presses OK. */
    static void edit(TextView cell, String text) {
        cell.performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.eadw_edit)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsFiltersAddsEditsDeletesAndSavesTheWords() throws Exception {
        ServiceJbKbd.instance = null;
        // The "str1" extra fills the filter with "th" when the editor opens.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EditUserVocabAct.class).putExtra("str1", "th");
        EditUserVocabAct act = Robolectric.buildActivity(EditUserVocabAct.class, in).setup().get();
        assertEquals("en", act.selectedLang);
        // The expected count comes from the store itself, so the test does not depend on how many
        // words the bundled list has.
        int th = 0;
        for (String w : stored("en"))
            if (w.startsWith("th"))
                th++;
        settle(act, th);
        for (String w : shown(act))
            assertTrue(w, w.startsWith("th"));
        // The header shows the count of the listed words through the euv_count string.
        assertEquals(act.getString(R.string.euv_count, th), ((TextView) act.headerView).getText().toString());

        // another language: its words
        act.langLabel.performClick();
        // Item 1 of the language list switches the editor to Russian.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("ru", act.selectedLang);
        act.filterEdit.setText("");
        assertEquals(stored("ru").size(), act.adapter.getCount());
        assertFalse(act.sameLangCheck.isChecked());
        // Clicking the same-language check switches the editor back to English.
        act.sameLangCheck.performClick();
        assertEquals("en", act.selectedLang);

        // add a word and an empty one, edit a word's text and another's frequency, delete one
        act.filterEdit.setText("zebra");
        act.findViewById(R.id.euv_add).performClick();
        act.filterEdit.setText("");
        act.findViewById(R.id.euv_add).performClick();
        act.filterEdit.setText("hello");
        settle(act, 1);
        edit((TextView) row(act, 0).getChildAt(0), "hullo");
        act.filterEdit.setText("wh");
        int wh = 0;
        for (String w : stored("en"))
            if (w.startsWith("wh"))
                wh++;
        settle(act, wh);
        // Sorted, the first two "wh" words are "what" and "when"; child 1 of row 0 is the
        // frequency of "what".
        assertEquals("[what, when]", shown(act).subList(0, 2).toString());
        edit((TextView) row(act, 0).getChildAt(1), "55");
        // With optionCheck set, a long press on "when" asks first, and yes removes it, so one
        // fewer word is listed.
        act.optionCheck.setChecked(true);
        row(act, 1).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(act, wh - 1);
        assertFalse(stored("en").contains("when:10"));
        // After the deletion, row 1 is "where"; renaming it to "Where" keeps the new capital
        // letter and drops the old spelling.
        edit((TextView) row(act, 1).getChildAt(0), "Where");

        act.findViewById(R.id.euv_save).performClick();
        // saved in the background, then the editor closes and opens anew
        Intent again = null;
        // Saving runs in the background; polls up to 300 times, 10 ms apart, for the restart
        // intent that follows it.
        for (int i = 0; i < 300 && again == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            again = shadowOf(act).getNextStartedActivity();
        }
        assertTrue(act.isFinishing());
        // The editor restarts on the same language, passed in the "lang" extra.
        assertEquals("en", again.getStringExtra("lang"));
        List<String> words = stored("en");
        assertTrue(words.contains("zebra:10"));
        assertTrue(words.contains("hullo:10"));
        assertFalse(words.contains("hello:10"));
        assertTrue(words.contains("what:55"));
        assertTrue(words.contains("Where:10"));
        assertFalse(words.contains("where:10"));
        assertFalse(words.contains(":10"));
    }

    @Test
    public void leavingWithChangesAsksAndNoKeepsTheStoreAsItWas() {
        ServiceJbKbd.instance = null;
        EditUserVocabAct act = Robolectric.buildActivity(EditUserVocabAct.class).setup().get();
        act.filterEdit.setText("zebra");
        act.findViewById(R.id.euv_add).performClick();
        // Back with an unsaved added word shows a question instead of finishing.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        // The negative answer closes the editor without saving, so "zebra" is never stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
        assertFalse(stored("en").contains("zebra:10"));
    }
}
