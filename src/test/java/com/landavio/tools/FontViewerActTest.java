/*
 * Robolectric tests for the character viewer activity: its grid of code points, the detail dialog,
 * jumping by hex code or typed character, sending text to an editor through the keyboard service,
 * the quick-view setting and saving a character range to a file. FontViewerAct keeps its grid,
 * fields and selection in static members, which the tests read directly. The range tests run
 * AsyncTask work inline, so the file in Downloads is written before it is read back.
 */
package com.landavio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FontViewerActTest {

    static FontViewerAct open() {
        // The screen is opened with an ACTION_RUN intent, like the one the launcher shortcut
        // sends.
        return Robolectric.buildActivity(FontViewerAct.class, new Intent(Intent.ACTION_RUN)).setup().get();
    }

    static void idle() {
        // Runs 100 ms of main-looper time, enough for the grid's posted scrolls and layouts in
        // these tests.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * A grid cell's view id is its code point; only cells currently laid out are searched, so the
     * code must already be scrolled into view, or an AssertionError is thrown.
     */
    static TextView cell(int code) {
        GridView g = FontViewerAct.grid;
        for (int i = 0; i < g.getChildCount(); i++)
            if (g.getChildAt(i).getId() == code)
                return (TextView) g.getChildAt(i);
        throw new AssertionError("no cell " + code);
    }

    static String clip(Context c) {
        // Reads the text of the first item in the clipboard's primary clip.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void gridTypesAndShowsCharacterDetails() {
        FontViewerAct a = open();
        idle();
        // the launcher shortcut's intent (Quick_setting_act) reaches the declared screen
        assertTrue(a.getPackageManager().resolveActivity(new Intent(Intent.ACTION_RUN).setComponent(new ComponentName(a, FontViewerAct.class)), 0) != null);
        assertEquals("!", cell(33).getText().toString());
        cell(33).performClick();
        // Entering "61" and pressing GO scrolls the grid to U+0061, so the cell with id 97 exists
        // for the next click.
        FontViewerAct.hexInput.setText("61");
        FontViewerAct.hexInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        cell(97).performClick();
        // Each click on a cell appends its character to the typed text: "!" then "a".
        assertEquals("!a", FontViewerAct.typedText.getText().toString());

        cell(97).performLongClick();
        // The detail dialog lists label and value pairs; row 0 holds the decimal code and row 3
        // the HTML entity, and clicking a value copies it.
        LinearLayout rows = (LinearLayout) dialogView(R.id.fvbig_ll_big_copy);
        TextView dec = (TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        TextView html = (TextView) ((ViewGroup) rows.getChildAt(3)).getChildAt(1);
        assertEquals("97", dec.getText().toString());
        assertEquals("&#97;", html.getText().toString());
        html.performClick();
        assertEquals("&#97;", clip(a));
        assertEquals("0000-007F Basic latin", ((TextView) dialogView(R.id.fvbig_area_unicode)).getText().toString());
        dialogView(R.id.fvbig_area_unicode_copy).performClick();
        assertEquals("Basic latin", clip(a));
        dialogView(R.id.fvbig_tv_favorite).performClick();
        assertEquals("a", FontViewerAct.favorites.get(0));
        dialogView(R.id.fvbig_btn_go_cases).performClick();
        // The cases button moves from "a" (97) to its other case, "A" (65).
        assertEquals(65, FontViewerAct.selectedCodePoint);
    }

    @Test
    public void typedCharacterOrCodeGoesToIt() {
        FontViewerAct a = open();
        a.findViewById(R.id.fv_btn_goto).performClick();
        EditText edit = (EditText) dialogView(R.id.eadw_edit);
        // With two characters typed, the viewer goes to "é" rather than "x", and the hex field
        // shows it as "U+" followed by four hex digits.
        edit.setText("xé");
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(0xE9, FontViewerAct.selectedCodePoint);
        assertEquals("U+00E9", FontViewerAct.hexInput.getText().toString());

        // Codes above U+FFFF are accepted as well.
        FontViewerAct.hexInput.setText("1F600");
        FontViewerAct.hexInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(0x1F600, FontViewerAct.selectedCodePoint);
        // the grid ends at U+10FFFF (CharGridAdapter.getCount), so a code past it is refused
        FontViewerAct.hexInput.setText("110000");
        FontViewerAct.hexInput.onEditorAction(EditorInfo.IME_ACTION_GO);
        // U+110000 lies past the last code point, so the selection stays at U+1F600 and a toast
        // explains the refusal.
        assertEquals(0x1F600, FontViewerAct.selectedCodePoint);
        assertEquals(a.getString(R.string.fv_code_refused), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textAndStyledPreviewGoToTheEditorThroughTheKeyboard() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText target = new EditText(host);
        host.setContentView(target);
        ServiceJbKbd ime = Robolectric.buildService(ServiceJbKbd.class).create().get();
        EditorInfo ei = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(target.onCreateInputConnection(ei), ei);

        FontViewerAct a = open();
        FontViewerAct.typedText.setText("ab");
        a.findViewById(R.id.fv_btn_text).performClick();
        // The plus button commits the typed text into the bound field and finishes the viewer.
        dialogView(R.id.eadw_plus_btn_button).performClick();
        assertEquals("ab", target.getText().toString());
        assertTrue(a.isFinishing());

        a = open();
        FontViewerAct.typedText.setText("Hi");
        a.findViewById(R.id.fv_btn_text).performClick();
        dialogView(R.id.eadw_plus_btn_font).performClick();
        AlertDialog fonts = (AlertDialog) ShadowDialog.getLatestDialog();
        ((Spinner) ((ViewGroup) a.previewText.getParent()).getChildAt(0)).setSelection(1);
        idle();
        assertEquals("\uD835\uDC07\uD835\uDC22", a.previewText.getText().toString());
        fonts.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button appends the styled preview after the "ab" committed earlier.
        assertEquals("ab\uD835\uDC07\uD835\uDC22", target.getText().toString());
    }

    @Test
    public void quickViewShowsOnlyTheCodeAndResetRestoresTheDefault() {
        FontViewerAct a = open();
        idle();
        // The settings button turns quick view on, so the long press shows a dialog without the
        // Unicode area section.
        a.findViewById(R.id.fv_lltools_setting).performClick();
        cell(33).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, d.findViewById(R.id.fvbig_ll_unicode_area).getVisibility());
        // In quick view, releasing the finger on the cell closes the dialog.
        cell(33).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(!d.isShowing());

        // A long press on the settings button asks to reset; yes rebuilds the screen, which reads
        // the default setting again.
        a.findViewById(R.id.fv_lltools_setting).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the screen was rebuilt and read the setting's default again
        assertTrue(FontViewerAct.instance != a && !FontViewerAct.quickView);
    }

    /**
     * Opens the area list from the given button and clicks the row at position item, passing it as
     * the id too.
     */
    static void pickArea(AlertDialog d, int button, int item) {
        d.findViewById(button).performClick();
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        list.performItemClick(list, item, item);
    }

    /**
     * Returns the first view of the class in a depth-first search, or null when the tree has none.
     */
    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v))
            return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Fills the range dialog (areas are picked from the list), presses "create", returns the file's text. */
    static String saveRange(FontViewerAct a, int fromType, String from, int toType, String to, int header, int separator, int perLine, String maxKb) throws Exception {
        a.findViewById(R.id.fv_btn_save_range).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] spinners = {R.id.fvscr_from_sp, R.id.fvscr_to_sp, R.id.fvscr_spwrite_area, R.id.fvscr_spseparator, R.id.fvscr_spcnt_symb};
        int[] values = {fromType, toType, header, separator, perLine};
        for (int i = 0; i < spinners.length; i++)
            ((Spinner) d.findViewById(spinners[i])).setSelection(values[i]);
        idle();
        if (fromType == 2)
            pickArea(d, R.id.fvscr_from_unicode_area, Integer.parseInt(from));
        else
            ((EditText) d.findViewById(R.id.fvscr_from_et)).setText(from);
        if (toType == 2)
            pickArea(d, R.id.fvscr_to_unicode_area, Integer.parseInt(to));
        else
            ((EditText) d.findViewById(R.id.fvscr_to_et)).setText(to);
        d.findViewById(R.id.fvscr_cb_autosize).performClick();
        ((EditText) d.findViewById(R.id.fvscr_et_autosize)).setText(maxKb);
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "character_range.txt");
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    @Test
    public void savesCharacterRangeAndAsksBeforeOpeningALargeFile() throws Exception {
        // Runs AsyncTask work on the calling thread, so the file exists when saveRange reads it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FontViewerAct a = open();
        // by hex code, space separated, ten to a line; both ends written
        assertEquals("\nA B C D E F G H I J\nK L M N O P Q R S T\nU V W X Y Z\n", saveRange(a, 0, "41", 0, "5A", 0, 1, 1, "200"));
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("com.landavio.tools.TextEditorAct", opened.getComponent().getClassName());
        // After the save the file opens in TextEditorAct, with its path in the empty-key extra.
        assertEquals(FontViewerAct.savedFilePath, opened.getStringExtra(""));
        // by symbol, tab separated, downwards (this end included)
        assertEquals("\ne\td\tc\tb\ta\n", saveRange(a, 1, "e", 1, "a", 0, 2, 1, "200"));
        // Takes the intent this save started, so the next check starts with none pending.
        shadowOf(a).getNextStartedActivity();
        // from an area to the same area, with the area's header, printable codes only; over the size limit it asks first
        StringBuilder basicLatin = new StringBuilder("\n$I: (0000-007F) Basic latin\n\n");
        for (char c = 32; c < 128; c++)
            basicLatin.append(c);
        // With a limit of 0 KB the file is over the size limit; the text is the area header and
        // then codes 32 to 127, one line, ending in a newline.
        assertEquals(basicLatin + "\n", saveRange(a, 2, "0", 2, "0", 1, 0, 10, "0"));
        // Over the limit, nothing is opened until the question that names the file is answered
        // yes.
        assertNull(shadowOf(a).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("character_range.txt"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FontViewerAct.savedFilePath, shadowOf(a).getNextStartedActivity().getStringExtra(""));
    }

    @Test
    public void aRangeThatCannotBeWrittenIsNeitherOpenedNorShownAsSaved() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FontViewerAct a = open();
        // a folder of the file's name is in the way
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "character_range.txt").mkdirs();
        org.junit.Assert.assertThrows(java.io.IOException.class, () -> saveRange(a, 0, "41", 0, "43", 0, 1, 1, "200"));
        // After the failure no editor is started and only the "not saved" toast is shown.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.not_save), ShadowToast.getTextOfLatestToast());
    }
}
