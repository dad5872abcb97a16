/*
 * Serves the suggestion bar: reload() turns the whitespace-separated pref ac_defkey into the
 * default keys, and suggest() reads words beginning with the typed start from the WordStore and
 * ranks them by stored frequency plus uses not yet written. learn() maps a typed word to its
 * stored spelling and counts a use through countUse(). Counts gather in the shared
 * AppSettings.usageIndex/usageCounts arrays until flushUsage() writes them to the store, which
 * also happens by itself when the arrays fill.
 */
package com.landavio.JbakKeyboard;

import android.database.Cursor;

import com.landavio.words.WordStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/** The suggestion bar's word source, and the keys it offers while there are no suggestions. */
final class AutoComplete {
    /** The default keys, one entry each, as pref ac_defkey lists them. */
    final ArrayList<String> keys = new ArrayList<String>();

    /** Reads the default keys again. The words are read from their store as they are asked for, so
     *  the language and vocabulary to load (null: the current ones) change nothing here. */
    void reload(String language, String vocabulary) {
        // A blank or missing pref gives no keys; otherwise any run of spaces, tabs or newlines
        // separates them, so "a  b\nc" gives a, b and c.
        String text = AppSettings.getPreferences().getString("ac_defkey", "");
        keys.clear();
        if (text.trim().length() > 0)
            keys.addAll(Arrays.asList(text.trim().split("\\s+")));
        // The service gets the raw text, not the split list, and only when it is running.
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.defaultKeys = text;
    }

    // ---- suggestions, learning and usage counts ----
    /** How many words the bar offers at most. */
    static final int MAX_WORDS = 10;
    private WordStore store;

    /**
     * The store is made on first use and reused afterwards.
     */
    WordStore store() {
        if (store == null)
            store = new WordStore(AppSettings.getContext());
        return store;
    }

    static boolean isWordChar(char ch) {
        return Character.isLetter(ch) || ch == '\'';
    }

    /** The word being typed: the letters right before the cursor. */
    static String wordBefore(CharSequence text) {
        // Walks back over letters and apostrophes: for "say don't" it stops at the space and
        // returns "don't"; text ending in a space, or empty text, gives "".
        int i = text.length();
        while (i > 0 && isWordChar(text.charAt(i - 1)))
            i--;
        return text.subSequence(i, text.length()).toString();
    }

    /** The pending uses of the word in that row (0 when none). */
    static int pendingUses(long row) {
        // Uses counted since the last flushUsage() are added to the stored frequency, so a word
        // picked a moment ago ranks higher at once.
        for (int i = 0; i < AppSettings.usageTotal; i++)
            if (AppSettings.usageIndex[i] == row)
                return AppSettings.usageCounts[i];
        return 0;
    }

    /** Words of the language that start with start, the most used first, in the case start has. */
    ArrayList<String> suggest(String lang, String start) {
        final ArrayList<String> words = new ArrayList<String>();
        final ArrayList<Integer> freqs = new ArrayList<Integer>();
        // Up to 30 rows are read, so ranking by frequency picks the top 10 from more than 10
        // candidates; columns are 0 row, 1 word, 2 frequency. start must hold at least one
        // character, since its first decides the case.
        Cursor c = store().find(lang, start, MAX_WORDS * 3);
        try {
            while (c.moveToNext()) {
                words.add(c.getString(1));
                freqs.add(c.getInt(2) + pendingUses(c.getLong(0)));
            }
        } finally {
            c.close();
        }
        ArrayList<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < words.size(); i++)
            order.add(i);
        // Sorts positions, not words, so each word keeps its frequency; the sort is stable, so
        // equal frequencies keep the store's order.
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return freqs.get(b) - freqs.get(a);
            }
        });
        ArrayList<String> result = new ArrayList<String>();
        boolean upper = Character.isUpperCase(start.charAt(0));
        for (int i = 0; i < order.size() && result.size() < MAX_WORDS; i++) {
            String w = words.get(order.get(i));
            if (w.equals(start))
                continue;
            // Only the first letter is raised: start "Th" turns stored "thing" into "Thing".
            result.add(upper ? Character.toUpperCase(w.charAt(0)) + w.substring(1) : w);
        }
        return result;
    }

    /** A typed or picked word: new ones join the vocabulary, known ones count one more use. */
    void learn(String lang, String word) {
        if (word.length() < 2)
            return;
        String stored = word;
        Cursor c = store().find(lang, word, MAX_WORDS * 3);
        try {
            // a word typed with a capital at a sentence's start counts for the word as stored
            while (c.moveToNext())
                if (c.getString(1).equalsIgnoreCase(word)) {
                    stored = c.getString(1);
                    break;
                }
        } finally {
            c.close();
        }
        // store().learn gives the word's row, which then gets one pending use.
        countUse(store().learn(lang, stored));
    }

    /** Counts a use of the word in that row, kept in AppSettings.usage* until it is written. */
    void countUse(long row) {
        for (int i = 0; i < AppSettings.usageTotal; i++)
            if (AppSettings.usageIndex[i] == row) {
                AppSettings.usageCounts[i]++;
                AppSettings.usageChanged = true;
                return;
            }
        // When every slot is taken, all pending counts are written first, and the word then takes
        // slot 0 of the emptied arrays.
        if (AppSettings.usageTotal == AppSettings.usageIndex.length)
            flushUsage();
        AppSettings.usageIndex[AppSettings.usageTotal] = (int) row;
        AppSettings.usageCounts[AppSettings.usageTotal++] = 1;
        AppSettings.usageChanged = true;
    }

    /** Adds the counted uses to the words' frequencies and starts counting anew. */
    void flushUsage() {
        if (AppSettings.usageChanged)
            for (int i = 0; i < AppSettings.usageTotal; i++)
                store().addUsage(AppSettings.usageIndex[i], AppSettings.usageCounts[i]);
        Arrays.fill(AppSettings.usageIndex, -1);
        Arrays.fill(AppSettings.usageCounts, 0);
        AppSettings.usageTotal = 0;
        AppSettings.usageChanged = false;
    }
}
