package com.landavio.JbakKeyboard;

import java.util.ArrayList;
import java.util.Arrays;

/** The suggestion bar's word source; here the keys it offers while there are no suggestions. */
final class AutoComplete {
    /** The default keys, one entry each, as pref ac_defkey lists them. */
    final ArrayList<String> keys = new ArrayList<String>();

    /** Reads the default keys again. The suggestion bar has no word lists yet, so the language and
     *  vocabulary to load (null: the current ones) change nothing. */
    void reload(String language, String vocabulary) {
        String text = AppSettings.getPreferences().getString("ac_defkey", "");
        keys.clear();
        if (text.trim().length() > 0)
            keys.addAll(Arrays.asList(text.trim().split("\\s+")));
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.defaultKeys = text;
    }
}
