/*
 * Robolectric test of the clipboard sync screen. It runs the full cycle: settings changed, sync
 * started, clips recorded, a backup saved and loaded, the sync's time running out, and the
 * settings saved on Back. The activity, the static settings in `AppSettings`, the shared
 * preferences, the alarm service and the clipboard store are all shared state. The test resets the
 * store and the service at the start, and closes and clears the store at the end so the next test
 * opens its own.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.landavio.ctrl.IntEditor;
import com.landavio.receiver.ClipboardReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClipbrdSyncActTest {

    /**
     * Counts the rows of the clipboard store, taking a null cursor as zero and always closing any
     * cursor it opened.
     */
    int count() {
        Cursor c = AppSettings.getClipboardStore().queryAll();
        int n = c == null ? 0 : c.getCount();
        if (c != null)
            c.close();
        return n;
    }

    /** Settings are saved on Back; Start records copied texts until Stop or the sync's time is up; the backup saves and loads. */
    @Test
    public void syncSettingsStartStopAndBackup() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = AppSettings.getPreferences(app);
        // With no running service and no open store, the activity works only from the preferences
        // read here.
        ServiceJbKbd.instance = null;
        AppSettings.clipboardStore = null;
        AppSettings.readPrefs(prefs);
        ClipbrdSyncAct act = Robolectric.buildActivity(ClipbrdSyncAct.class).setup().get();
        Button start = (Button) act.findViewById(R.id.cs_start);
        assertEquals(app.getString(R.string.cs_start), start.getText().toString());
        act.findViewById(R.id.cs_cb2).performClick();
        IntEditor cnt = (IntEditor) act.findViewById(R.id.cs_cnt);
        for (int i = 0; i < 10; i++)
            ((ViewGroup) cnt).getChildAt(0).performClick(); // -5, down to the lowest count, 1
        assertEquals(1, AppSettings.clipboardSyncCnt);
        ((ViewGroup) act.findViewById(R.id.cs_dur)).getChildAt(6).performClick(); // +200 minutes
        // The default-duration button undoes the +200 and sets the duration back to 60 minutes.
        act.findViewById(R.id.cs_def_dur).performClick();
        assertEquals(60, ((IntEditor) act.findViewById(R.id.cs_dur)).getValue());

        start.performClick();
        assertEquals(app.getString(R.string.cs_stop), start.getText().toString());
        assertTrue(prefs.getBoolean("clipboard_sync", false));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting the sync schedules an alarm for its duration, 60 minutes, allowing 5 seconds of
        // drift.
        assertEquals(60 * 60000L, shadowOf(am).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 5000);
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, "first"));
        cm.setPrimaryClip(ClipData.newPlainText(null, "second"));
        // Clipboard change listeners run on the main looper, so it must be idled before the toast
        // and store are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        Cursor c = AppSettings.getClipboardStore().queryAll();
        assertEquals(1, c.getCount()); // only the newest clip is kept
        assertEquals("second", c.getString(0));
        c.close();

        // Saving copies the current clip to a backup file; the clipboard then changes and the
        // store is emptied, so the restored text can only come from the file.
        act.findViewById(R.id.cs_save_buf).performClick(); // the clipboard's text, "second", to a backup file
        cm.setPrimaryClip(ClipData.newPlainText(null, "other"));
        // trim(0) leaves no rows; trim(1) later keeps one row.
        AppSettings.getClipboardStore().trim(0);
        assertEquals(0, count());
        act.findViewById(R.id.cs_load_buf).performClick();
        android.widget.ListView rows = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Picking the first saved backup puts its text back on the clipboard.
        rows.performItemClick(null, 0, 0);
        assertEquals("second", cm.getPrimaryClip().getItemAt(0).getText().toString());
        AppSettings.getClipboardStore().trim(1);
        assertEquals(1, count());

        // the sync's time is up
        new ClipboardReceiver().onReceive(app, new Intent());
        assertFalse(AppSettings.clipboardSync);
        cm.setPrimaryClip(ClipData.newPlainText(null, "third"));
        assertEquals(1, count());
        // The first click starts the sync again and the second stops it. Stopping clears the
        // stored flag and cancels the alarm.
        start.performClick();
        start.performClick();
        assertEquals(app.getString(R.string.cs_start), start.getText().toString());
        assertFalse(prefs.getBoolean("clipboard_sync", true));
        assertNull(shadowOf(am).getNextScheduledAlarm());

        // Only Back writes the count, duration and checkbox settings to the preferences.
        act.onBackPressed();
        assertEquals(1, prefs.getInt("clipboard_sync_cnt", 0));
        assertEquals(60, prefs.getInt("clipboard_sync_dur", 0));
        assertTrue(prefs.getBoolean("clipboard_sync_msg_show", false));
        assertTrue(prefs.getBoolean("clipboard_btn_sync_show", false));
        AppSettings.clipboardStore.close();
        // The store is static, so it is closed and cleared here to keep this test's rows out of
        // later tests.
        AppSettings.clipboardStore = null; // the next test's store is its own
    }
}
