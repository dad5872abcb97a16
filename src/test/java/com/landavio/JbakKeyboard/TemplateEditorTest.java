/*
 * Robolectric tests for the template editor as it is reached from the template folder list and
 * from the keyboard. The helpers open the list through InputSender.showFolder, pick up the intent
 * it starts, find list views inside dialog windows and pick rows. The tests cover creating,
 * renaming and deleting templates and folders, inserting instruction tags, full-screen editing,
 * line-count choices and hotkey folders. Each step idles the main looper where the code posts its
 * work.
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
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.tools.TextEditorAct;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorTest {
    /** The editor the program asked Android to start. */
    static TplEditorAct started() {
        // Fails with a NullPointerException if nothing was started, then builds the editor from
        // that same intent so its extras reach the activity.
        Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TplEditorAct.class.getName(), in.getComponent().getClassName());
        return Robolectric.buildActivity(TplEditorAct.class, in).setup().get();
    }

    /**
     * Searches depth-first for the first ListView in the view tree and returns null when there is
     * none; a matching child is searched twice, once to test and once to return.
     */
    static ListView list(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (list(((ViewGroup) v).getChildAt(i)) != null)
                return list(((ViewGroup) v).getChildAt(i));
        return null;
    }

    /** Picks row i of the item list shown last. */
    static void pick(int i) {
        // Searches the window of DialogHelper.dialog, which must already be showing, for its list.
        ListView l = list(DialogHelper.dialog.getWindow().getDecorView());
        // Passes i as both the position and the id, then idles the looper so the posted click
        // handlers run before the next step.
        l.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    static ListView folderList() {
        // A new sender shows the folder list as an AlertDialog, and the list view of that dialog
        // is returned.
        new InputSender(1, 0, null).showFolder();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    @Test
    public void makesATemplateWithPickedInstructionsThenReopensAndDeletesIt() {
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // The templates folder is created first so the list opens on an existing, empty folder.
        new File(AppSettings.getAppDir() + "templates").mkdirs();
        ListView rows = folderList();
        // The last two rows of the folder list are the "new template" row and then the "new
        // folder" row.
        rows.performItemClick(null, rows.getCount() - 2, 0); // + New template
        TplEditorAct ed = started();
        EditText name = ed.findViewById(R.id.tpl_name), text = ed.findViewById(R.id.tpl_text);

        ed.findViewById(R.id.tpl_save).performClick();
        // Saving with an empty name and text only shows a toast and leaves the editor open.
        assertEquals(ed.getString(R.string.tpl_fields_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(ed.isFinishing());

        name.setText("note");
        text.setText("Today ");
        // The cursor is placed at the end, so each inserted tag is appended after "Today ".
        text.setSelection(text.length());
        ed.findViewById(R.id.tpl_spec_options).performClick();
        pick(4);   // date and time: the formats follow
        pick(0);
        ed.findViewById(R.id.tpl_spec_options).performClick();
        pick(7);   // a symbol by its code: the symbols follow
        pick(0);
        ed.findViewById(R.id.tpl_spec_options).performClick();
        pick(0);   // the cursor place
        // The two tags follow their sub-picks in order: date format 0 gives "$dt[dd.MM.yyyy]",
        // symbol 0 gives "$ch=2192", and the cursor place gives "$[0,t]".
        assertEquals("Today $dt[dd.MM.yyyy]$ch=2192$[0,t]", text.getText().toString());
        ed.findViewById(R.id.tpl_save).performClick();
        assertTrue(ed.isFinishing());
        File saved = new File(AppSettings.getAppDir() + "templates/note");
        assertEquals("Today $dt[dd.MM.yyyy]$ch=2192$[0,t]", AppSettings.readFile(saved));

        rows = folderList();
        assertEquals("note", rows.getItemAtPosition(0));
        // A long press on a row opens that template in the editor instead of typing it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ed = started();
        assertEquals("note", ((EditText) ed.findViewById(R.id.tpl_name)).getText().toString());
        assertEquals("Today $dt[dd.MM.yyyy]$ch=2192$[0,t]", ((EditText) ed.findViewById(R.id.tpl_text)).getText().toString());
        // saved under another name, the template is renamed
        ((EditText) ed.findViewById(R.id.tpl_name)).setText("day/note");
        ed.findViewById(R.id.tpl_save).performClick();
        assertFalse(saved.exists());
        saved = new File(AppSettings.getAppDir() + "templates/day_note");
        assertTrue(saved.exists());

        rows = folderList();
        rows.performItemClick(null, rows.getCount() - 1, 0); // + New folder
        ed = started();
        ((EditText) ed.findViewById(R.id.tpl_name)).setText("work");
        ed.findViewById(R.id.tpl_save).performClick();
        // In new-folder mode, saving a name creates a directory rather than a file.
        assertTrue(new File(AppSettings.getAppDir() + "templates/work").isDirectory());

        rows = folderList();
        // Folders are listed before templates and end with "/", so row 1 is now the renamed
        // "day_note".
        assertEquals("work/", rows.getItemAtPosition(0));
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ed = started();
        ed.findViewById(R.id.tpl_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(saved.exists());
        assertTrue(ed.isFinishing());
    }

    /** The editor on the folder list's first row, as a long press opens it. */
    static TplEditorAct editFirst() {
        ListView rows = folderList();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        return started();
    }

    @Test
    public void fullEditHandsTheChangedTextBackOnYesAndHomeThenClosesTheEditor() {
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        AppSettings.saveFile(AppSettings.getAppDir() + "templates/note", "old text");
        TplEditorAct ed = editFirst();
        ed.findViewById(R.id.tpl_full_edit).performClick();
        // The full edit is a separate TextEditorAct, built from the intent the editor started.
        TextEditorAct w = Robolectric.buildActivity(TextEditorAct.class, shadowOf(ed).getNextStartedActivity()).setup().get();
        // Waits two seconds of looper time so the delayed setup of the full editor has run before
        // text is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((EditText) w.findViewById(R.id.desc_et1)).setText("new text");
        w.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(w.isFinishing());
        assertEquals("new text", ed.textField.getText().toString());
        // Home finishes the editor, but its views still accept the click below, which writes the
        // handed-back text.
        ed.onUserLeaveHint(); // Home closes the editor, as it does without a full edit
        assertTrue(ed.isFinishing());
        ed.findViewById(R.id.tpl_save).performClick();
        assertEquals("new text", AppSettings.readFile(new File(AppSettings.getAppDir() + "templates/note")));
    }

    @Test
    public void aTagReplacesTextSelectedBackwardsAndTheCursorFollowsIt() {
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        AppSettings.saveFile(AppSettings.getAppDir() + "templates/note", "abcdef");
        TplEditorAct ed = editFirst();
        ed.textField.selectAll();
        // The anchor is 3 and the focus 1, so start and end are reversed; the tag must still
        // replace "bc", giving "a" + "$[0,t]" + "def", with the cursor after the six-character tag
        // at 1 + 6 = 7.
        android.text.Selection.setSelection(ed.textField.getText(), 3, 1); // "bc" selected from its end, as shift+left does
        ed.findViewById(R.id.tpl_spec_options).performClick();
        pick(0);   // the cursor place
        assertEquals("a$[0,t]def", ed.textField.getText().toString());
        assertEquals(7, ed.textField.getSelectionStart());
    }

    @Test
    public void lineCountButtonListsCountsAndSetsTheLines() {
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        AppSettings.saveFile(AppSettings.getAppDir() + "templates/note", "text");
        TplEditorAct ed = editFirst();
        ed.findViewById(R.id.tpl_line_cnt_button).performClick();
        // The line-count list has six choices; choice 1 sets the text field to five lines.
        assertEquals(6, list(DialogHelper.dialog.getWindow().getDecorView()).getCount());
        pick(1);
        assertEquals(5, ed.textField.getMaxLines());
    }

    @Test
    public void hotkeyFolderSetInTheEditorIsListedByItsKey() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        AppSettings.saveFile(AppSettings.getAppDir() + "templates/work/hi", "Hello ");
        // Row 0 is the "work/" folder, because folders come first, so the hotkey button marks that
        // folder.
        editFirst().findViewById(R.id.tpl_hotkey).performClick();
        host.service.setKeyboard(JbKbdKeyboard.loadKeyboard("$edittext_std"));
        // Key -731 on the "$edittext_std" keyboard lists the marked folder's templates, and
        // picking "hi" types its text.
        host.tap(host.key(-731));
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("hi", rows.getItemAtPosition(0));
        rows.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Hello ", host.text());
    }
}
