/*
 * Keeps the multi-clipboard in a SQLite table, clips, with one row per copy holding its text,
 * flags and copy time. The time serves as the key for updates, flag changes and deletion. New
 * entries get flags 0, and trim() and removeLonger() cap the count and size during sync.
 */
package com.landavio.JbakKeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The multi-clipboard's entries: text, flags and the time it was copied, which also keys the entry.
 * queryAll() gives them oldest first with the cursor on the newest, so lists read them backwards.
 */
public final class ClipboardStore extends SQLiteOpenHelper {
    /** The time of the last entry added, so that two entries copied within a millisecond keep apart. */
    private long lastTime = 0;

    ClipboardStore(Context context) {
        super(context, "clipboard.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE clips (text TEXT, flags INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Columns 0 text, 1 flags, 2 time; on the newest entry, or null when there is none. */
    public Cursor queryAll() {
        // Rows come oldest first by time; the caller must close a non-null cursor.
        Cursor c = getReadableDatabase().rawQuery("SELECT text, flags, time FROM clips ORDER BY time", null);
        if (c.moveToLast())
            return c;
        c.close();
        return null;
    }

    public void addEntry(String text) {
        ContentValues v = new ContentValues();
        v.put("text", text);
        v.put("flags", 0);
        // Two entries added in the same millisecond get consecutive times, 1000 then 1001;
        // lastTime starts at 0 for each store object, so it separates only entries added through
        // that object.
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        v.put("time", lastTime);
        getWritableDatabase().insert("clips", null, v);
    }

    void update(String text, long time) {
        ContentValues v = new ContentValues();
        v.put("text", text);
        // Every row with that time gets the new text; flags stay as they were.
        getWritableDatabase().update("clips", v, "time=?", new String[]{String.valueOf(time)});
    }

    /** Deletes the entry copied at that time; flags 0 deletes it whatever its flags are. */
    void removeItem(long time, long flags) {
        // With other flags, the row is deleted only if its flags match, so an entry whose flags
        // differ survives.
        if (flags == 0)
            getWritableDatabase().delete("clips", "time=?", new String[]{String.valueOf(time)});
        else
            getWritableDatabase().delete("clips", "time=? AND flags=?", new String[]{String.valueOf(time), String.valueOf(flags)});
    }

    // ---- clipboard list of the in-keyboard menu ----
    /** Sets the flags of the entry copied at that time; flags 0 deletes the entry. */
    void updateRecordFlags(long time, long flags) {
        if (flags == 0) {
            removeItem(time, 0);
            return;
        }
        ContentValues v = new ContentValues();
        v.put("flags", flags);
        getWritableDatabase().update("clips", v, "time=?", new String[]{String.valueOf(time)});
    }

    /** Deletes every entry. */
    void clearAll() {
        getWritableDatabase().delete("clips", null, null);
    }

    // ---- clipboard sync ----
    /** Keeps the newest count entries. */
    public void trim(int count) {
        // Ties on time keep the higher rowid; count 0 empties the table, while a negative count
        // means no limit to SQLite and keeps every entry.
        getWritableDatabase().execSQL("DELETE FROM clips WHERE rowid NOT IN (SELECT rowid FROM clips ORDER BY time DESC, rowid DESC LIMIT ?)",
                new Object[]{count});
    }

    /** Drops the entries longer than maxChars. */
    public void removeLonger(int maxChars) {
        // SQLite's length() counts the characters of the text, not bytes.
        getWritableDatabase().execSQL("DELETE FROM clips WHERE length(text) > ?", new Object[]{maxChars});
    }
}
