package com.landavio.JbakKeyboard;

/** The keyboard's main settings screen. Skeleton only (its class name, for the screens that open it):
 *  the screen itself is the settings work, which replaces this file. */
public class JbKbdPreferenceAct extends android.preference.PreferenceActivity {
    /** The open settings screen, which the text window closes when it was opened for a file from it. */
    public static JbKbdPreferenceAct inst;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
    }

    // ---- clipboard backup (issue 12) ----
    /** Saves the clipboard history to the backup file (save), or adds the backup's records to it. */
    public static void backupClipboard(android.app.Activity act, boolean save) {
        java.io.File f = new java.io.File(AppSettings.getAppDir() + com.landavio.receiver.ClipboardReceiver.clipboardDir + "clipboard.json");
        try {
            if (save) {
                org.json.JSONArray a = new org.json.JSONArray();
                android.database.Cursor c = AppSettings.getClipboardStore().queryAll();
                for (boolean ok = c != null && c.moveToFirst(); ok; ok = c.moveToNext())
                    a.put(c.getString(0));
                if (c != null)
                    c.close();
                if (!AppSettings.saveFile(f.getPath(), a.toString()))
                    throw new java.io.IOException(f.getPath());
                AppSettings.showMessage(act, act.getString(R.string.cs_saved, a.length(), f.getPath()));
            } else {
                byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
                org.json.JSONArray a = new org.json.JSONArray(new String(b, "UTF-8"));
                for (int i = 0; i < a.length(); i++)
                    AppSettings.getClipboardStore().addEntry(a.getString(i));
                AppSettings.showMessage(act, act.getString(R.string.cs_loaded, a.length(), f.getPath()));
            }
        } catch (Exception e) {
            AppSettings.showMessage(act, act.getString(R.string.cs_backup_error, f.getPath()));
        }
    }
}
