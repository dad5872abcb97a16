package com.landavio.JbakKeyboard;

import android.app.Application;

/** The application: hands its context to the settings class. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSettings.baseContext = this;
    }
}
