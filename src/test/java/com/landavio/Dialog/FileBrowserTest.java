/*
 * Robolectric tests that build a real temporary folder and drive FileBrowser through its list: row
 * taps, long-press menus, touches on a row's icon, and the filter and close buttons. Chooser opens
 * the browser in select-file mode and records the chosen file in picked. Rows are found by their
 * label and clicked through the adapter's view at that position. Tests that wait for thumbnails
 * poll 100 times at 20 ms, about two seconds. Native graphics mode lets Bitmap encode a real PNG.
 */
package com.landavio.Dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileBrowserTest {
    Activity act;
    File dir;
    /**
     * Starts as a non-null File so the close test can tell that closing reported null.
     */
    File picked = new File("none");

    class Chooser extends FileBrowser {
        Chooser(File start, String[] ext) {
            // ext limits the listed files to those extensions; with null, every file is listed.
            super(act, "Pick", ext, FileBrowser.modeSelectFile, start, null, FileBrowser.defaultFlags);
        }

        @Override
        public void onFileSelected(File file) {
            picked = file;
        }
    }

    @Before
    public void setUp() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is sub/inner.txt, a.txt holding "hello", an empty b.xml and a PNG image.
        dir = Files.createTempDirectory("fb").toFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/inner.txt").createNewFile();
        Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
        new File(dir, "b.xml").createNewFile();
        // The image is 40x30, so the preview's size label reads "w: 40 h: 30".
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "img.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses a row's title when it has one, such as the up row, and otherwise its file's name.
     */
    static List<String> names(FileBrowser b) {
        List<String> l = new ArrayList<String>();
        for (FileItem i : b.items)
            l.add(i.title != null ? i.title : i.file.getName());
        return l;
    }

    static void tap(FileBrowser b, String name) {
        int pos = names(b).indexOf(name);
        // Goes through performItemClick so the list's item click listener runs with the row's own
        // view.
        b.listView.performItemClick(b.adapter.getView(pos, null, b.listView), pos, pos);
    }

    static void longPress(FileBrowser b, String name) {
        int pos = names(b).indexOf(name);
        // Calls the list's long-click listener directly, with the row's view and position.
        b.listView.getOnItemLongClickListener().onItemLongClick(b.listView, b.adapter.getView(pos, null, b.listView), pos, pos);
    }

    @Test
    public void listsEntersGoesUpFiltersAndPicks() {
        Chooser b = new Chooser(dir, new String[]{"txt"});
        b.show();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // With the filter "txt", the up row comes first, then folders, then matching files; b.xml
        // and img.png are hidden.
        assertEquals(List.of("..", "sub", "a.txt"), names(b));
        tap(b, "sub");
        assertEquals(List.of("..", "inner.txt"), names(b));
        // Entering a folder stores its absolute path under fe_last_dir in the default preferences.
        assertEquals(new File(dir, "sub").getAbsolutePath(),
                android.preference.PreferenceManager.getDefaultSharedPreferences(act).getString("fe_last_dir", null));
        tap(b, "..");
        assertEquals(List.of("..", "sub", "a.txt"), names(b));
        // After the filter button, files of every extension are listed, all five entries.
        d.findViewById(R.id.fe_filter).performClick();
        assertEquals(List.of("..", "sub", "a.txt", "b.xml", "img.png"), names(b));
        // Tapping a file in select mode hands it to onFileSelected and closes the dialog.
        tap(b, "a.txt");
        assertEquals(new File(dir, "a.txt"), picked);
        assertFalse(d.isShowing());
    }

    @Test
    public void fileActionsCopyRenameAndDelete() {
        Chooser b = new Chooser(dir, null);
        b.show();
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        longPress(b, "a.txt");
        // Menu item 0 copies the name to the clipboard, and item 1 copies the absolute path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("a.txt", cm.getPrimaryClip().getItemAt(0).getText().toString());
        longPress(b, "a.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(new File(dir, "a.txt").getAbsolutePath(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(b, "a.txt");
        // Menu item 3 opens the rename dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText et = rename.findViewById(R.id.eadw_edit);
        // The plus button selects the name without its extension: "a" of "a.txt".
        rename.findViewById(R.id.eadw_plus_btn_button).performClick();
        assertEquals("a", et.getText().subSequence(et.getSelectionStart(), et.getSelectionEnd()).toString());
        // The field drops the typed '?', so "c?.txt" becomes "c.txt".
        et.setText("c?.txt");
        assertEquals("c.txt", et.getText().toString());
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new File(dir, "c.txt").exists());
        assertFalse(new File(dir, "a.txt").exists());
        assertTrue(names(b).contains("c.txt"));

        // A failed rename (onto a folder's name) leaves the file and its row as they were.
        longPress(b, "c.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.eadw_edit)).setText("sub");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The failure shows the error string as a toast.
        assertEquals(act.getString(R.string.error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "c.txt").exists());
        assertTrue(names(b).contains("c.txt"));

        longPress(b, "c.txt");
        // Menu item 4 asks before deleting. No keeps the file; a second attempt answered with Yes
        // removes the file and its row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new File(dir, "c.txt").exists());
        longPress(b, "c.txt");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(dir, "c.txt").exists());
        assertFalse(names(b).contains("c.txt"));
    }

    @Test
    public void holdingAnImageShowsItsPreviewAndThumbnail() throws Exception {
        Chooser b = new Chooser(dir, null);
        b.show();
        int pos = names(b).indexOf("img.png");
        View row = b.adapter.getView(pos, null, b.listView);
        // The row's icon, which has view id 1.
        View icon = row.findViewById(1);
        // Only ACTION_DOWN is sent; the preview is expected to stay up while the touch is held.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The looper is drained on every pass so that the loaded image can be shown.
        for (int i = 0; i < 100 && !previewShown(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(previewShown());
        // Holding the icon also fills the cache that cachedThumbnail reads.
        assertNotNull(FileBrowser.cachedThumbnail(new File(dir, "img.png")));
        // ACTION_UP closes the preview.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void enteringAFolderWithPicturesLoadsTheirThumbnails() throws Exception {
        Chooser b = new Chooser(new File(dir, "sub"), null);
        b.show();
        // Going up lists img.png. The loop only sleeps and never drains the looper, so the cache
        // is expected to fill off the main thread.
        tap(b, "..");
        File img = new File(dir, "img.png");
        for (int i = 0; i < 100 && FileBrowser.cachedThumbnail(img) == null; i++)
            Thread.sleep(20);
        assertNotNull(FileBrowser.cachedThumbnail(img));
    }

    /** The preview dialog is up with the image's size label. */
    static boolean previewShown() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), "w: 40 h: 30");
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals text exactly.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }

    @Test
    public void emptyAndUnreadableFolders() {
        Chooser b = new Chooser(new File(dir, "sub"), null);
        // inner.txt is deleted after the Chooser is made but before show, so the first listing
        // sees an empty folder.
        new File(dir, "sub/inner.txt").delete();
        b.show();
        TextView path = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fe_path);
        assertEquals(List.of(".."), names(b));
        assertTrue(path.getText().toString().endsWith(act.getString(R.string.fe_empty)));
        // Removing the now-empty sub makes its listing fail; refreshList keeps only the up row and
        // the path ends with fe_unreadable.
        new File(dir, "sub").delete();
        b.refreshList();
        assertEquals(List.of(".."), names(b));
        assertTrue(path.getText().toString().endsWith(act.getString(R.string.fe_unreadable)));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fe_close).performClick();
        // Close reports null to onFileSelected, replacing File("none").
        assertNull(picked);
    }
}
