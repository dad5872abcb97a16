package com.landavio.JbakKeyboard;

import android.app.Application;

/** The application: hands its context to the settings class. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.baseContext = this;
    }

    // ---- key preview (issue 4) ----
    /** The screen's size in pixels, for placing the key preview. */
    static int screenWidth = 0, screenHeight = 0;
}
