package com.landavio.JbakKeyboard;

import android.app.Application;

/** The application: hands its context to the settings class. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.baseContext = this;
        // popup panel and menus (issue 6)
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
    }

    // ---- popup panel and in-keyboard menus (issue 6) ----
    /** The screen's size in pixels, as the application started. */
    static int displayWidth, displayHeight;
}
