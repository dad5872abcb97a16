/*
 * Commits the editor settings dialog. Most pending tmp values are compared with the live ones, and
 * only changed ones are copied, saved to preferences and applied to the editor. Regex case is
 * saved only while regex search is on, and stored as false otherwise. The toolbar button list is
 * always saved and the toolbar rebuilt. A text colour change ends in recreating the activity with
 * the cursor kept; otherwise the editor is refreshed.
 */
package com.landavio.tools;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;

import com.landavio.ctrl.FontSettings;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

final class SettingsApplyCallback extends DialogCallback {
	final TextEditorAct activity;
	SettingsApplyCallback(TextEditorAct act) { activity = act; }

	/**
	 * Only the negative button applies anything; other buttons return 0 and leave the pending
	 * values unused.
	 */
	@Override
	public final int invoke(Object o, Object p) {if((Integer)o == DialogInterface.BUTTON_NEGATIVE) {
		// Toolbar button size
		if(activity.toolsBtnSize != activity.tmpToolsBtnSize) {
			// Each setting is written with its own editor and synchronous commit, and only when it
			// differs.
			activity.toolsBtnSize = activity.tmpToolsBtnSize;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putInt("tools_btn_size", activity.toolsBtnSize).commit();
		}
		// Font
		if(activity.fontId != activity.tmpFont) {
			activity.fontId = activity.tmpFont;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putInt("sta_font", activity.fontId).commit();
			new FontSettings();
			Typeface fontType = FontSettings.idToTypeface(activity.fontId);
			activity.editText.setTypeface(fontType);
		}
		// Text color
		boolean recreateActivity = false;
		if(activity.colorEditText != activity.tmpColorEditText) {
			activity.colorEditText = activity.tmpColorEditText;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_color_edittext", activity.colorEditText).commit();
			// Saved in a static before the recreate at the end replaces this activity instance.
			TextEditorAct.savedCursorPos = activity.editText.getSelectionEnd();
			activity.applyColors();
			// Deferred so every later setting is saved and applied before the activity restarts.
			recreateActivity = true;
		}
		// Large text
		if(activity.bigTextInt != activity.tmpBigTextInt) {
			activity.bigTextInt = activity.tmpBigTextInt;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putInt("sta_big_text_int", activity.bigTextInt).commit();
			activity.applyBigText();
		}
		// Regular expressions
		if(TextEditorAct.searchRegex != TextEditorAct.tmpSearchRegex) {
			// Regex flags are static on TextEditorAct, so they are shared rather than held per
			// instance.
			TextEditorAct.searchRegex = TextEditorAct.tmpSearchRegex;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_search_regex", TextEditorAct.searchRegex).commit();
		}
		// Case sensitive
		if(TextEditorAct.searchRegex) {
			// The case flag only changes while regex is on; with regex off the stored value
			// becomes false but the field keeps its value.
			if(TextEditorAct.searchRegexCase != TextEditorAct.tmpSearchRegexCase) {
				TextEditorAct.searchRegexCase = TextEditorAct.tmpSearchRegexCase;
				AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_search_regex_case", TextEditorAct.searchRegexCase).commit();
			}
		} else {AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_search_regex_case", false).commit();}

		// Called whatever changed, so the regex controls match the final flags.
		activity.refreshRegexState();
		// Search bar
		if(activity.showSearchSearch != activity.tmpShowSearchSearch) {
			activity.showSearchSearch = activity.tmpShowSearchSearch;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_show_search_search", activity.showSearchSearch).commit();
			AppSettings.setVisible((Button)activity.searchPanel.findViewById(R.id.desc_search_search), activity.showSearchSearch);
		}
		if(activity.tmpSearchOption != activity.searchOption) {
			// Unlike the other blocks, tmpSearchOption is not copied here; only
			// applySearchOption(true) is called.
			activity.applySearchOption(true);
		}
		// Go to line button
		if(activity.tmpGoLine != activity.goLine) {
			// The live flag is updated before setOption and the save, so both see the new value.
			activity.goLine = activity.tmpGoLine;
			TextEditorAct.inst.setOption(105, activity.goLine);
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_go_line", activity.goLine).commit();
		}
		if(activity.extraOption != activity.tmpExtraOption) {
			activity.extraOption = activity.tmpExtraOption;
			// No preference is written here; the new value is handed to applyExtraOption(false).
			activity.applyExtraOption(false);
		}
		// Show line numbers
		if(activity.showLineNumbers != activity.tmpShowLineNumbers) {
			activity.showLineNumbers = activity.tmpShowLineNumbers;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_show_number_line", activity.showLineNumbers).commit();
			activity.setLineNumbers(activity.showLineNumbers);
		}
		// Show paragraph numbers
		if(activity.showNumberParagraph != activity.tmpShowNumberParagraph) {
			activity.showNumberParagraph = activity.tmpShowNumberParagraph;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_show_number_line_paragrapf", activity.showNumberParagraph).commit();
			activity.updateNumberParagraph();
		}
		// Cursor line highlight
		if(activity.highlightCursorLine != activity.tmpHighlightCursorLine) {
			activity.highlightCursorLine = activity.tmpHighlightCursorLine;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_show_highlight_cursor_line", activity.highlightCursorLine).commit();
			activity.editText.setHighlightCursorLine(activity.highlightCursorLine);
		}
		// Bottom line highlight
		if(activity.highlightBottomLine != activity.tmpHighlightBottomLine) {
			activity.highlightBottomLine = activity.tmpHighlightBottomLine;
			AppSettings.getPreferences(TextEditorAct.inst).edit().putBoolean("sta_show_highlight_bottom_line", activity.highlightBottomLine).commit();
			activity.editText.setHighlightBottomLine(activity.highlightBottomLine);
		}
		// Toolbar buttons settings
		String btnKeysStr = "";
		// Builds a comma-terminated list, e.g. buttons 3 and 8 give "3,8,"; an empty list stores
		// "".
		for(Integer currentBtn : activity.toolbarButtons) {
			btnKeysStr += currentBtn + ",";
		}
		// Saved and rebuilt on every apply, even when the list did not change.
		AppSettings.getPreferences(TextEditorAct.inst).edit().putString("toolbar_btn_custom", btnKeysStr).commit();
		activity.rebuildToolbar();
		// Recreate takes the place of refreshEditor only when the colour setting changed.
		if(recreateActivity) {TextEditorAct.inst.recreate();} else {activity.refreshEditor();}
	} return 0;}}
