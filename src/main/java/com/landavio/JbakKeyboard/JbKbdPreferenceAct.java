package com.landavio.JbakKeyboard;

/** The keyboard's main settings screen. Skeleton only (its class name, for the screens that open it):
 *  the screen itself is the settings work, which replaces this file. */
public class JbKbdPreferenceAct extends android.preference.PreferenceActivity {
}
