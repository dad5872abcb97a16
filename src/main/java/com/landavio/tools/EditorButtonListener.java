/*
 * Maps the clicked view's id to an editor action through one switch, so a single instance can
 * serve many views. Small numeric ids open the main menu or language list, send a key to the
 * keyboard service, move the caret to the start or end, save, or open the search panel; 101 to 105
 * change font size, options, line numbers, word wrap or jump to a line; resource ids drive search
 * and replace. Most cases read and write TextEditorAct fields directly, including static search
 * state shared by all instances (searchRegex, searchRegexCase, matchPositions, matchEnds). Dialog
 * cases hand the user's choice to FileTemplateChooserCallback, FontSizeChooserCallback or
 * GoLineCallback, which finish the work.
 */
package com.landavio.tools;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.InputSender;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

import java.util.Arrays;
import java.util.Locale;

final class EditorButtonListener implements View.OnClickListener {
    final TextEditorAct editor;

    EditorButtonListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        String[] langCodes;
        int index;
        int length;

        // The view id alone tells the actions apart; any id not listed reaches the default and
        // does nothing.
        int viewId = v.getId();

        switch (viewId) {
            case 1: {
                editor.showMainMenu();
                return;
            }
            case 2: {
                // A null or empty code list opens no dialog. The codes are sorted in place before
                // titles are built, and the same sorted array goes to the callback, so dialog row
                // i always matches langCodes[i].
                langCodes = editor.getLanguages();
                if (langCodes == null || langCodes.length == 0) {
                    return;
                }
                Arrays.sort(langCodes);
                String[] titles = new String[langCodes.length];
                for (index = 0; index < langCodes.length; index++) {
                    titles[index] = new Locale(langCodes[index]).getDisplayName();
                    titles[index] = AppSettings.capitalize(titles[index]);
                    // Each row is the lowercased code, a dash, and the capitalized display name;
                    // for "de" under an English default locale this gives "de - German".
                    titles[index] = langCodes[index].toLowerCase() + " - " + titles[index];
                }
                // The index variable is reused here to hold a layout id: the light row layout when
                // the theme is not the default, the dark one otherwise.
                index = !ThemeUtils.isDefaultTheme()
                        ? R.layout.tpl_instr_list_light
                        : R.layout.tpl_instr_list_dark;
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(TextEditorAct.inst, index, titles);
                DialogHelper.showListDialog(TextEditorAct.inst, adapter,
                        TextEditorAct.inst.getString(R.string.euv_lang_text),
                        new FileTemplateChooserCallback(this, langCodes));
                return;
            }
            case 3: {
                try {
                    // Only keyboard state 2 lets execution reach processKey; any other state shows
                    // a warning and returns. If reading the state or building the message throws,
                    // the catch swallows it and execution falls through to sending the key.
                    boolean group = AppSettings.getKeyboardState(TextEditorAct.inst) == 2;
                    if (!group) {
                        String s = editor.getString(R.string.kbd_warning);
                        // The warning is cut to its first line with a trailing '!' removed, then
                        // the ime_name string is appended after a space; a first line "Enable it!"
                        // and a name "X" give "Enable it X". With no newline the whole string is
                        // shown unchanged.
                        length = s.indexOf("\n");
                        if (length >= 0) {
                            String prefix = s.substring(0, length).trim();
                            if (prefix.endsWith("!")) {
                                length--;
                                prefix = prefix.substring(0, length);
                            }
                            String suffix = editor.getString(R.string.ime_name);
                            s = prefix.substring(0, prefix.length()) + " " + suffix;
                        }
                        AppSettings.showMessage(TextEditorAct.inst, s);
                        return;
                    }
                } catch (Throwable ignored) {
                }
                // fromEditor is true only for the duration of the processKey(-336) call and is set
                // back to false right after it.
                InputSender.fromEditor = true;
                ServiceJbKbd.instance.processKey(-336);
                InputSender.fromEditor = false;
                return;
            }
            case 4: {
                // Empty text makes this a no-op. The caret is first set to offset 10, with any
                // exception such as an out-of-range index ignored, and then to 0, so it ends at
                // the start.
                if (editor.editText.length() > 0) {
                    editor.editText.requestFocus();
                    try {
                        editor.editText.setSelection(10);
                    } catch (Throwable ignored) {
                    }
                    editor.editText.setSelection(0);
                }
                return;
            }
            case 5: {
                // The caret goes one character before the end and then to the end; with a length
                // of 5 it goes to 4, then 5.
                length = editor.editText.length();
                if (length > 0) {
                    editor.editText.requestFocus();
                    editor.editText.setSelection(length - 1);
                    editor.editText.setSelection(length);
                }
                return;
            }
            case 8: {
                // With flag 1024 and the new-keyboard template open, a copy of that asset is
                // written to the storage directory and a toast names the path; this runs before,
                // and independently of, the flag 64 check below.
                if (AppSettings.hasFlag(editor.flags, 1024)) {
                    if (editor.filePath.contains("_create_new_kbd.txt")) {
                        String s = AppSettings.getAssetName(TextEditorAct.inst, "_create_new_kbd.txt");
                        String hs = AppSettings.getStorageDir() + s;
                        if (AppSettings.saveFile(hs, AppSettings.readAsset(TextEditorAct.inst, s))) {
                            String msg = TextEditorAct.inst.getString(R.string.saved) + ":\n";
                            msg = msg + hs;
                            AppSettings.showLongToast(msg);
                        } else {
                            AppSettings.showToast(R.string.not_saved);
                        }
                    }
                }
                // Saving the edited text needs flag 64; without it the click ends after the
                // template copy above.
                if (!AppSettings.hasFlag(editor.flags, 64)) {
                    return;
                }
                String content = editor.editText.getText().toString();
                // Without both a resolver and a URI the text is written to getFilePath(true);
                // otherwise it goes through saveToUri. In both branches modified is cleared only
                // on success, so a failed save keeps the text marked as changed.
                if (editor.resolver == null || editor.uri == null) {
                    if (AppSettings.saveFile(editor.getFilePath(true), content)) {
                        AppSettings.showToast(R.string.saved);
                        editor.modified = false;
                    } else {
                        AppSettings.showToast(R.string.not_saved);
                    }
                    return;
                }
                if (editor.saveToUri(content)) {
                    AppSettings.showToast(R.string.saved);
                    editor.modified = false;
                    return;
                } else {
                    AppSettings.showToast(R.string.not_saved);
                    return;
                }
            }
            case 6: {
                // A null searchPanel makes this action do nothing.
                if (editor.searchPanel == null) {
                    return;
                }
                // While the panel is hidden, the wiring below runs only when searchInitialized is
                // false; while it is showing, the click hides it.
                if (editor.searchPanel.getVisibility() == View.GONE) {
                    if (!editor.searchInitialized && editor.searchPanel != null) {
                        editor.searchLineLayout = (LinearLayout) editor.searchPanel.findViewById(R.id.desc_sea_ll_one_line);
                        Button btnReplaceSearch = editor.searchPanel.findViewById(R.id.desc_btn_show_search_replace);
                        ViewStyler.setIcon(btnReplaceSearch, new char[]{});
                        // Every search button and both toggle labels get the editor's
                        // clickListener; the resource-id cases further down handle those ids.
                        View.OnClickListener listener = editor.clickListener;
                        btnReplaceSearch.setOnClickListener(listener);
                        editor.searchHistoryButton = editor.searchPanel.findViewById(R.id.desc_search_history);
                        ViewStyler.setIcon(editor.searchHistoryButton, new char[]{});
                        editor.searchHistoryButton.setOnClickListener(listener);
                        // The history button is shown only when at least one past search is
                        // stored.
                        if (editor.searchHistory.size() <= 0) {
                            editor.searchHistoryButton.setVisibility(View.GONE);
                        } else {
                            editor.searchHistoryButton.setVisibility(View.VISIBLE);
                        }
                        Button btnSearch = editor.searchPanel.findViewById(R.id.desc_search_search);
                        ViewStyler.setIcon(btnSearch, new char[]{});
                        btnSearch.setOnClickListener(listener);
                        AppSettings.applyToButton(btnSearch, editor.searchButtonOption);
                        Button btnReplace = editor.searchPanel.findViewById(R.id.desc_btn_replace);
                        btnReplace.setOnClickListener(listener);
                        Button btnReplaceAll = editor.searchPanel.findViewById(R.id.desc_replace_all);
                        btnReplaceAll.setOnClickListener(listener);
                        Button btnUp = editor.searchPanel.findViewById(R.id.desc_search_up);
                        ViewStyler.setIcon(btnUp, new char[]{});
                        btnUp.setOnClickListener(listener);
                        Button btnDown = editor.searchPanel.findViewById(R.id.desc_search_down);
                        btnDown.setOnClickListener(listener);
                        ViewStyler.setIcon(btnDown, new char[]{});
                        Button btnClose = editor.searchPanel.findViewById(R.id.desc_search_close);
                        btnClose.setOnClickListener(listener);
                        editor.searchPanel.setVisibility(View.VISIBLE);
                        editor.searchResultView = editor.searchPanel.findViewById(R.id.desc_search_result);
                        editor.regexView = editor.searchPanel.findViewById(R.id.desc_search_tv_regex);
                        editor.regexView.setOnClickListener(listener);
                        editor.caseView = editor.searchPanel.findViewById(R.id.desc_search_tv_case);
                        editor.caseView.setOnClickListener(listener);
                        if (ViewStyler.typeface != null) {
                            editor.regexView.setTypeface(ViewStyler.typeface);
                            editor.caseView.setTypeface(ViewStyler.typeface);
                        }
                        // The match list is cleared before resetSearch is called with -1 in regex
                        // mode or -2 in plain mode.
                        TextEditorAct.matchPositions.clear();
                        if (TextEditorAct.searchRegex) {
                            editor.resetSearch(-1, 0);
                        } else {
                            editor.resetSearch(-2, 0);
                        }
                        editor.searchEdit = editor.searchPanel.findViewById(R.id.desc_search_edit);
                        AppSettings.styleEdit(editor.searchEdit);
                        editor.searchEdit.setOnEditorActionListener(new SearchActionListener(editor));
                        editor.searchEdit.setOnFocusChangeListener(new FocusBackgroundListener(editor));
                        editor.searchEdit.addTextChangedListener(new SearchTextWatcher(editor));
                        // The replace field is looked up in replacePanel, not searchPanel, so
                        // replacePanel must already exist on the first open.
                        editor.replaceEdit = editor.replacePanel.findViewById(R.id.desc_replace_edit);
                        AppSettings.styleEdit(editor.replaceEdit);
                        editor.replaceEdit.setOnEditorActionListener(new ReplaceActionListener(editor));
                        editor.replaceEdit.setOnFocusChangeListener(new ReplaceFocusListener(editor));
                        // searchState is cleared and the search field is focused; text already in
                        // that field is searched at once with findNext(0) before the views are
                        // refreshed. searchInitialized is set last, so an exception partway
                        // through leaves it false.
                        editor.searchState = null;
                        AppSettings.focusEdit(editor.searchEdit, true);
                        if (editor.searchEdit.getText().toString().length() > 0) {
                            editor.findNext(0);
                        }
                        editor.updateSearchViews();
                        editor.searchInitialized = true;
                    }
                } else {
                    editor.hideSearchPanel();
                }
                return;
            }
            case R.id.desc_btn_show_search_replace: {
                // Opening the replace panel focuses the replace field and selects its contents so
                // typing overwrites them; a second click hides it.
                if (editor.replacePanel.getVisibility() == View.GONE) {
                    editor.replacePanel.setVisibility(View.VISIBLE);
                    editor.replaceEdit.requestFocus();
                    editor.replaceEdit.selectAll();
                } else {
                    editor.replacePanel.setVisibility(View.GONE);
                }
                return;
            }
            case R.id.desc_btn_replace: {
                // In regex mode, an empty match list first triggers regexSearch(-1). If matches
                // exist and foundText is set, the range from matchPositions to matchEnds at
                // matchIndex is selected and replaced, and a successful replace searches again
                // from that match's start. In plain mode, a successful replace moves on with
                // findNext(1).
                if (TextEditorAct.searchRegex) {
                    if (TextEditorAct.matchPositions.size() == 0) {
                        editor.regexSearch(-1);
                    }
                    if (TextEditorAct.matchPositions.size() != 0) {
                        if (editor.foundText != null) {
                            editor.editText.setSelection(
                                    TextEditorAct.matchPositions.get(editor.matchIndex),
                                    TextEditorAct.matchEnds.get(editor.matchIndex));
                            if (editor.replaceSelection()) {
                                editor.regexSearch(TextEditorAct.matchPositions.get(editor.matchIndex));
                            }
                        }
                    }
                    return;
                } else if (editor.replaceSelection()) {
                    editor.findNext(1);
                }
                return;
            }
            case R.id.desc_replace_all: {
                // index counts successful replacements. The first search uses findNext(0), each
                // later one findNext(1), and the loop stops at the first search that finds
                // nothing; a failed replaceSelection is not counted. Three matches, all replaced,
                // give a toast ending in ": 3".
                index = 0;
                boolean next = editor.findNext(0);
                editor.editText.requestFocus();
                while (true) {
                    boolean found = next;
                    if (!found) {
                        break;
                    }
                    if (editor.replaceSelection()) {
                        index++;
                    }
                    next = editor.findNext(1);
                }
                AppSettings.showToast(TextEditorAct.inst.getString(R.string.relace_all_toast) + ": " + index);
                return;
            }
            case R.id.desc_search_search: {
                editor.startSearch();
                return;
            }
            case R.id.desc_search_history: {
                editor.showSearchHistory();
                return;
            }
            case R.id.desc_search_up: {
                // Up and down both run regexSearch(-1) when regex mode has no matches yet, and
                // otherwise step through stored matches with moveToMatch(-1) or moveToMatch(1);
                // plain mode calls findNext with the same direction.
                if (TextEditorAct.searchRegex) {
                    if (TextEditorAct.matchPositions.size() == 0) {
                        editor.regexSearch(-1);
                    } else {
                        editor.moveToMatch(-1);
                    }
                } else {
                    editor.findNext(-1);
                }
                return;
            }
            case R.id.desc_search_down: {
                if (TextEditorAct.searchRegex) {
                    if (TextEditorAct.matchPositions.size() == 0) {
                        editor.regexSearch(-1);
                    } else {
                        editor.moveToMatch(1);
                    }
                } else {
                    editor.findNext(1);
                }
                return;
            }
            case R.id.desc_search_close: {
                // editText is re-enabled before the panel hides, with a guard against a null
                // editText.
                if (editor.editText != null) {
                    editor.editText.setEnabled(true);
                }
                editor.hideSearchPanel();
                return;
            }
            case R.id.desc_search_tv_regex: {
                // The regex and case toggles each flip a static flag shared by every instance,
                // save it synchronously with commit, and then refresh the search views.
                TextEditorAct.searchRegex = !TextEditorAct.searchRegex;
                AppSettings.getPreferences(TextEditorAct.inst)
                        .edit()
                        .putBoolean("sta_search_regex", TextEditorAct.searchRegex)
                        .commit();
                editor.updateSearchViews();
                return;
            }
            case R.id.desc_search_tv_case: {
                TextEditorAct.searchRegexCase = !TextEditorAct.searchRegexCase;
                AppSettings.getPreferences(TextEditorAct.inst)
                        .edit()
                        .putBoolean("sta_search_regex_case", TextEditorAct.searchRegexCase)
                        .commit();
                editor.updateSearchViews();
                return;
            }
            case 101: {
                // One row is built per fontSizeValues entry in an array from newFontSizeItems,
                // which must be at least as long as fontSizeValues. FontSizeChooserCallback maps
                // the picked row straight back to fontSizeValues, so the row order must match.
                // Size 17 gets the def string appended in brackets.
                String[] fontSizes;
                FontSizeChooserCallback callback = new FontSizeChooserCallback(this);
                fontSizes = editor.newFontSizeItems();
                for (index = 0; index < editor.fontSizeValues.length; index++) {
                    fontSizes[index] = "" + editor.fontSizeValues[index];
                    if (editor.fontSizeValues[index] == editor.fontSize) {
                        fontSizes[index] = "" + fontSizes[index];
                    }
                    if (editor.fontSizeValues[index] == 17) {
                        String s = fontSizes[index];
                        fontSizes[index] = s + " (" + TextEditorAct.inst.getString(R.string.def) + ")";
                    }
                }
                index = !ThemeUtils.isDefaultTheme()
                        ? R.layout.tpl_instr_list_light
                        : R.layout.tpl_instr_list_dark;
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<String>(TextEditorAct.inst, index, fontSizes);
                DialogHelper.showListDialog(TextEditorAct.inst, adapter,
                        TextEditorAct.inst.getString(R.string.es_font_size), callback);
                return;
            }
            case 102: {
                TextEditorAct.inst.showOptions(true);
                return;
            }
            case 103: {
                // The line-number flag is saved to preferences before setLineNumbers applies it;
                // word wrap in case 104 is flipped and applied through applyWordWrap.
                editor.showLineNumbers = !editor.showLineNumbers;
                AppSettings.getPreferences(TextEditorAct.inst)
                        .edit()
                        .putBoolean("sta_show_number_line", editor.showLineNumbers)
                        .commit();
                editor.setLineNumbers(editor.showLineNumbers);
                return;
            }
            case 104: {
                editor.wordWrap = !editor.wordWrap;
                editor.applyWordWrap();
                return;
            }
            case 105: {
                // The generic edit-dialog layout is reused as a jump-to-line prompt, with its help
                // text and three extra buttons hidden.
                View view = editor.getLayoutInflater()
                        .inflate(R.layout.dialog_edit, null);
                TextView title = view.findViewById(R.id.eadw_title);
                title.setText(R.string.te_edit_jump_line);
                TextView help = view.findViewById(R.id.eadw_help);
                help.setVisibility(View.GONE);
                Button btnPlaceholder = view.findViewById(R.id.eadw_plus_btn_button);
                btnPlaceholder.setVisibility(View.GONE);
                btnPlaceholder = view.findViewById(R.id.eadw_plus_btn_font);
                btnPlaceholder.setVisibility(View.GONE);
                btnPlaceholder = view.findViewById(R.id.eadw_plus_tpl_button);
                btnPlaceholder.setVisibility(View.GONE);
                final EditText eadwEdit = view.findViewById(R.id.eadw_edit);
                // Only digits 0 to 9 can be typed, so the field never holds a sign or separator,
                // though it can still be empty.
                eadwEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                eadwEdit.setSingleLine();
                // One GoLineCallback serves both the field's editor action and the dialog's
                // positive button, so either path runs the same jump.
                GoLineCallback goLineCallback = new GoLineCallback(editor, eadwEdit);
                eadwEdit.setOnEditorActionListener(new DialogEditorActionListener(editor, goLineCallback));
                new NoOpClickListener(editor);
                eadwEdit.setText("");
                AppSettings.focusEdit(eadwEdit, false);

                String yes = editor.getString(R.string.ok);
                String no = editor.getString(R.string.cancel);
                DialogHelper.showViewDialog(TextEditorAct.inst, view, yes, no, null, goLineCallback);
                return;
            }
            default:
                return;
        }
    }
}
