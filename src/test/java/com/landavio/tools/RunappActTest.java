/*
 * Drives the app-launcher window through Robolectric with three fake launcher apps. It checks
 * scanning, launching, editing favourites, exporting the list and the prompts the window shows.
 * setUp resets the static lists in AppSettings and installs the apps before each test. Most tests
 * then make the keyboard active, open a window and rescan before touching the all-apps list. Rows
 * are found through labels, which relies on each row label holding the name and the package split
 * by a newline. Whether favourites were saved is checked by clearing the statics and opening a new
 * window.
 */
package com.landavio.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.JbKbdPreferenceAct;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunappActTest {
    /**
     * The application whose package manager, input method manager and secure settings every test
     * shadows.
     */
    Application app;

    @Before
    public void setUp() {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        // Clears the static service instance, so a running keyboard exists only after
        // keyboardActive builds one.
        ServiceJbKbd.instance = null;
        setUpFreshProcess();
        install("org.alpha", "Alpha", "1.2");
        // The lowercase label shows that sorting ignores case: "beta" must land between "Alpha"
        // and "Gamma", not after them.
        install("org.beta", "beta", "2.0");
        install("org.gamma", "Gamma", "3.1");
    }

    /**
     * Registers a package with a version and a label, plus a main activity that answers MAIN with
     * the LAUNCHER category. That filter is what a plain rescan looks for, so without it the app
     * would not be listed.
     */
    void install(String pkg, String label, String version) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = version;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
    }

    /** The keyboard enabled, chosen as the input method, and its service running. */
    void keyboardActive() {
        // All three steps are needed for the window to skip its prompt; the last test shows that a
        // keyboard which is enabled but not the default still gets asked about.
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(app.getPackageName(), ServiceJbKbd.class.getName(), "kbd", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/" + ServiceJbKbd.class.getName());
        Robolectric.buildService(ServiceJbKbd.class).create();
    }

    /**
     * setup() runs create, start and resume, so the lists are already built when the window is
     * returned.
     */
    RunappAct open() {
        return Robolectric.buildActivity(RunappAct.class).setup().get();
    }

    /**
     * Clicks the given rescan control, then waits up to 500 rounds for the all-apps list to become
     * visible. Each round advances the main looper 100 ms and also sleeps 10 ms of real time, so
     * work running off the main thread can finish and post back. The closing check fails if the
     * progress bar is still showing.
     */
    void rescan(RunappAct act, int button) {
        act.findViewById(button).performClick();
        for (int i = 0; i < 500 && act.allLayout.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(10); } catch (InterruptedException e) { }
        }
        assertEquals(View.GONE, act.progressBar.getVisibility());
    }

    /** The label texts of the rows of a list, in order. */
    static List<TextView> labels(ViewGroup list) {
        // Only TextViews whose text contains a newline count, so buttons and other widgets in a
        // row are skipped. Index i of the result is therefore row i of the list.
        List<TextView> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!(row instanceof ViewGroup)) continue;
            for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                View v = ((ViewGroup) row).getChildAt(j);
                if (v instanceof TextView && ((TextView) v).getText().toString().contains("\n")) out.add((TextView) v);
            }
        }
        return out;
    }

    /**
     * Flattens the labels to strings such as "Alpha\norg.alpha" for whole-list comparisons.
     */
    static List<String> texts(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (TextView t : labels(list)) out.add(t.getText().toString());
        return out;
    }

    /**
     * Idles the main looper after the click, so anything the button's handler posted has run
     * before the caller asserts.
     */
    void click(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserListsLaunchesEditsAndKeepsFavourites() {
        keyboardActive();
        RunappAct act = open();
        // Nothing has been saved yet, so a first window starts with no favourites.
        assertTrue(texts(act.favoriteLayout).isEmpty());
        rescan(act, R.id.runapp_all_rescaning);
        // launcher apps only (this program's settings screen is one), sorted without regard to case
        assertEquals(Arrays.asList("Alpha\norg.alpha", "beta\norg.beta", "Gamma\norg.gamma", "Keyboard\ncom.landavio.JbakKeyboard"), texts(act.allLayout));

        // Index 1 of the sorted list is beta; by default a plain click starts the app and closes
        // the window.
        labels(act.allLayout).get(1).performClick();
        assertEquals("org.beta", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(act.isFinishing());

        // Reopening without a rescan still shows four rows, because the scan result lives in
        // AppSettings.allApps and outlives the window.
        act = open();
        assertEquals(4, texts(act.allLayout).size());
        // Long-presses Gamma, Alpha, beta in that order; favourites keep the order they were added
        // in, and the toast reports the count 3.
        for (int i : new int[] {2, 0, 1}) labels(act.allLayout).get(i).performLongClick();
        assertEquals(Arrays.asList("Gamma\norg.gamma", "Alpha\norg.alpha", "beta\norg.beta"), texts(act.favoriteLayout));
        assertEquals(app.getString(R.string.added) + " (3)", ShadowToast.getTextOfLatestToast());

        act.findViewById(300).performClick();  // first one down
        assertEquals(Arrays.asList("Alpha\norg.alpha", "Gamma\norg.gamma", "beta\norg.beta"), texts(act.favoriteLayout));
        act.findViewById(602).performClick();  // last one up
        assertEquals(Arrays.asList("Alpha\norg.alpha", "beta\norg.beta", "Gamma\norg.gamma"), texts(act.favoriteLayout));
        act.findViewById(900).performClick();  // remove the first
        assertEquals(Arrays.asList("beta\norg.beta", "Gamma\norg.gamma"), texts(act.favoriteLayout));

        // "don't close": a favourite launches and the list stays
        act.findViewById(R.id.runapp_noclose).performClick();
        // Row 1 of [beta, Gamma] is Gamma.
        labels(act.favoriteLayout).get(1).performClick();
        assertEquals("org.gamma", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(act.isFinishing());

        // After an explicit save, back closes without the unsaved-changes dialog.
        act.findViewById(R.id.runapp_save).performClick();
        assertEquals(app.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        act.onBackPressed();  // saved: leaves without asking
        assertTrue(act.isFinishing());

        // With the statics cleared, the window must reload favourites from saved settings, and the
        // same two come back.
        setUpFreshProcess();
        act = open();
        assertEquals(Arrays.asList("beta\norg.beta", "Gamma\norg.gamma"), texts(act.favoriteLayout));
    }

    @Test
    public void favouriteChangesAndARescanListEachAppOnce() {
        keyboardActive();
        RunappAct act = open();
        rescan(act, R.id.runapp_all_rescaning);
        labels(act.allLayout).get(0).performLongClick();
        labels(act.allLayout).get(2).performLongClick();
        act.findViewById(300).performClick();  // first one down
        act.findViewById(900).performClick();  // remove the first
        rescan(act, R.id.runapp_all_rescaning);
        assertEquals(Arrays.asList("Alpha\norg.alpha", "beta\norg.beta", "Gamma\norg.gamma", "Keyboard\ncom.landavio.JbakKeyboard"), texts(act.allLayout));
    }

    /** A second launcher window (e.g. from a home-screen shortcut) removes a favourite; the first window's buttons still act safely. */
    @Test
    public void moveDownInAnOlderWindowAfterARemovalKeepsTheList() {
        keyboardActive();
        RunappAct first = open();
        rescan(first, R.id.runapp_all_rescaning);
        // Adds Alpha, beta and Gamma as favourites.
        for (int i = 0; i < 3; i++) labels(first.allLayout).get(i).performLongClick();
        // A second window shares the same favourites and removes the third one, Gamma, with its
        // own button.
        open().findViewById(902).performClick();  // the second window removes the last
        // The first window still has the row-1 controls it drew for three favourites. After the
        // removal, row 1 is the last one, so a move-down has nowhere to go and the list must stay
        // unchanged.
        first.findViewById(301).performClick();  // the first window's move-down on what is now the last
        assertEquals(Arrays.asList("Alpha\norg.alpha", "beta\norg.beta"), texts(first.favoriteLayout));
    }

    /** What a new process starts with: nothing loaded yet. */
    void setUpFreshProcess() {
        // allApps is filled with empty strings rather than replaced, so it keeps its length.
        // runAppsLoaded is cleared so the next window loads saved data again.
        AppSettings.favoriteApps.clear();
        Arrays.fill(AppSettings.allApps, "");
        AppSettings.runAppsLoaded = false;
    }

    @Test
    public void rescanAllPackagesAndExportSimpleAndFullList() throws Exception {
        keyboardActive();
        RunappAct act = open();
        // Before any scan, exporting shows the empty-list message instead of writing a file.
        act.findViewById(R.id.runapp_savelist).performClick();  // nothing scanned yet
        assertEquals(app.getString(R.string.runapp_all_app_empty),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // The checkbox variant scans every installed package, including ones without a launcher
        // activity, so more than the three fake apps appear.
        rescan(act, R.id.runapp_rescan_cb);  // the box asks for every installed package
        List<String> all = texts(act.allLayout);
        assertTrue(all.containsAll(Arrays.asList("Alpha\norg.alpha", "beta\norg.beta", "Gamma\norg.gamma")));
        assertTrue(all.size() > 3);

        File out = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app_list.txt");
        // Dialog item 0 writes the simple list and item 1 the full one; only the full list carries
        // versionName lines. The header count must equal the number of rows shown.
        for (int level = 0; level < 2; level++) {
            act.findViewById(R.id.runapp_savelist).performClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(level);
            String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
            assertTrue(text.startsWith(app.getString(R.string.runapp_save_list_text_cap)));
            assertTrue(text.contains(app.getString(level == 0 ? R.string.runapp_simple_list : R.string.runapp_full_list)));
            assertTrue(text.contains(app.getString(R.string.runapp_save_list_text_cap1) + " (" + all.size() + ")"));
            assertTrue(text.contains("Gamma\npacketName: org.gamma\n"));
            assertEquals(level == 1, text.contains("versionName: 3.1\n"));
            // the saved file is opened in the text window
            Intent shown = shadowOf(act).getNextStartedActivity();
            assertEquals(out.getAbsolutePath(), shown.getStringExtra(""));
            assertEquals(580, shown.getIntExtra("flags", 0));
        }
        // an app removed since the scan: a toast, and the list stays open
        shadowOf(app.getPackageManager()).removePackage("org.gamma");
        labels(act.allLayout).get(all.indexOf("Gamma\norg.gamma")).performClick();
        assertEquals(app.getString(R.string.runapp_error_start), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void inactiveKeyboardOffersSettingsAndUnsavedChangesAskFirst() {
        RunappAct act = open();  // keyboard not enabled
        assertEquals(app.getString(R.string.sc_kbd_not_active),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The positive button opens the keyboard settings screen and closes this window.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(JbKbdPreferenceAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
        act = open();
        // The negative button closes the window without starting anything.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(act).getNextStartedActivity());
        assertTrue(act.isFinishing());

        keyboardActive();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "org.other/.Ime");
        // Keeps the current latest dialog so the next check can prove a new prompt appeared.
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        open();  // enabled but another keyboard in use: still asks
        assertNotSame(asked, ShadowDialog.getLatestDialog());
        keyboardActive();
        act = open();
        // A long-press changes favourites without saving, so back asks first.
        rescan(act, R.id.runapp_all_rescaning);
        labels(act.allLayout).get(0).performLongClick();
        act.onBackPressed();
        assertEquals(app.getString(R.string.data_changed),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // Discarding restores the favourites as loaded, here empty.
        click(DialogInterface.BUTTON_NEGATIVE);  // discard
        assertTrue(act.isFinishing());
        assertTrue(AppSettings.favoriteApps.isEmpty());

        // No rescan is needed because the all-apps list survives in the statics; index 2 is Gamma.
        act = open();
        labels(act.allLayout).get(2).performLongClick();
        act.onBackPressed();
        click(DialogInterface.BUTTON_POSITIVE);  // keep
        assertTrue(act.isFinishing());
        // Keeping saved the change: after the statics are cleared, Gamma is read back.
        setUpFreshProcess();
        assertEquals(Collections.singletonList("Gamma\norg.gamma"), texts(open().favoriteLayout));
    }

    @Test
    public void longPressOnAFavouriteAsksAndDeletesIt() {
        keyboardActive();
        RunappAct act = open();
        rescan(act, R.id.runapp_all_rescaning);
        // Starts from Alpha, beta, Gamma; removing row 1, row 1 again, then row 0 takes out beta,
        // Gamma and Alpha in turn, leaving the lists in left.
        for (int i = 0; i < 3; i++) labels(act.allLayout).get(i).performLongClick();
        String[][] left = {{"Alpha\norg.alpha", "Gamma\norg.gamma"}, {"Alpha\norg.alpha"}, {}};
        int[] rows = {1, 1, 0};  // the middle row, the last, the only one
        for (int k = 0; k < 3; k++) {
            labels(act.favoriteLayout).get(rows[k]).performLongClick();
            assertEquals(app.getString(R.string.delete), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
            click(DialogInterface.BUTTON_POSITIVE);
            assertEquals(Arrays.asList(left[k]), texts(act.favoriteLayout));
        }
    }
}
