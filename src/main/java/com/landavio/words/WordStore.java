/*
 * Keeps a per-language word table in SQLite, with a lower-cased key column for prefix search and a
 * seeded table listing the languages whose asset list has been read. Every method that reads or
 * adds words calls seed first, so a language is filled lazily on first use; reseed clears only
 * those markers. find serves suggestions, while learn and addUsage record typing. load, saveWord
 * and deleteWord back the vocabulary editor: load fills the words list, saveWord updates the item
 * in place, and deleteWord removes the item from both the table and the list.
 */
package com.landavio.words;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.EditUserVocabAct;
import com.landavio.JbakKeyboard.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The user vocabulary: words per language with a frequency, in the database vocab.db. A language's
 * word list starts from the asset vocab/&lt;lang&gt;.txt (one word a line) the first time it is used;
 * typed words are added and picked words gain frequency. The editor's list is {@link #words}.
 */
public final class WordStore extends SQLiteOpenHelper {
    /** The frequency a new word gets, and what the editor's Def+val button adds. */
    public static int defaultFreq = 10;

    /** The words the editor shows, read by {@link #load(String)}. */
    public final ArrayList<WordItem> words = new ArrayList<WordItem>();
    /**
     * Used by seed to open the asset word lists.
     */
    final Context context;

    public WordStore(Context context) {
        super(context, "vocab.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // wkey is the word in lower case: prefixes are looked up on it, whatever the alphabet
        db.execSQL("CREATE TABLE words (lang TEXT NOT NULL, word TEXT NOT NULL, wkey TEXT NOT NULL, freq INTEGER NOT NULL, PRIMARY KEY (lang, word))");
        // Serves find's range scan on wkey within one language.
        db.execSQL("CREATE INDEX words_key ON words (lang, wkey)");
        // Holds one row per language whose list has been read; seed checks it before opening the
        // asset.
        db.execSQL("CREATE TABLE seeded (lang TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Locale.ROOT gives the same lower case on every device locale. Under a Turkish locale, for
     * instance, "I" would lower to a dotless i and miss prefix matches.
     */
    static String key(String word) {
        return word.toLowerCase(Locale.ROOT);
    }

    /** Fills the language from its built-in word list once (a language without one starts empty). */
    void seed(String lang) {
        SQLiteDatabase db = getWritableDatabase();
        // Any row here means the language is done, even when it had no asset file.
        if (count(db, "SELECT COUNT(*) FROM seeded WHERE lang=?", lang) > 0)
            return;
        // The asset rows and the marker commit together, so a database error midway rolls both
        // back and the language is seeded again on its next use.
        db.beginTransaction();
        try {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("vocab/" + lang + ".txt"), "UTF-8"));
                // Lines are trimmed and blank ones are skipped. INSERT OR IGNORE keeps an existing
                // (lang, word) row, so a word already learned keeps its frequency.
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.length() > 0)
                        db.execSQL("INSERT OR IGNORE INTO words (lang, word, wkey, freq) VALUES (?, ?, ?, ?)",
                                new Object[]{lang, line, key(line), defaultFreq});
                }
                in.close();
            } catch (IOException e) {
                // no built-in list for this language
            }
            // Runs after the catch too, so a language without a list is not looked up again until
            // reseed. An IOException in the middle of the file also lands here, and the rows read
            // so far commit with the marker.
            db.execSQL("INSERT INTO seeded (lang) VALUES (?)", new Object[]{lang});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Each language's built-in list is read again the next time it is used (learned words stay). */
    public void reseed() {
        // Rows in words are untouched. The next seed re-inserts with OR IGNORE, so only list words
        // missing from the table come back, at defaultFreq.
        getWritableDatabase().execSQL("DELETE FROM seeded");
    }

    /**
     * Returns the single number of a one-column query that takes one bound argument.
     */
    static long count(SQLiteDatabase db, String sql, String arg) {
        return android.database.DatabaseUtils.longForQuery(db, sql, new String[]{arg});
    }

    /** Words of the language starting with prefix (any case): rowid, word, freq; most frequent first. */
    public Cursor find(String lang, String prefix, int limit) {
        seed(lang);
        String k = key(prefix);
        return getReadableDatabase().rawQuery("SELECT rowid, word, freq FROM words WHERE lang=? AND wkey>=? AND wkey<? ORDER BY freq DESC, wkey LIMIT " + limit,
                new String[]{lang, k, k + '\uffff'});
    }

    /** The row of the word, added with the default frequency when it is new. */
    public long learn(String lang, String word) {
        seed(lang);
        SQLiteDatabase db = getWritableDatabase();
        // The lookup is exact and case-sensitive, so "Hello" and "hello" are separate rows that
        // share one wkey.
        Cursor c = db.rawQuery("SELECT rowid FROM words WHERE lang=? AND word=?", new String[]{lang, word});
        try {
            // An existing word returns its rowid and its frequency is left unchanged.
            if (c.moveToFirst())
                return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("lang", lang);
        v.put("word", word);
        v.put("wkey", key(word));
        v.put("freq", defaultFreq);
        // insert returns the new rowid, or -1 when the insert fails.
        return db.insert("words", null, v);
    }

    /** Adds uses to the frequency of the word in that row. */
    public void addUsage(long row, int count) {
        // The sum is done in SQL. An unknown row changes nothing, and a negative count lowers the
        // frequency.
        getWritableDatabase().execSQL("UPDATE words SET freq=freq+? WHERE rowid=?", new Object[]{count, row});
    }

    /** Reads the language's words into {@link #words}, in alphabetical order. */
    public void load(String lang) {
        seed(lang);
        // Clearing first makes a reload replace the list rather than append to it.
        words.clear();
        // Sorting by wkey keeps case variants together, and word breaks ties by byte order, so
        // "Apple" comes before "apple".
        Cursor c = getReadableDatabase().rawQuery("SELECT word, freq FROM words WHERE lang=? ORDER BY wkey, word", new String[]{lang});
        try {
            while (c.moveToNext())
                words.add(new WordItem(c.getString(0), c.getInt(1), true));
        } finally {
            c.close();
        }
    }

    /** Writes the word as edited: under its new text (the old one goes) and with its frequency. */
    public void saveWord(String lang, WordItem item) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // A new item, built with stored false, has an empty origWord, so this skips the delete
            // and only inserts.
            if (item.origWord.length() > 0 && !item.origWord.equals(item.word))
                db.execSQL("DELETE FROM words WHERE lang=? AND word=?", new Object[]{lang, item.origWord});
            // OR REPLACE overwrites a row with the same (lang, word), so renaming onto a word
            // already present replaces that word's frequency with item.freq.
            db.execSQL("INSERT OR REPLACE INTO words (lang, word, wkey, freq) VALUES (?, ?, ?, ?)",
                    new Object[]{lang, item.word, key(item.word), item.freq});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reached only after the commit. If a statement throws, the orig fields and marked keep
        // their old values.
        item.origWord = item.word;
        item.origFreq = item.freq;
        item.marked = false;
    }

    public void deleteWord(String lang, WordItem item) {
        // Deletes by origWord, the text as last stored, so an item that was renamed but not saved
        // still loses its stored row.
        getWritableDatabase().execSQL("DELETE FROM words WHERE lang=? AND word=?", new Object[]{lang, item.origWord});
        words.remove(item);
    }

    /**
     * The dialog for a long-pressed word of the editor: its text and frequency, with Delete and
     * Cancel. Delete asks first when confirm is set, then removes the word from the store and the
     * list. The cell shows colors[1] (selected) meanwhile and gets colors[0] (normal) or colors[2]
     * (changed) back. isNew is false for a word of the list.
     */
    public void showWordDialog(final Context ctx, String text, final String lang, boolean isNew, final TextView view,
                               final int[] colors, final boolean confirm, final WordItem item) {
        // Runs once the delete is confirmed, or at once when no confirmation is asked. It removes
        // the word and has the editor rebuild its list through its static instance.
        final DialogCallback delete = new DialogCallback() {
            @Override
            public int invoke(Object which, Object unused) {
                if (((Integer) which).intValue() == DialogInterface.BUTTON_POSITIVE) {
                    deleteWord(lang, item);
                    EditUserVocabAct.inst.updateList();
                }
                return 0;
            }
        };
        DialogCallback choice = new DialogCallback() {
            @Override
            public int invoke(Object which, Object unused) {
                // The cell's colour is restored on every answer, Cancel included, before the
                // button is checked.
                view.setTextColor(item != null && item.marked ? colors[2] : colors[0]);
                // A null item only restores the colour and never offers a delete.
                if (item == null || ((Integer) which).intValue() != DialogInterface.BUTTON_POSITIVE)
                    return 0;
                if (confirm)
                    DialogHelper.showYesNoDialog(ctx, ctx.getString(R.string.delete_q) + " " + item.word, delete);
                else
                    delete.invoke(DialogInterface.BUTTON_POSITIVE, null);
                return 0;
            }
        };
        // With an item, the message adds a second line: the euv_freq label, ": " and the
        // frequency, for example 10.
        String msg = item == null ? text : text + "\n" + ctx.getString(R.string.euv_freq) + ": " + item.freq;
        DialogHelper.showThreeTextDialog(ctx, msg, ctx.getString(R.string.delete), null, ctx.getString(R.string.cancel), choice);
    }
}
