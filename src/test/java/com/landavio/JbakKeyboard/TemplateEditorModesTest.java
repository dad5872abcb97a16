/*
 * Robolectric tests that open the template editor activity in each of its modes: calculator
 * programs, clipboard records, an empty start, dictionary records and the default keys. Each test
 * sets static state on InputSender or AppSettings, or builds the starting intent, before the
 * activity is built, because the editor reads its mode during setup. The tests then click the
 * editor's buttons and check the files, preferences, lists or keyboard mode that result.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateEditorModesTest {
    /**
     * Returns the editor's main text field as a plain string, so assertions can compare whole
     * texts.
     */
    static String text(TplEditorAct ed) {
        return ((EditText) ed.findViewById(R.id.tpl_text)).getText().toString();
    }

    static void edit(TplEditorAct ed, int field, String s) {
        ((EditText) ed.findViewById(field)).setText(s);
    }

    @Test
    public void calculatorProgramsAreSavedAndLoaded() {
        // The keyboard mode is set to 3 first, so the test can see that the editor changes it
        // while open and restores it on back.
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        host.service.kbdMode = 3;
        // The constructor's result is not kept, yet the editor still finds this sender; it and
        // calcAction must be set before the activity is built.
        new InputSender(2, 1, null);
        InputSender.calcAction = 1;
        TplEditorAct ed = Robolectric.buildActivity(TplEditorAct.class).setup().get();
        // Opening the editor has already switched the running service's keyboard mode to 0.
        assertEquals(0, host.service.kbdMode);
        edit(ed, R.id.tpl_name, "sum");
        edit(ed, R.id.tpl_text, "1+2=");
        ed.findViewById(R.id.tpl_save).performClick();
        // The program is written to the folder from getFolder(false) as the typed name plus
        // ".calc".
        assertEquals("1+2=", AppSettings.readFile(new java.io.File(InputSender.getFolder(false), "sum.calc")));
        assertEquals(7, AppSettings.kbdMode);

        // A second sender is given the saved file, and calcAction 2 makes the editor open that
        // file for editing.
        new InputSender(2, 1, null).editFile = new java.io.File(InputSender.getFolder(false), "sum.calc");
        InputSender.calcAction = 2;
        ed = Robolectric.buildActivity(TplEditorAct.class).setup().get();
        // The name field shows the file name without its ".calc" ending, and the save button is
        // hidden in this mode.
        assertEquals("sum", ((EditText) ed.findViewById(R.id.tpl_name)).getText().toString());
        assertEquals("1+2=", text(ed));
        assertEquals(View.GONE, ed.findViewById(R.id.tpl_save).getVisibility());
        // Back restores the keyboard mode of 3 that was set before the first editor opened.
        ed.onBackPressed();
        assertEquals(3, host.service.kbdMode);
    }

    @Test
    public void aClipboardRecordIsEditedFromItsPencilAndTheListShowsIt() {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        AppSettings.getClipboardStore().addEntry("older");
        AppSettings.getClipboardStore().addEntry("newer");
        // The two entries are added before the clipboard menu opens, so the menu lists both of
        // them.
        MenuTest.editKeys(host);
        host.tap(host.key("Clip"));
        Macros.instance.menuView.findViewById(R.id.show_pencil).performClick();
        // With the pencil shown, a long press on item 1 asks Android to start the editor, and
        // next() picks up that intent.
        Macros.instance.createItemButton((MenuEntry) Macros.instance.items.get(1), null).performLongClick();
        AppSettings.showPencil = false;
        ActivityController<TplEditorAct> editor = Robolectric.buildActivity(TplEditorAct.class, next()).setup();
        TplEditorAct ed = editor.get();
        // Item 1 of the menu is the earlier entry, "older", so the newer entry is listed first.
        assertEquals("older", text(ed));
        edit(ed, R.id.tpl_text, "oldest");
        // kept as a template too, named after its text
        ed.findViewById(R.id.tpl_buffer_favorite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's positive button posted, so the template file exists before it
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("oldest", AppSettings.readFile(new java.io.File(AppSettings.getAppDir() + "templates/oldest")));
        ed.findViewById(R.id.tpl_save).performClick();
        assertTrue(ed.isFinishing());
        // The menu entry is checked only after the editor has been destroyed.
        editor.destroy();
        assertEquals("oldest", ((MenuEntry) Macros.instance.items.get(1)).text);
    }

    @Test
    public void theEditorOpenedWithNothingToEditCloses() {
        // With no sender and mode 1 the editor has nothing to edit, so it finishes during setup.
        InputSender.instance = null;
        InputSender.mode = 1;
        assertTrue(Robolectric.buildActivity(TplEditorAct.class).setup().get().isFinishing());
    }

    @Test
    public void aDictionaryRecordWithHyphensIsSavedWhole() {
        java.io.File f = new java.io.File(AppSettings.getAppDir(), "dict.txt");
        // The record holds hyphens both inside the word and between its parts; the save must write
        // it back unchanged.
        AppSettings.saveFile(f.getAbsolutePath(), "e-mail-electronic mail");
        new TranslatorDict(f);
        // The intent carries -2 under the empty key, together with the record text.
        Intent in = new Intent().putExtra("", -2).putExtra("record", "e-mail-electronic mail");
        TplEditorAct ed = Robolectric.buildActivity(TplEditorAct.class, in).setup().get();
        ed.findViewById(R.id.tpl_save).performClick();
        assertEquals("e-mail-electronic mail", AppSettings.readFile(f));
    }

    /**
     * Returns the intent most recently started through the application, or null when no activity
     * was started since the last call.
     */
    static Intent next() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theDefaultKeysOpenFromTheLauncherAndTheKeyAndShowInTheBar() {
        // The default keys are kept as one space-separated string in the "ac_defkey" preference.
        AppSettings.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("ac_defkey", ", . !").commit();
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        Robolectric.buildActivity(JbKbdPreferenceAct.class).setup().get().findViewById(R.id.unload_btn_go_ac_defword_edit).performClick();
        TplEditorAct ed = Robolectric.buildActivity(TplEditorAct.class, next()).setup().get();
        assertEquals(", . !", text(ed));
        // The cursor is moved to the end first, so item 0 of the plus list is appended after "!".
        ed.findViewById(R.id.tpl_toend_button).performClick();
        ed.findViewById(R.id.tpl_plus_b_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals(", . !$[0,t]", text(ed));
        ed.findViewById(R.id.tpl_save).performClick();
        assertEquals(", . !$[0,t]", AppSettings.getPreferences().getString("ac_defkey", ""));
        MenuTest.editKeys(host);
        // Tapping key 32 fills the suggestion bar with the preference split at its spaces, giving
        // ",", "." and "!$[0,t]".
        host.tap(host.key(32));
        assertEquals(java.util.Arrays.asList(",", ".", "!$[0,t]"), SuggestionBarTest.bar(host));
        // The "Words" key opens the editor on the same preference again.
        host.tap(host.key("Words"));
        assertEquals(", . !$[0,t]", text(Robolectric.buildActivity(TplEditorAct.class, next()).setup().get()));
    }
}
