/*
 * Prepares shared state when the process starts. onCreate points AppSettings at this context and
 * loads the sound, colour and clipboard-sync settings. It restarts a clipboard sync that was on or
 * set to start with the program, then opens the program's own settings file and reads the Android
 * Go answer and the interface language. setLocale changes the default locale and this context's
 * configuration. The target is either a chosen language code or the system's first locale.
 */
package com.landavio.JbakKeyboard;

import android.app.Application;

/** The application: hands its context to the settings class. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // AppSettings.getContext() falls back to baseContext while no keyboard service runs, and
        // startClipSync below needs that context. So this assignment has to come first.
        AppSettings.baseContext = this;
        // settings of the sound, colour and clipboard-sync screens; a sync that was on (or starts with the program) runs again
        AppSettings.readPrefs(AppSettings.getPreferences(this));
        if (AppSettings.clipboardSync || AppSettings.clipboardSyncCreate)
            AppSettings.startClipSync();
        // the program's settings file, the Android Go answer and the interface language
        settings = new com.landavio.ctrl.PrefStore(this);
        androidGoMode = settings.getInt("androidGo", 0);
        AppSettings.language = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("lang_app", AppSettings.language);
    }

    // ---- settings screens ----
    /** The program's own settings file (settings.ini). */
    public static com.landavio.ctrl.PrefStore settings;
    /** The answer to the Android Go question: 0 not asked yet, 1 light mode, 2 normal. */
    public static int androidGoMode = 0;

    /** Makes lang (a language code; "---" for the system's) the language of the program's screens. */
    public static void setLocale(android.content.Context ctx, String lang) {
        AppSettings.language = lang;
        // A null code, or one containing "---", takes the system's first locale; any other code
        // goes through forLanguageTag, so "uk" gives Ukrainian.
        java.util.Locale locale = lang == null || lang.contains("---") ? android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0) : java.util.Locale.forLanguageTag(lang);
        java.util.Locale.setDefault(locale);
        android.content.res.Configuration config = ctx.getResources().getConfiguration();
        config.setLocale(locale);
        // Only this context's resources are updated; screens already open keep their texts until
        // they are created again.
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
    }

    // ---- key preview ----
    /** The screen's size in pixels, for placing the key preview. */
    static int screenWidth = 0, screenHeight = 0;
}
