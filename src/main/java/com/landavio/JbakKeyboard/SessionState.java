/*
 * Loads the favourites of the current layout file into the static KeyboardScrollPanel.altKeys when
 * constructed, and save() writes them back joined with newlines. reset() starts a new session by
 * clearing special and stamping startTime. Both directions need KeyboardScrollPanel.instance set,
 * because key() reads its file name.
 */
package com.landavio.JbakKeyboard;

/**
 * A session of the scroll panel: whether it shows the favourites (special) and since when. The
 * favourites (KeyboardScrollPanel.altKeys) are kept per layout file in pref "scroll_fav_" + its name.
 */
final class SessionState {
    boolean special = false;
    long startTime = 0;

    SessionState() {
        String saved = AppSettings.getPreferences().getString(key(), "");
        // A missing or empty stored string gives null, not a one-element array; save() writes null
        // as "", so the round trip keeps null.
        KeyboardScrollPanel.altKeys = saved.length() == 0 ? null : saved.split("\n");
    }

    private static String key() {
        return "scroll_fav_" + KeyboardScrollPanel.instance.getKeyboardFileName();
    }

    void reset() {
        special = false;
        startTime = System.currentTimeMillis();
    }

    void save() {
        String[] fav = KeyboardScrollPanel.altKeys;
        AppSettings.getPreferences().edit().putString(key(), fav == null ? "" : android.text.TextUtils.join("\n", fav)).commit();
    }
}
