package com.landavio.JbakKeyboard;

import android.widget.LinearLayout;

public final class KeyboardState {
    public static String statusText = "";
    public static int statusCount = 0;
    public static LinearLayout statusView = null;
    
    public static void reset() {
    }
    
    public static void refresh() {
    }
}
