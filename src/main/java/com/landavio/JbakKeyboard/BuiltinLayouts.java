/*
 * Static tables of what ships with the keyboard: language and special-layout entries searched by
 * code, and the skins in the order kbd_skin_path indexes them.
 */
package com.landavio.JbakKeyboard;

/** The built-in languages and special layouts; their layout files are the assets layouts/&lt;code&gt;_&lt;name&gt;.xml. */
final class BuiltinLayouts {
    /**
     * Languages take small numbers and special layouts numbers from 1000 upward; the strings are
     * the codes findLanguage matches.
     */
    static final LanguageEntry[] languages = {
        new LanguageEntry(0, "en"), new LanguageEntry(1, "ru"),
        new LanguageEntry(1000, "symbol"), new LanguageEntry(1001, "symbol2"), new LanguageEntry(1002, "edittext"),
        new LanguageEntry(1003, "smile"), new LanguageEntry(1004, "num"), new LanguageEntry(1005, "calc")};

    /** The entry of a language or special layout code, or null for one that is not built in. */
    static LanguageEntry findLanguage(String code) {
        // A linear search with exact, case-sensitive matching, so "EN" finds nothing.
        for (LanguageEntry entry : languages)
            if (entry.isoCode.equals(code))
                return entry;
        return null;
    }

    // ---- skins ----
    /** The built-in skins, the assets SKIN/<name>; kbd_skin_path holds an index into it ("4" at first). */
    static final KeyboardFile[] keyboards = {
        new KeyboardFile(R.string.skin_dark, "dark"), new KeyboardFile(R.string.skin_light, "light"),
        new KeyboardFile(R.string.skin_blue, "blue"), new KeyboardFile(R.string.skin_green, "green"),
        new KeyboardFile(R.string.skin_graphite, "graphite")};
}
