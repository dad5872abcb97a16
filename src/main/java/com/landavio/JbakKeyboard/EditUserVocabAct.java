/*
 * Keeps the loaded WordStore in vocab and builds a new VocabListAdapter over a copy of its words
 * on every reload. Every cell carries its WordItem as tag; ids come from nextId in steps of
 * idStep, so a word cell and its frequency cell form a pair that applyEdit tells apart through
 * AppSettings.isWordId. Edits set modified, which decides whether Save and Back go through
 * SaveDialogCallback or simply close the screen.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.words.WordItem;
import com.landavio.words.WordStore;

import java.util.ArrayList;

/**
 * The user vocabulary editor: the words of one language with their frequencies, narrowed to those
 * starting with the text of the filter field (extra "str1" fills it, e.g. from the suggestion bar).
 * A tap edits a word or its frequency, a long press offers to delete it, Add puts the filter text in
 * as a new word; Save writes the changed words (the empty ones are left out) and opens the editor
 * anew. Extra "lang" picks the language, else the keyboard's.
 */
public final class EditUserVocabAct extends Activity {
    public static EditUserVocabAct inst;
    /** A word's cell has the id idStep*n, its frequency cell the id after it. */
    public static int idStep = 2;
    int freqWidth;
    String selectedLang;
    /** The keyboard's language. */
    String currentLang;
    /** The language whose words vocab holds. */
    String loadedLang;
    CheckBox sameLangCheck;
    /** Checked: delete without asking. */
    CheckBox optionCheck;
    TextView langLabel;
    /** The word count above the list and the Save bar below it, shown once the list has rows. */
    View headerView;
    View footerView;
    int colorNormal = 0xFFFFFFFF, colorSelected = 0xFF40C0FF, colorMarked = 0xFFFFC040;
    WordStore vocab;
    boolean modified = false;
    EditText filterEdit;
    ListView listView;
    VocabListAdapter adapter;
    /**
     * The next free cell id; it only grows in steps of idStep and restarts at 0 when a language is
     * loaded.
     */
    int nextId = 0;
    final WordEditClickListener editListener = new WordEditClickListener(this);
    final WordLongClickListener longClickListener = new WordLongClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
        setContentView(R.layout.edit_user_vocab);
        freqWidth = (int) (70 * getResources().getDisplayMetrics().density);
        vocab = new WordStore(this);
        // Without a running ServiceJbKbd the default keyboard name is used as the current
        // language.
        currentLang = ServiceJbKbd.instance != null ? ServiceJbKbd.instance.wordLang() : AppSettings.defaultKeyboardName();
        selectedLang = getIntent().getStringExtra("lang");
        if (selectedLang == null)
            selectedLang = currentLang;
        langLabel = (TextView) findViewById(R.id.euv_lang);
        sameLangCheck = (CheckBox) findViewById(R.id.euv_same_lang);
        optionCheck = (CheckBox) findViewById(R.id.euv_option);
        headerView = findViewById(R.id.euv_count);
        footerView = findViewById(R.id.euv_footer);
        listView = (ListView) findViewById(R.id.euv_list);
        filterEdit = (EditText) findViewById(R.id.euv_filter);
        String word = getIntent().getStringExtra("str1");
        // Filled before the TextWatcher is attached, so this does not call reload; updateList at
        // the end of onCreate shows the filtered list.
        if (word != null)
            filterEdit.setText(word);
        filterEdit.setOnKeyListener(new VocabKeyListener(this));
        filterEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                reload();
            }
        });
        // Rows read "code - name"; VocabSpinnerCallback gets this same array, so its positions
        // match the shown rows.
        final String[] langs = new String[AppSettings.knownLanguages.length];
        for (int i = 0; i < langs.length; i++)
            langs[i] = AppSettings.knownLanguages[i] + " - " + LanguageEntry.displayNameOf(AppSettings.knownLanguages[i], null);
        langLabel.setText(selectedLang + " - " + LanguageEntry.displayNameOf(selectedLang, null));
        langLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogHelper.showListDialog(EditUserVocabAct.this, new ArrayAdapter<String>(EditUserVocabAct.this,
                        android.R.layout.simple_list_item_1, langs), getString(R.string.euv_lang_text), new VocabSpinnerCallback(EditUserVocabAct.this, langs));
            }
        });
        sameLangCheck.setChecked(currentLang.equalsIgnoreCase(selectedLang));
        sameLangCheck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unchecking does nothing; only checking switches back to the keyboard's language.
                if (sameLangCheck.isChecked()) {
                    selectedLang = currentLang;
                    langLabel.setText(selectedLang + " - " + LanguageEntry.displayNameOf(selectedLang, null));
                    updateList();
                }
            }
        });
        findViewById(R.id.euv_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The filter is trimmed and added without a check, so an empty filter adds a word
                // with empty text.
                addWord(filterEdit.getText().toString().trim());
            }
        });
        findViewById(R.id.euv_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Save calls the callback directly with -1 and no dialog, whereas Back asks first.
                if (modified)
                    new SaveDialogCallback(EditUserVocabAct.this).invoke(-1, null);
                else
                    finish();
            }
        });
        updateList();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if no newer screen has replaced this one as inst.
        if (inst == this)
            inst = null;
        vocab.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With changes, the yes/no answer goes to SaveDialogCallback; without, Back closes at
        // once.
        if (modified)
            DialogHelper.showYesNoDialog(this, getString(R.string.euv_save_q), new SaveDialogCallback(this));
        else
            super.onBackPressed();
    }

    /** Reads the selected language's words when they are not the ones shown, and shows them. */
    public void updateList() {
        // Loading only on a language change keeps unsaved edits in vocab when the same language is
        // selected again.
        if (!selectedLang.equals(loadedLang)) {
            vocab.load(selectedLang);
            loadedLang = selectedLang;
            // Ids restart per load: with idStep 2 the words get 0, 2, 4, and their frequency cells
            // 1, 3, 5.
            nextId = 0;
            for (WordItem w : vocab.words) {
                w.id = nextId;
                nextId += idStep;
            }
        }
        reload();
    }

    /** Shows the words again, those starting with the filter text. */
    void reload() {
        // The adapter gets its own copy of the list, so removals or reordering there leave
        // vocab.words intact; the WordItems themselves are shared.
        adapter = new VocabListAdapter(this, new ArrayList(vocab.words));
        listView.setAdapter(adapter);
        // The count is taken from the unfiltered copy, before any filter is requested.
        showCount(adapter.items.size());
        String prefix = filterEdit.getText().toString().trim();
        if (prefix.length() > 0)
            adapter.getFilter().filter(prefix);
    }

    void showCount(int count) {
        ((TextView) headerView).setText(getString(R.string.euv_count, count));
    }

    /** A new word (with the default frequency), changed until it is saved. */
    void addWord(String word) {
        // New words start marked, so they are drawn in colorMarked, and go to index 0, the top of
        // the list.
        WordItem w = new WordItem(word, WordStore.defaultFreq, false);
        w.marked = true;
        w.id = nextId;
        nextId += idStep;
        vocab.words.add(0, w);
        modified = true;
        reload();
    }

    /** The cell of a row: the word (freq false) or its frequency. */
    View createItemView(int position, boolean freq) {
        WordItem w = (WordItem) adapter.items.get(position);
        // Items still without an id (-1) get one from their position: position 3 gives 6.
        if (w.id == -1)
            w.id = idStep * position;
        TextView t = new TextView(this);
        RelativeLayout.LayoutParams lp;
        if (freq) {
            // -2 is WRAP_CONTENT; the frequency cell has a fixed width and is pinned to the right.
            lp = new RelativeLayout.LayoutParams(freqWidth, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            t.setId(w.id + 1);
            t.setText("" + w.freq);
            t.setTextColor(colorNormal);
        } else {
            lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // -1 is MATCH_PARENT; the word cell fills the space up to its frequency cell, found by
            // the id w.id + 1, so both must share one RelativeLayout.
            lp.addRule(RelativeLayout.LEFT_OF, w.id + 1);
            t.setId(w.id);
            t.setText(w.word);
            t.setTextColor(w.marked ? colorMarked : colorNormal);
        }
        t.setLayoutParams(lp);
        // The tag lets the click listeners and applyEdit reach the WordItem behind a cell.
        t.setTag(w);
        t.setTextSize(18);
        t.setPadding(8, 12, 8, 12);
        t.setOnClickListener(editListener);
        t.setOnLongClickListener(longClickListener);
        return t;
    }

    /** Puts the edit field's text into the word or frequency of the cell. */
    void applyEdit(TextView cell, EditText field) {
        WordItem w = (WordItem) cell.getTag();
        String text = field.getText().toString().trim();
        // isWordId tells the word cell (w.id) from its frequency cell (w.id + 1); any text, even
        // empty, becomes the word.
        if (AppSettings.isWordId(cell.getId())) {
            w.word = text;
            cell.setTextColor(colorMarked);
        } else {
            // Text that is not an integer returns here, leaving the frequency, the cell and
            // modified unchanged; "12" sets 12.
            try {
                w.freq = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return;
            }
        }
        cell.setText(text);
        w.marked = true;
        modified = true;
    }

    /** Opens the editor anew on the selected language, after a save. */
    void reopen() {
        // Only the language is passed, so the new screen opens with an empty filter.
        startActivity(new Intent(this, EditUserVocabAct.class).putExtra("lang", selectedLang));
    }
}
