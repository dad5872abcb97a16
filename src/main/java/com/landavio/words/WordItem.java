/*
 * Holds one vocabulary word while the editor changes it. WordStore.saveWord compares word with
 * origWord to remove a renamed row, then copies word and freq into the orig fields and clears
 * marked.
 */
package com.landavio.words;

/** One word of the user vocabulary as the editor shows it: the text and frequency, and what they were when read. */
public final class WordItem {
    public String word;
    public int freq;
    /** The word and frequency as read from the store ("" and 0 for a word added in the editor). */
    public String origWord;
    public int origFreq;
    /** The id of its word cell in the editor's list; -1 until it is shown. */
    public int id = -1;
    /** Changed in the editor and not saved yet. */
    public boolean marked;

    public WordItem(String word, int freq, boolean stored) {
        this.word = word;
        this.freq = freq;
        origWord = stored ? word : "";
        origFreq = stored ? freq : 0;
    }
}
