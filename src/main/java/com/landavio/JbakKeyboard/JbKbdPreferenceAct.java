/*
 * Runs the main settings screen. onCreate builds the preference list and the button row, then
 * opens a requested screen, the setup prompt or the update prompt. onPreferenceTreeClick routes
 * clicks by preference key to other screens and tasks. The static helpers save settings as one
 * serialized map, load them back by value type, and back up the clipboard as timestamped files;
 * both kinds of backup are chosen through pickFile, which sorts files newest first and runs a
 * FileTask on the chosen one. inst holds the open screen so that loadPreferences can tell whether
 * to offer a restart.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;
import com.landavio.receiver.ClipboardReceiver;
import com.landavio.setup.SetupWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The keyboard's main settings screen (the launcher): the preference list of res/xml/preferences.xml,
 * entries that open the other settings screens, and the row of buttons under the list.
 */
public class JbKbdPreferenceAct extends PreferenceActivity {
    /** The open settings screen (callers also knew it as instance). */
    public static JbKbdPreferenceAct inst;
    /** Extra naming a preference screen to open at start (AppSettings.showPreferenceScreen). */
    static final String EXTRA_SCREEN = "open_screen";

    ListView listView;
    /** Columns of the button row under the list. */
    int unloadButtonLayoutColumns = 3;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context is wrapped with AppSettings.language before anything is created, so the
        // screen's resources use the chosen language.
        super.attachBaseContext(com.landavio.ctrl.ContextWrapper.wrap(newBase, AppSettings.language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        // The application context serves as AppSettings.baseContext when none is set yet, before
        // AppSettings.init runs.
        if (AppSettings.baseContext == null)
            AppSettings.baseContext = getApplicationContext();
        AppSettings.init();
        setContentView(R.layout.pref_act);
        addPreferencesFromResource(R.xml.preferences);
        listView = getListView();
        PrefButtonClickListener click = new PrefButtonClickListener(this);
        // All eight buttons share one PrefButtonClickListener.
        for (int id : new int[]{R.id.pref_btn_unload_kbd, R.id.unload_btn_to_end, R.id.unload_btn_to_start,
                R.id.unload_btn_go_about, R.id.unload_btn_go_fv, R.id.unload_btn_go_runapp,
                R.id.unload_btn_go_ac_defword_edit, R.id.unload_btn_go_reserve})
            findViewById(id).setOnClickListener(click);
        LinearLayout row = findViewById(R.id.unload_container);
        // The width update is posted to the row so button widths are set after the row has been
        // laid out, for three columns.
        row.post(new ButtonWidthUpdater(this, row, unloadButtonLayoutColumns,
                (Button) findViewById(R.id.pref_btn_unload_kbd), (Button) findViewById(R.id.unload_btn_to_end),
                (Button) findViewById(R.id.unload_btn_to_start)));
        // Only one prompt shows at start: a requested screen comes first, then the setup dialog
        // while the keyboard state is below 2, then the update prompt unless it was turned off.
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        if (screen != null)
            openPreference(screen);
        else if (AppSettings.getKeyboardState(this) < 2)
            DialogHelper.showOkDialog(this, getString(R.string.pref_setup_msg), new SetupCallback(this));
        else if (!AppSettings.getPreferences(this).getBoolean("quick_download_dont_ask", false))
            showUpdateDialog();
    }

    @Override
    protected void onDestroy() {
        // inst is cleared only while it still refers to this screen, so a newer screen already
        // held in inst keeps it.
        if (inst == this)
            inst = null;
        super.onDestroy();
    }

    /** Asks whether to open the update screen, with a "don't ask again" box. */
    void showUpdateDialog() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        tv.setText(R.string.pref_upd_msg);
        ll.addView(tv);
        CheckBox cb = new CheckBox(this);
        cb.setText(R.string.pref_dont_ask);
        cb.setOnClickListener(new QuickDownloadCheckListener(this));
        ll.addView(cb);
        // Both the Yes and No answers go to UpdateCheckCallback.
        DialogHelper.showViewDialog(this, ll, getString(R.string.yes), getString(R.string.no), null, new UpdateCheckCallback(this));
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference pref) {
        String key = pref.getKey();
        if (key == null)
            return super.onPreferenceTreeClick(screen, pref);
        // A key such as set_kbd_act_3 opens SetKbdActivity with 3, the text after the 12-character
        // prefix, as its int extra under the empty name.
        if (key.startsWith("set_kbd_act_")) {
            // SetKbdActivity reads its mode from this int extra
            startActivity(new Intent(this, SetKbdActivity.class)
                    .putExtra("", Integer.parseInt(key.substring(12))));
            return true;
        }
        // Keys not handled here fall through to PreferenceActivity's own handling.
        switch (key) {
            case "quick_setting":
                SetupWizard.start(this);
                return true;
            case "kbd_background":
                new BackgroundPickerDialog(this, this, getString(R.string.pref_background),
                        new String[]{"png", "jpg", "jpeg"}, FileBrowser.modeSelectFile, null, 0).show();
                return true;
            case "save_pref":
                savePreferences(this);
                return true;
            case "load_pref":
                loadPreferences(this, false);
                return true;
            case "save_clipbrd":
                backupClipboard(this, true);
                return true;
            case "load_clipbrd":
                loadClipboard(this, false);
                return true;
            case "reset_settings":
                // Reset asks twice: FirstConfirmCallback leads to onFirstConfirm, and a second yes
                // there leads to onSecondConfirm.
                DialogHelper.showYesNoDialog(this, getString(R.string.pref_reset_q1), new FirstConfirmCallback(this));
                return true;
        }
        return super.onPreferenceTreeClick(screen, pref);
    }

    /** Opens the preference (a screen shows its page) with the given key. */
    public void openPreference(String key) {
        PreferenceScreen root = getPreferenceScreen();
        ListAdapter adapter = root.getRootAdapter();
        // Only the top-level items of the root adapter are searched; nothing happens when the key
        // isn't there.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                if (listView != null)
                    listView.setSelection(i);
                // The item is clicked through the root screen, which opens it as a tap would, for
                // example showing a nested screen's page.
                root.onItemClick(null, null, i, 0);
                return;
            }
        }
    }

    /** The keyboard background picked in the file browser. */
    public void setBackgroundImage(String path) {
        // commit writes synchronously, so the path is stored before the toast shows.
        AppSettings.getPreferences(this).edit().putString("kbd_background", path).commit();
        AppSettings.showToast(this, R.string.saved);
    }

    /** The big picture was turned down: the old background stays. */
    public void onBackgroundCanceled() {
        AppSettings.showToast(this, R.string.cancel);
    }

    /** The first "reset settings?" was answered yes: asks a second time. */
    public void onFirstConfirm() {
        DialogHelper.showYesNoDialog(this, getString(R.string.pref_reset_q2), new SecondConfirmCallback(this));
    }

    /** Yes a second time: all settings are cleared and the program closes (ResetSettingsCallback). */
    public void onSecondConfirm() {
        // Calls the reset callback directly, as if its positive button had been pressed.
        new ResetSettingsCallback(this).invoke(android.content.DialogInterface.BUTTON_POSITIVE, null);
    }

    // ---- saved settings and clipboard backups ----

    /** Folder of the saved settings files, ending with "/". */
    public static String getPrefDir() {
        return AppSettings.getAppDir() + "prefs/";
    }

    static String backupName(String ext) {
        // The stamps are year-first and fixed-width, so names sort by time, which pickFile uses to
        // list the newest first.
        return AppSettings.formatDate("yyyy-MM-dd_HH-mm-ss", System.currentTimeMillis()) + ext;
    }

    /** Writes all settings to a new file in getPrefDir(). */
    static void savePreferences(Activity act) {
        File f = new File(getPrefDir(), backupName(".pref"));
        // The prefs folder is made on the first save.
        f.getParentFile().mkdirs();
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f))) {
            // getAll is copied into a HashMap, which is serializable, and written as one object.
            os.writeObject(new HashMap<String, Object>(AppSettings.getPreferences(act).getAll()));
            AppSettings.showToast(act.getString(R.string.saved) + ": " + f.getName());
        } catch (Exception e) {
            // A failure only shows a toast with the exception's message.
            AppSettings.showToast(act.getString(R.string.pref_error) + ": " + e.getMessage());
        }
    }

    /** Loads saved settings: newest takes the last saved file, else the user picks one. */
    public static void loadPreferences(final Activity act, boolean newest) {
        pickFile(act, new File(getPrefDir()), newest, R.string.set_key_load_pref, new FileTask() {
            @SuppressWarnings("unchecked")
            void run(File f) throws Exception {
                Map<String, Object> map;
                // The file is read completely before the editor is opened, so a bad file throws
                // here and leaves the settings untouched.
                try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(f))) {
                    map = (Map<String, Object>) is.readObject();
                }
                // Every setting is cleared, so keys missing from the file are lost; then each
                // value is put back by its type, and any other type is stored as its string.
                SharedPreferences.Editor ed = AppSettings.getPreferences(act).edit().clear();
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    Object v = e.getValue();
                    if (v instanceof Boolean) ed.putBoolean(e.getKey(), (Boolean) v);
                    else if (v instanceof Integer) ed.putInt(e.getKey(), (Integer) v);
                    else if (v instanceof Long) ed.putLong(e.getKey(), (Long) v);
                    else if (v instanceof Float) ed.putFloat(e.getKey(), (Float) v);
                    else if (v instanceof Set) ed.putStringSet(e.getKey(), (Set<String>) v);
                    else ed.putString(e.getKey(), String.valueOf(v));
                }
                // commit applies the clear and all the puts together.
                ed.commit();
                // On the main screen the user is offered a restart; anywhere else only a toast
                // shows.
                if (act == inst)
                    DialogHelper.showOkDialog(act, act.getString(R.string.settings_saved), new RestartCallback(inst));
                else
                    AppSettings.showToast(act.getString(R.string.settings_saved));
            }
        });
    }

    /** save: writes the clipboard's text to a new file in the clipboard folder; else loads one back. */
    public static void backupClipboard(Activity act, boolean save) {
        // With save false, this only lets the user pick a backup to load.
        if (!save) {
            loadClipboard(act, false);
            return;
        }
        ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first clip item is kept, coerced to text so that non-text clips still give a
        // string; an empty or missing clip saves nothing.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).coerceToText(act);
        if (text == null || text.length() == 0) {
            AppSettings.showToast(act.getString(R.string.pref_clipbrd_empty));
            return;
        }
        // Backups go to the clipboard folder under the app folder and are named by the current
        // time.
        File f = new File(AppSettings.getAppDir() + ClipboardReceiver.clipboardDir, backupName(".txt"));
        if (AppSettings.saveFile(f.getAbsolutePath(), text.toString()))
            AppSettings.showToast(act.getString(R.string.saved) + ": " + f.getName());
        else
            AppSettings.showToast(act.getString(R.string.pref_error));
    }

    /** Puts the text of a clipboard backup back on the clipboard (newest: the last one). */
    public static void loadClipboard(final Activity act, boolean newest) {
        pickFile(act, new File(AppSettings.getAppDir() + ClipboardReceiver.clipboardDir), newest, R.string.set_key_load_clipbrd, new FileTask() {
            void run(File f) {
                AppSettings.copyToClipboard(act, AppSettings.readFile(f), false);
                AppSettings.showToast(act.getString(R.string.pref_clipbrd_loaded));
            }
        });
    }

    /**
     * run may throw anything; pickFile catches it and shows it as a toast.
     */
    abstract static class FileTask {
        abstract void run(File f) throws Exception;
    }

    /** The files of dir, newest first; none: says so; newest: the first; else a list to pick from. */
    static void pickFile(final Activity act, File dir, boolean newest, int titleRes, final FileTask task) {
        File[] files = AppSettings.listFiles(dir, null);
        if (files == null || files.length == 0) {
            DialogHelper.showMessageDialog(act, act.getString(R.string.pref_no_saved), false);
            return;
        }
        // Reverse order of path names puts the newest timestamped names first, so index 0 is the
        // latest backup.
        Arrays.sort(files, Collections.reverseOrder());
        final File[] list = files;
        DialogCallback run = new DialogCallback() {
            @Override
            public int invoke(Object which, Object arg2) {
                try {
                    // which is a position in the same sorted array, so list row i runs the task on
                    // files[i].
                    task.run(list[(Integer) which]);
                } catch (Exception e) {
                    AppSettings.showToast(act.getString(R.string.pref_error) + ": " + e.getMessage());
                }
                return 0;
            }
        };
        if (newest) {
            // newest skips the dialog and runs the task on position 0.
            run.invoke(0, null);
            return;
        }
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++)
            names[i] = files[i].getName();
        DialogHelper.showListDialog(act, new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, names),
                act.getString(titleRes), run);
    }
}
