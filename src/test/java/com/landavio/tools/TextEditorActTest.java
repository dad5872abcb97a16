/*
 * Exercises the text window through Robolectric, loading from a file, an inline string, a bundled
 * help document or a content link. It then edits, searches, replaces, moves the cursor, changes
 * view settings and saves. Helpers open the window the way the program does, or from a given
 * intent, and run the main looper for two simulated seconds so posted loading work has finished
 * before asserting. Dialog helpers act on the latest dialog and idle again afterwards. View
 * settings and search history persist in AppSettings preferences, so a later window reads what an
 * earlier one chose. DocProvider is a content provider whose "w" mode writes without truncating,
 * used to check saving over longer content.
 */
package com.landavio.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextEditorActTest {
    /** Opens the window the way the program does (AppSettings.showTextWindow) and lets the text load. */
    static TextEditorAct open(String text, int flags) {
        // A bare host activity receives the intent that showTextWindow starts. That intent is
        // captured and replayed into TextEditorAct, so the test sees exactly the extras the
        // program builds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppSettings.showTextWindow(host, R.string.te_title, text, flags);
        return start(shadowOf(host).getNextStartedActivity());
    }

    static TextEditorAct start(Intent in) {
        // setup() runs through resume; the idle that follows lets loading posted to the main
        // looper complete.
        TextEditorAct a = Robolectric.buildActivity(TextEditorAct.class, in).setup().get();
        idle();
        return a;
    }

    /**
     * Advances simulated time two seconds, which also runs main-thread work delayed up to that
     * long.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    static void pickItem(int i) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // List dialogs expose getListView; otherwise the ListView sits inside a custom view and is
        // found by walking the decor view.
        ListView lv = d.getListView() != null ? d.getListView() : findList(d.getWindow().getDecorView());
        shadowOf(lv).performItemClick(i);
        idle();
    }

    /**
     * Depth-first search that returns the first ListView met, or null when the tree has none.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void eachToolbarButtonShowsAWord() {
        // Every Button in the toolbar must carry non-empty text.
        android.widget.LinearLayout bar = open("text", 16).findViewById(R.id.desc_llcontrol);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof android.widget.Button)
                assertTrue(((android.widget.Button) bar.getChildAt(i)).getText().length() > 0);
    }

    @Test
    public void opensEditsAndSavesFileAndShowsTextAndHelp() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        // The CRLF shows that line endings are kept as they are, on load and on save.
        Files.write(f.toPath(), "first line\r\nsecond".getBytes("UTF-8"));
        TextEditorAct a = start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "text/plain"));
        assertEquals("first line\r\nsecond", a.editText.getText().toString());
        // A file opened by intent takes its file name as the window title.
        assertEquals("note.txt", a.getTitle().toString());
        a.editText.getText().append(" more");
        // Appending marks the text modified; saving writes it back, clears the flag and shows the
        // saved toast.
        assertTrue(a.modified);
        click(a, R.id.desc_btn_save);
        assertEquals("first line\r\nsecond more", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        assertFalse(a.modified);
        assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        TextEditorAct t = open("inline text", 16);
        assertEquals("inline text", t.editText.getText().toString());
        // Inline text has no file behind it, so the save button is hidden.
        assertEquals(View.GONE, t.findViewById(R.id.desc_btn_save).getVisibility());

        // Given a document name and flags 1, the window loads the bundled help text and builds a
        // table of contents with more than three entries.
        TextEditorAct h = open("_desc_kbd.txt", 1);
        assertTrue(h.editText.getText().toString().startsWith("About the keyboard"));
        assertTrue(h.contents.size() > 3);
        // Create and then prepare decide item visibility; the contents item is visible for the
        // help text.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(h);
        h.onCreateOptionsMenu(menu);
        h.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.sta_content).isVisible());
        h.onOptionsItemSelected(menu.findItem(R.id.sta_content));
        // Picking entry 3 must put the cursor at that entry's stored position.
        pickItem(3);
        idle();
        assertEquals(h.contents.get(3).position, h.editText.getSelectionStart());
    }

    @Test
    public void findsReplacesAndKeepsHistory() {
        // Ignoring case, "alpha" matches at 0, 11 and 23, so the first down selects 0, two more
        // reach 23, and up steps back to 11.
        TextEditorAct a = open("Alpha beta alpha gamma ALPHA", 16);
        click(a, R.id.desc_btn_search);
        EditText search = a.findViewById(R.id.desc_search_edit);
        search.setText("alpha");
        click(a, R.id.desc_search_down);
        assertEquals(0, a.editText.getSelectionStart());
        click(a, R.id.desc_search_down);
        click(a, R.id.desc_search_down);
        assertEquals(23, a.editText.getSelectionStart());
        click(a, R.id.desc_search_up);
        assertEquals(11, a.editText.getSelectionStart());

        // With regex and case turned on, "[Aa]lpha" matches at 0 and 11 but not "ALPHA", so the
        // counter reads [1/2] and then [2/2].
        click(a, R.id.desc_search_tv_regex);
        click(a, R.id.desc_search_tv_case);
        search.setText("[Aa]lpha");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("[1/2]", ((android.widget.TextView) a.findViewById(R.id.desc_search_result)).getText().toString());
        click(a, R.id.desc_search_down);
        assertEquals("[2/2]", ((android.widget.TextView) a.findViewById(R.id.desc_search_result)).getText().toString());
        click(a, R.id.desc_search_tv_regex);

        click(a, R.id.desc_btn_show_search_replace);
        ((EditText) a.findViewById(R.id.desc_replace_edit)).setText("omega");
        search.setText("gamma");
        // Selects "gamma" at offset 17 so that a single replace swaps just that word.
        click(a, R.id.desc_search_down);
        click(a, R.id.desc_btn_replace);
        assertEquals("Alpha beta alpha omega ALPHA", a.editText.getText().toString());
        search.setText("alpha");
        // Replace-all turns the three remaining alphas into omega, and its toast ends with that
        // count.
        click(a, R.id.desc_replace_all);
        assertEquals("omega beta omega omega omega", a.editText.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": 3"));

        search.setText("");
        // An empty search term only shows the empty toast.
        click(a, R.id.desc_search_search);
        assertEquals(a.getString(R.string.empty), ShadowToast.getTextOfLatestToast());

        // Earlier searches were recorded, so the history button shows; its item 1 holds
        // "[Aa]lpha".
        assertEquals(View.VISIBLE, a.findViewById(R.id.desc_search_history).getVisibility());
        click(a, R.id.desc_search_history);
        pickItem(1);
        assertEquals("[Aa]lpha", search.getText().toString());
        click(a, R.id.desc_search_history);
        // Item 0 followed by confirming clears the history: the button hides and the stored
        // "sta_search_hist" value becomes empty.
        pickItem(0);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, a.findViewById(R.id.desc_search_history).getVisibility());
        assertEquals("", AppSettings.getPreferences().getString("sta_search_hist", ""));
    }

    @Test
    public void movesCursorChangesSettingsAndUsesKeyboard() {
        TextEditorAct a = open("one\ntwo\nthree\nfour", 16);
        // Entering 3 in the dialog this button opens moves the cursor to offset 8, since "one\n"
        // and "two\n" are four characters each. The end is 18 = 4 + 4 + 6 + 4.
        a.findViewById(105).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.eadw_edit)).setText("3");
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(8, a.editText.getSelectionStart());
        click(a, R.id.desc_btn_end);
        assertEquals(18, a.editText.getSelectionStart());
        click(a, R.id.desc_btn_start);
        assertEquals(0, a.editText.getSelectionStart());

        // The settings dialog's negative button, labelled ok, keeps the toggles; the next window
        // reads them back.
        click(a, R.id.desc_btn_setting);
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) d.findViewById(R.id.sts_et_color)).performClick();
        ((CheckBox) d.findViewById(R.id.sts_big_size)).performClick();
        ((CheckBox) d.findViewById(R.id.sts_show_num_line)).performClick();
        ((CheckBox) d.findViewById(R.id.sts_highlight_cursor_line)).performClick();
        ((CheckBox) d.findViewById(R.id.sts_btn_104)).performClick();
        ((android.widget.Spinner) d.findViewById(R.id.sts_sp_font)).setSelection(1);
        idle();
        assertEquals(a.getString(R.string.ok), d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        // A new window shows colour and line numbers off, big text at size 22, font 1 and
        // cursor-line highlight on. Toolbar button 104 is gone and 105 remains.
        TextEditorAct b = open("x", 16);
        assertFalse(b.colorEditText);
        assertTrue(b.bigText);
        assertFalse(b.showLineNumbers);
        assertEquals(22f, b.textSize, 0f);
        assertEquals(1, b.fontId);
        assertTrue(b.highlightCursorLine);
        assertNull(b.findViewById(104));
        assertNotNull(b.findViewById(105));

        // Without this keyboard active, button 3 only shows a toast naming it.
        b.findViewById(3).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(b.getString(R.string.ime_name)));

        // with this keyboard enabled and current, button 3 has the keyboard undo the last typing
        String me = b.getPackageName();
        shadowOf(b.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(java.util.Collections.singletonList(
                new InputMethodInfo(me, ServiceJbKbd.class.getName(), "Keyboard", null)));
        Settings.Secure.putString(b.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, me + "/" + ServiceJbKbd.class.getName());
        ServiceJbKbd ime = Robolectric.buildService(ServiceJbKbd.class).create().get();
        EditorInfo ei = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(b.editText.onCreateInputConnection(ei), ei);
        ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(ei, false);
        // With the cursor after "x", typing "y" gives "xy", and button 3 removes that typing
        // again.
        b.editText.setSelection(1);
        ime.processKey('y');
        assertEquals("xy", b.editText.getText().toString());
        b.findViewById(3).performClick();
        assertEquals("x", b.editText.getText().toString());
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "keep.txt");
        // keep.txt does not exist yet; ACTION_EDIT still opens an empty editor, with the language
        // button hidden.
        TextEditorAct a = start(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(f), "text/plain"));
        assertEquals(View.GONE, a.findViewById(R.id.desc_btn_sellang).getVisibility());
        a.editText.setText("draft");
        click(a, R.id.desc_btn_search);
        // The first back only closes the search panel. The second asks, because the text changed,
        // and the window stays open until answered.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.desc_rlsearch_panel).getVisibility());
        a.onBackPressed();
        idle();
        assertFalse(a.isFinishing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.data_changed), shadowOf(d).getMessage().toString());
        // The positive button saves and then finishes, creating the file with "draft".
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals("draft", new String(Files.readAllBytes(f.toPath()), "UTF-8"));

        File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blocker");
        // blocker is a plain file, so a path beneath it cannot be created and saving there fails.
        blocker.createNewFile();
        TextEditorAct b = start(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(new File(blocker, "x.txt")), "text/plain"));
        b.editText.setText("lost");
        b.onBackPressed();
        idle();
        // A failed save shows not_save and keeps the window open; the neutral button then leaves
        // without saving.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(b.getString(R.string.not_save), ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        b.onBackPressed();
        idle();
        clickButton(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(b.isFinishing());
    }

    @Test
    public void wrapSwitchesAtTheFirstTap() {
        TextEditorAct a = open("a line", 16);
        // Horizontal scrolling starts as the inverse of wordWrap; one tap on 104 leaves wrap on
        // and horizontal scrolling off.
        assertEquals(!a.wordWrap, a.editText.isHorizontallyScrollable());
        click(a, 104);
        assertTrue(a.wordWrap);
        assertFalse(a.editText.isHorizontallyScrollable());
    }

    @Test
    public void languageButtonListsOnlyNamesWithALanguage() {
        // "txt" is in the three help documents' names and in _diary.txt, which has no language
        TextEditorAct a = open("txt", 0);
        click(a, R.id.desc_btn_sellang);
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Only the three help documents appear, with English first.
        assertEquals(3, list.getCount());
        assertEquals("English", list.getItemAtPosition(0));
    }

    @Test
    public void regexMatchesOfOtherLengthsKeepTheirOwn() {
        // "a+" on "aa a" matches "aa" at 0 and "a" at 3. Down moves to the second match, and
        // replacing must use its one-character length, giving "aa b".
        TextEditorAct a = open("aa a", 16);
        click(a, R.id.desc_btn_search);
        click(a, R.id.desc_search_tv_regex);
        EditText search = a.findViewById(R.id.desc_search_edit);
        search.setText("a+");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        click(a, R.id.desc_search_down);
        click(a, R.id.desc_btn_show_search_replace);
        ((EditText) a.findViewById(R.id.desc_replace_edit)).setText("b");
        click(a, R.id.desc_btn_replace);
        assertEquals("aa b", a.editText.getText().toString());
    }

    /** A document provider that, like many, writes over the old bytes for "w" and cuts the file only for "wt". */
    public static class DocProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * For "w" the file is opened write-only with create but without truncate, so old bytes
         * past the new end survive unless the writer asks for "wt". Other modes are parsed as
         * given.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), "w".equals(mode)
                    ? ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE : ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "text/plain"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void opensAndSavesThroughAContentLink() throws Exception {
        // a stream that counts only its first part as available still loads whole
        Uri shared = Uri.parse("content://com.landavio.test.shared/note.txt");
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // SequenceInputStream's available() reports only the current sub-stream, so a reader
        // trusting available() would stop after "first ".
        resolver.registerInputStream(shared, new SequenceInputStream(new ByteArrayInputStream("first ".getBytes()), new ByteArrayInputStream("second".getBytes())));
        assertEquals("first second", start(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "text/plain")).editText.getText().toString());

        // a shorter text saved over a longer one keeps nothing of the old end
        Robolectric.setupContentProvider(DocProvider.class, "com.landavio.test.docs");
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.txt");
        Files.write(f.toPath(), "a longer old text".getBytes("UTF-8"));
        TextEditorAct a = start(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.parse("content://com.landavio.test.docs/doc.txt"), "text/plain"));
        assertEquals("a longer old text", a.editText.getText().toString());
        // Saving "short" over "a longer old text" must leave exactly "short", with nothing of the
        // old end.
        a.editText.setText("short");
        click(a, R.id.desc_btn_save);
        assertEquals("short", new String(Files.readAllBytes(f.toPath()), "UTF-8"));

        // a link that may no longer be read says so
        Uri revoked = Uri.parse("content://com.landavio.test.shared/gone.txt");
        // Opening this link throws SecurityException; the window reports it with the error toast.
        resolver.registerInputStreamSupplier(revoked, () -> { throw new SecurityException("Permission Denial"); });
        TextEditorAct b = start(new Intent(Intent.ACTION_VIEW).setDataAndType(revoked, "text/plain"));
        assertEquals(b.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
