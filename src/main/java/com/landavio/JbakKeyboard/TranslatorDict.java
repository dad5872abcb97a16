/*
 * Keeps the dictionary file in memory as a list of lines. The constructor reads the file when it
 * exists and registers itself as the static instance. addRecord and remove change the list and
 * write the whole list back only when asked, while close always writes and clears instance if it
 * still points here.
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The translator's dictionary: records "word-translation", one a line of its file. */
final class TranslatorDict {
    /** The dictionary open for editing, or null. */
    static TranslatorDict instance;
    /** The record the template editor changes, or null for a new one. */
    static String editRecord;
    private final File file;
    private final ArrayList<String> records = new ArrayList<String>();

    TranslatorDict(File file) {
        this.file = file;
        String text = file.exists() ? AppSettings.readFile(file) : null;
        // split drops trailing empty strings, so "a-b\nc-d\n" gives two records. An empty or
        // missing file gives none.
        if (text != null && text.length() > 0)
            records.addAll(Arrays.asList(text.split("\n")));
        instance = this;
    }

    /** Adds the record, in place of the one being edited; write saves the file at once. */
    void addRecord(String record, boolean write) {
        // indexOf compares with equals and finds the first copy, so with duplicates only the first
        // is replaced. editRecord is not cleared, but after a replacement it no longer matches
        // unless the new text equals it, so a second call appends.
        int i = editRecord == null ? -1 : records.indexOf(editRecord);
        if (i >= 0)
            records.set(i, record);
        else
            records.add(record);
        if (write)
            save();
    }

    void remove(String record, boolean write) {
        records.remove(record);
        if (write)
            save();
    }

    private void save() {
        StringBuilder sb = new StringBuilder();
        for (String r : records)
            sb.append(sb.length() > 0 ? "\n" : "").append(r);
        AppSettings.saveFile(file.getAbsolutePath(), sb.toString());
    }

    /** Saves the records and ends the editing. */
    void close() {
        save();
        if (instance == this)
            instance = null;
    }
}
