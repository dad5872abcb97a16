package com.landavio.JbakKeyboard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The clipboard history: table tClipbrd of the keyboard's database, one text per row with its time. */
public class ClipboardStore extends SQLiteOpenHelper {

    public ClipboardStore(Context c) {
        super(c, "jbak_keyboard.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tClipbrd (txt TEXT, flags INTEGER DEFAULT 1, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addEntry(String text) {
        ContentValues v = new ContentValues();
        v.put("txt", text);
        v.put("time", System.currentTimeMillis());
        getWritableDatabase().insert("tClipbrd", null, v);
    }

    /** All records, oldest first (the cursor stands on the newest); null when there are none. */
    public Cursor queryAll() {
        Cursor c = getReadableDatabase().rawQuery("SELECT txt, rowid, time FROM tClipbrd ORDER BY rowid", null);
        if (c.moveToLast())
            return c;
        c.close();
        return null;
    }

    /** Keeps the newest count records. */
    public void trim(int count) {
        getWritableDatabase().execSQL("DELETE FROM tClipbrd WHERE rowid NOT IN (SELECT rowid FROM tClipbrd ORDER BY rowid DESC LIMIT ?)",
                new Object[]{count});
    }

    /** Drops the records longer than maxChars. */
    public void removeLonger(int maxChars) {
        getWritableDatabase().execSQL("DELETE FROM tClipbrd WHERE length(txt) > ?", new Object[]{maxChars});
    }
}
