/*
 * Pairs a numeric code with an ISO language code and turns it into a display label. Codes 1000 to
 * 1005 use fixed string resources; every other code falls back to the locale's display name.
 * Static helpers recognise the special layout names, take the language prefix out of a layout
 * path, and build the sorted language list offered for selection.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class LanguageEntry {
	public int labelRes;
	public String isoCode;
	public int code;
	public int order = -1;
	
	public LanguageEntry(int code, String isoLang) {
		this.code = code;
		isoCode = isoLang;
		switch (code) {
		case 1000:
			labelRes = R.string.lang_symbol;
			break;
		case 1001:
			labelRes = R.string.lang_symbol_shift;
			break;
		case 1002:
			labelRes = R.string.lang_edittext;
			break;
		case 1003:
			labelRes = R.string.lang_smiles;
			break;
		case 1004:
			labelRes = R.string.lang_numbers;
			break;
		case 1005:
			labelRes = R.string.lang_calc;
			break;
		default:
			labelRes = 0;
		}
	}

	public final String getLabel(Context context) {
		String text;
		try {
			// If the resource lookup or the name lookup throws, the raw ISO code is shown.
			if (labelRes > 0) {
				text = context.getString(labelRes);
			} else {
				text = displayNameOf(isoCode, null);
			}
		} catch (Throwable th) {
			text = isoCode;
		}
		return text;
	}

	/**
	 * Exact, case-sensitive match; a null path throws.
	 */
	public static boolean isSpecialLayout(String path) {
		return (path.compareTo("symbol") == 0 ||
				path.compareTo("symbol2") == 0 ||
				path.compareTo("edittext") == 0 ||
				path.compareTo("smile") == 0 ||
				path.compareTo("num") == 0 ||
				path.compareTo("calc") == 0);
	}

	final boolean isSpecial() {
		return (code == 1003 ||
				code == 1000 ||
				code == 1001 ||
				code == 1002 ||
				code == 1004 ||
				code == 1005);
	}

	/**
	 * With lang set, the name is given in that language; otherwise it is given in the default
	 * locale's language. A name longer than one character is passed through
	 * AppSettings.formatName. Otherwise, or on any exception, the input code is returned
	 * unchanged.
	 */
	static String displayNameOf(String locale, String lang) {
		try {
			String name;
			if (lang != null) {
				name = new Locale(
					locale).getDisplayName(
						new Locale(lang));
			} else {
				name = new Locale(locale).getDisplayName();
			}
			if (name.length() > 1) {
				locale = AppSettings.formatName(name);
			}
		} catch (Throwable th) {
		}
		return locale;
	}
	
	/**
	 * Takes the file name's text (after the last '/') before its first '_'. Example: "kbd/en_wide" gives
	 * "en"; with no '_' the result is null.
	 */
	static String languageOf(String filepath) {
		int i = filepath.lastIndexOf("/");
		if (i >= 0) {
			i++;
			try { filepath = filepath.substring(i).trim(); }
			catch (Throwable th) { filepath = "bbb"; }
		}
		i = filepath.indexOf('_');
		if (i < 0) return null;
		return filepath.substring(0, i);
	}
	
	private static String findKnownLanguage(String isoCode) {
		String[] known = AppSettings.knownLanguages;
		int max = known.length;
		for (int i = 0; i < max; i++) {
			String check = known[i];
			if (check.compareToIgnoreCase(isoCode) == 0)
				return check;
		}
		return null;
	}

	/**
	 * Example: display "German" and code "DE" give "German - de"; a null display becomes "null".
	 */
	private static String formatEntry(String isoCode, String display) {
		return new StringBuilder(String.valueOf(display)).append(" - ").append(isoCode.toLowerCase()).toString();
	}

	// known languages first, then all other two-letter languages sorted by name
	public static String[] listLanguages() {
		// The first pass adds every ISO code found in knownLanguages, in getISOLanguages order
		// rather than knownLanguages order. The second pass adds the remaining two-letter codes
		// whose display name has at least three characters.
		String[] isoArray = Locale.getISOLanguages();
		int count = isoArray.length;
		ArrayList <String> langList = new ArrayList <String> ();
		for (int i = 0; i < count; i++) {
			LanguageEntry kd = new LanguageEntry(10000, isoArray[i]);
			String isoCode = kd.isoCode;
			String display = displayNameOf(isoCode, null);
			String known = findKnownLanguage(isoCode);
			if (known != null) {
				langList.add(formatEntry(isoCode, display));
			}
		}
		for (int i = 0; i < count; i++) {
			try {
				LanguageEntry kd = new LanguageEntry(10000, isoArray[i]);
				String isoCode = kd.isoCode;
				if (isoCode == null) continue;
				int len = isoCode.length();
				if (len < 2 || len > 2) continue;
				String known = findKnownLanguage(isoCode);
				if (known == null) {
					String display = displayNameOf(isoCode, null);
					if (display == null || display.length() < 3) continue;
					langList.add(formatEntry(isoCode, display));
				}
			} catch (Throwable e) {}
		}
		String[] langArr = new String[langList.size()];
		int j;
		// Relies on the first pass yielding at least knownLanguages.length entries, which keep
		// their order; with fewer, get or the negative array size throws.
		for (j = 0; j < AppSettings.knownLanguages.length; j++) {
			langArr[j] = langList.get(j);
		}
		String[] extraArr = new String[langList.size() - AppSettings.knownLanguages.length];
		j = 0;
		for (int i = AppSettings.knownLanguages.length; i < langList.size(); i++) {
			extraArr[j++] = langList.get(i);
		}
		// Sorting the "name - code" strings orders the remaining languages by display name.
		Arrays.sort(extraArr);
		j = AppSettings.knownLanguages.length;
		for (int i = 0; i < extraArr.length; i++) {
			langArr[j++] = extraArr[i];
		}
		return langArr;
	}
	
}
