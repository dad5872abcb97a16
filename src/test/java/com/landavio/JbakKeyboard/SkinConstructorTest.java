/*
 * Robolectric tests of SkinConstructorAct, the screen that makes and edits skin files. They cover
 * a new skin saved and loaded by the keyboard, saving under a new name, compact export, deleting,
 * settings, contents, Back, opening a file or content link from another app, and the generator
 * dialog. setUp clears static dialog and colour picker state and makes this keyboard the enabled
 * default input method before each activity is built. The helpers act on whatever dialog was shown
 * last: pick taps a list row, button presses an AlertDialog button, and each idles the main looper
 * so the next dialog exists before it is looked up. field maps a skin value's index to its view,
 * and the same index is that value's option number in the loaded skin.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.landavio.tools.SkinConstructorAct;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SkinConstructorTest {
    android.app.Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics outlive the activity that set them, so without this reset a picker, dialog
        // or shown flag from one test would be taken as current in the next.
        ServiceJbKbd.instance = null;
        ColorPicker.instance = null;
        ColorPicker.dialogShowing = false;
        ColorPicker.dialogState = 0;
        AppSettings.typeColorPicker = false;
        com.landavio.ctrl.GlobDialog.isShown = false;
        com.landavio.Dialog.DialogHelper.dialog = null; // an earlier test's dialog is gone with its activity
        com.landavio.Dialog.ItemDialog.activeDialog = null;
        // this keyboard enabled and current, so the constructor does not ask to activate it
        String me = app.getPackageName();
        // The input method manager lists only this package's ServiceJbKbd as enabled.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(java.util.Collections.singletonList(
                new InputMethodInfo(me, ServiceJbKbd.class.getName(), "Keyboard", null)));
        // The default input method is stored as package/class, naming the same component as the
        // enabled entry.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, me + "/" + ServiceJbKbd.class.getName());
    }

    static void idle() {
        // Runs every task now due on the main looper, which is where dialogs and their clicks take
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SkinConstructorAct open(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle after it lets the dialog the activity opens appear.
        SkinConstructorAct a = Robolectric.buildActivity(SkinConstructorAct.class, intent).setup().get();
        idle();
        return a;
    }

    /** Taps row i of the item list dialog shown last (long: a long press, the chooser's "delete"). */
    static void pick(int i, boolean longPress) {
        // The ListView is found by a depth-first search of the dialog's decor view, so the first
        // ListView in it is the one tapped.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        if (longPress)
            list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
        else
            list.performItemClick(null, i, i);
        idle();
    }

    /**
     * The search is depth-first, parent before children. It returns v itself if v is a T,
     * otherwise the first match among its children in order, or null when there is none.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    /**
     * which is a DialogInterface.BUTTON_ constant; the latest dialog must be an AlertDialog or the
     * cast fails.
     */
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The field of skin value key (the constructor numbers its fields key+1). */
    static EditText field(SkinConstructorAct a, int key) {
        // Field ids start at 1: field(a, 0) is view 1 and field(a, 5) is view 6.
        return (EditText) a.findViewById(key + 1);
    }

    static String skinFile(String name) throws Exception {
        // The skin directory path is joined to the name as it is; the tests compare the same form
        // against the stored skin path.
        return new String(Files.readAllBytes(new File(AppSettings.getSkinDir(true) + name).toPath()));
    }

    /** Makes a new skin named name through the chooser's "create new" and the name dialog. */
    static SkinConstructorAct createNew(String name) {
        // ACTION_RUN with no data opens the skin chooser, whose row 0 is "create new".
        SkinConstructorAct a = open(new Intent(Intent.ACTION_RUN));
        pick(0, false);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.eadw_edit)).setText(name);
        // The name is typed without an extension; the header checked afterwards shows that the
        // constructor adds .skin.
        button(DialogInterface.BUTTON_POSITIVE);
        return a;
    }

    /** A new user makes a skin: colours typed and picked, a gradient chosen, numbers set; saving puts it on the keyboard. */
    @Test
    public void newSkinIsSavedAndTheKeyboardLoadsIt() throws Exception {
        SkinConstructorAct a = createNew("mine");
        assertEquals("mine.skin", ((android.widget.TextView) a.findViewById(R.id.sc_skinname)).getText().toString());
        // Field 0 is written to the file as KbdBackStart, and it is option 0 of the loaded skin.
        field(a, 0).setText("#ff102030");
        // the end colour with the colour picker: its "select" button is the field's id + 100
        field(a, 1).setText("#ff0000ff");
        // Field 1 has view id 2, so its select button is 102; the picker it opens becomes
        // ColorPicker.instance.
        a.findViewById(2 + 100).performClick();
        ColorPicker picker = ColorPicker.instance;
        ((SeekBar) picker.dialog.findViewById(1006)).setProgress(0x80);
        picker.dialog.findViewById(1007).performClick();
        idle();
        assertEquals("0x800000ff", field(a, 1).getText().toString());
        // gradient type through its chooser (field id + 200): 63 previews, a tap takes one
        a.findViewById(3 + 200).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.ge_grid);
        assertEquals(63, grid.getAdapter().getCount());
        grid.getAdapter().getView(7, null, grid).performClick();
        idle();
        assertEquals("7", field(a, 2).getText().toString());
        field(a, 5).setText("4");
        // This is not a hex colour, so saving marks the field and leaves its value out.
        field(a, 3).setText("#zz");

        // The host is made before saving, so the test can check that the save reaches a running
        // keyboard and not only the file.
        KeyboardHost host = new KeyboardHost(0, android.text.InputType.TYPE_CLASS_TEXT);
        a.findViewById(R.id.sc_upd).performClick();
        // a bad hex value is marked red, and left out of the file
        assertEquals(0xFFFF0000, ((ColorDrawable) field(a, 3).getBackground()).getColor());
        String text = skinFile("mine.skin");
        assertTrue(text, text.contains("KbdBackStart=#ff102030\n"));
        assertTrue(text, text.contains("KbdBackEnd=0x800000ff\n"));
        assertTrue(text, text.contains("KbdBackGradient=7\n"));
        assertTrue(text, text.contains("KeyCornerRadius=4\n"));
        // Field 3's name, KeyText, is absent: the bad value produced no line at all.
        assertFalse(text, text.contains("KeyText="));
        // Saving also stores the file as the chosen skin path.
        assertEquals(AppSettings.getSkinDir(true) + "mine.skin", AppSettings.getPreferences().getString("kbd_skin_path", null));
        KeyboardFile skin = host.view().currentSkin;
        assertEquals(AppSettings.getSkinDir(true) + "mine.skin", skin.path);
        // The field index is the option number: field 0 is option 0, and field 2, the gradient, is
        // option 2.
        assertEquals(0xff102030, skin.getOption(0));
        assertEquals(7, skin.getOption(2));
    }

    /** A saved skin: opened, saved under a new name, exported without comments, deleted; contents, settings, Back. */
    @Test
    public void savedSkinsAreRenamedExportedDeletedAndBackAsksToSave() throws Exception {
        new File(AppSettings.getSkinDir(false)).mkdirs();
        // The file holds a comment line and two values; field 5 reads KeyCornerRadius and field 16
        // reads KeyGapX.
        Files.write(new File(AppSettings.getSkinDir(true) + "old.skin").toPath(), "// mine\nKeyCornerRadius=3\nKeyGapX=5\n".getBytes());
        SkinConstructorAct a = open(new Intent(Intent.ACTION_RUN));
        pick(2, false); // the chooser lists "create new", "save as", then the files
        assertEquals("3", field(a, 5).getText().toString());
        assertEquals("5", field(a, 16).getText().toString());
        // save under a new name
        a.findViewById(R.id.sc_edit).performClick();
        // Row 1 is "save as"; its name box starts with the open file's name.
        pick(1, false);
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.eadw_edit);
        assertEquals("old.skin", name.getText().toString());
        name.setText("copy");
        button(DialogInterface.BUTTON_POSITIVE);
        String copy = skinFile("copy.skin");
        // The saved copy starts with the constructor's own comment line and keeps the value read
        // from old.skin.
        assertTrue(copy, copy.startsWith("// Created Skin constructor") && copy.contains("\nKeyCornerRadius=3\n"));
        // the compact export drops every comment line
        a.findViewById(R.id.sc_nav_compile_skin).performClick();
        // The export rewrites copy.skin with no comment lines, and the values keep their order,
        // KeyCornerRadius before KeyGapX.
        copy = skinFile("copy.skin");
        assertFalse(copy, copy.contains("//"));
        assertTrue(copy, copy.contains("KeyCornerRadius=3\nKeyGapX=5\n"));
        // delete: a long press on the file in the chooser, then yes
        a.findViewById(R.id.sc_edit).performClick();
        pick(2, true); // names sorted: copy.skin, old.skin
        // Yes on the question deletes the file and leaves the chooser open.
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(AppSettings.getSkinDir(true) + "copy.skin").exists());
        // Three rows remain: create new, save as and old.skin.
        assertEquals(3, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        // settings: the "compile" box shows that button on the navigation bar, stored in skin_constructor_setting
        a = open(new Intent(Intent.ACTION_RUN));
        pick(2, false);
        // The compile button stays hidden until the setting's box is checked.
        assertEquals(View.GONE, a.findViewById(R.id.sc_nav_compile_skin).getVisibility());
        a.findViewById(R.id.sc_setting).performClick();
        ViewGroup boxes = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.CheckBox.class).getParent();
        boxes.getChildAt(6).performClick(); // title, "contents up", bar title, content, start, end, compile
        // After that one click the stored value is 33, bit 32 together with bit 1. The compile
        // button shows at once, before the dialog is closed.
        assertEquals(1 | 32, AppSettings.getPreferences(app).getInt("skin_constructor_setting", 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sc_nav_compile_skin).getVisibility());
        // The positive button closes the settings dialog.
        button(DialogInterface.BUTTON_POSITIVE);
        // contents: a section's title is scrolled to
        a.findViewById(R.id.sc_menu).performClick();
        // Picking row 5 moves the form, so its scroll offset is above zero.
        pick(5, false);
        assertTrue(a.findViewById(R.id.sc_scroll).getScrollY() > 0);

        // Back with a change asks to save; yes writes the file and closes
        field(a, 5).setText("9");
        // Back with an edited field opens a question instead of finishing; the idle lets the
        // question show.
        a.onBackPressed();
        idle();
        // Yes saves old.skin with the new corner radius 9 and finishes the activity.
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertTrue(skinFile("old.skin").contains("\nKeyCornerRadius=9\n"));

        // a .skin file opened from another app: the skin of that name in the skin folder
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.parse("file:///sdcard/Download/old.skin"), "application/octet-stream");
        // The manifest routes a view of a file of this type to the constructor.
        assertEquals(SkinConstructorAct.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        a = open(view);
        assertEquals("old.skin", ((android.widget.TextView) a.findViewById(R.id.sc_skinname)).getText().toString());
        // The form shows 9, saved above in the skin folder, so the file under the /sdcard path
        // itself is not read.
        assertEquals("9", field(a, 5).getText().toString());
    }

    /** A skin shared as a content link is read from the link (even in parts), not from a same-named file; an unreadable link says so. */
    @Test
    public void skinFromAContentLinkIsReadFromTheLink() throws Exception {
        new File(AppSettings.getSkinDir(false)).mkdirs();
        Files.write(new File(AppSettings.getSkinDir(true) + "link.skin").toPath(), "KeyCornerRadius=3\n".getBytes());
        android.net.Uri uri = android.net.Uri.parse("content://files/shared/link.skin");
        // The link's data comes as two streams in a row. SequenceInputStream's bulk read stops at
        // the end of the first, so only a reader that keeps reading gets KeyGapX=2.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new java.io.SequenceInputStream(
                new java.io.ByteArrayInputStream("KeyCornerRadius=6\n".getBytes()), new java.io.ByteArrayInputStream("KeyGapX=2\n".getBytes())));
        SkinConstructorAct a = open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream"));
        assertEquals("link.skin", ((android.widget.TextView) a.findViewById(R.id.sc_skinname)).getText().toString());
        // The value 6 comes from the link; the same-named file in the skin folder says 3.
        assertEquals("6", field(a, 5).getText().toString());
        assertEquals("2", field(a, 16).getText().toString());

        android.net.Uri gone = android.net.Uri.parse("content://files/shared/gone.skin");
        // Every read of this stream throws, as if the shared file had been removed.
        shadowOf(app.getContentResolver()).registerInputStream(gone, new java.io.InputStream() {
            @Override public int read() throws java.io.IOException { throw new java.io.IOException("removed"); }
        });
        open(new Intent(Intent.ACTION_VIEW).setDataAndType(gone, "application/octet-stream"));
        // A failed read shows the error toast and then the skin chooser, not an empty form.
        assertEquals(app.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)); // the skin chooser
    }

    /**
     * The generator opens from the constructor; a darkness type and accents are chosen. (Making a skin and the
     * preview stop on blanked literals, see SkinGenerator.colorToHex and refreshExample, so no keyboard runs here.)
     */
    @Test
    public void generatorOpensAndChoosesTypeAndAccents() throws Exception {
        // JbKbdView.current is cleared so that no view left from an earlier test is in place.
        JbKbdView.current = null;
        SkinConstructorAct a = createNew("gen");
        a.findViewById(R.id.sc_generator).performClick();
        idle();
        Dialog gen = ShadowDialog.getLatestDialog();
        android.widget.Button accent = (android.widget.Button) gen.findViewById(R.id.sg_accent);
        // With no accent chosen, the generator's accent button reads No.
        assertEquals("Accent: No", accent.getText().toString());
        android.widget.Spinner type = (android.widget.Spinner) gen.findViewById(R.id.sg_spinner_skin_type);
        assertEquals(5, type.getCount()); // all, very dark, dark, light, very light
        accent.performClick();
        idle();
        // The accent dialog's check boxes share one parent; children 0 and 2 are red and blue, as
        // the button text then shows.
        ViewGroup channels = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.CheckBox.class).getParent();
        channels.getChildAt(0).performClick();
        channels.getChildAt(2).performClick();
        button(DialogInterface.BUTTON_NEGATIVE); // OK
        assertEquals("Accent: Red, Blue", accent.getText().toString());
        // "clear" unchecks them all
        accent.performClick();
        idle();
        // In this dialog the positive button clears every box, so the button text goes back to No.
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Accent: No", accent.getText().toString());
        // the "save" button has nothing to keep before a skin is made; the naming box is a stored choice
        assertFalse(gen.findViewById(R.id.sg_tv_save).isClickable());
        gen.findViewById(R.id.sg_cb_max_name).performClick();
        // Clicking the naming box stores skin_generator_new_name as true right away.
        assertTrue(AppSettings.getPreferences().getBoolean("skin_generator_new_name", false));
    }
}
