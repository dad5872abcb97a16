package com.landavio.JbakKeyboard;

/** The keyboard's main settings screen. Skeleton only (its class name, for the screens that open it):
 *  the screen itself is the settings work, which replaces this file. */
public class JbKbdPreferenceAct extends android.preference.PreferenceActivity {
    /** The open settings screen, which the text window closes when it was opened for a file from it. */
    public static JbKbdPreferenceAct inst;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inst = this;
    }
}
