/*
 * Holds one swipe gesture as plain fields. load fills the shared list AppSettings.gestures from
 * SharedPreferences. run later turns the gesture's action index into a code through
 * AppSettings.gestureActions and hands that code to the keyboard service.
 */
package com.landavio.JbakKeyboard;

import android.content.SharedPreferences;

/**
 * One gesture: a swipe in a direction that began on the key keyCode runs an action (an index into
 * AppSettings.gestureActions); a template or layout action takes its path from functionName.
 */
final class GestureInfo {
    /**
     * action indexes AppSettings.gestureActions; when no id was saved, load gives the gesture its
     * position plus one.
     */
    int keyCode, direction, action, id;
    String functionName;

    GestureInfo(int id) {
        this.id = id;
    }

    GestureInfo(int id, String functionName) {
        this.id = id;
        this.functionName = functionName;
    }

    /**
     * Copies every field, so a copy can be edited without changing the stored gesture.
     */
    GestureInfo(GestureInfo g) {
        keyCode = g.keyCode;
        direction = g.direction;
        action = g.action;
        id = g.id;
        functionName = g.functionName;
    }

    /** Fills AppSettings.gestures with the gestures saved under gesture_count and gesture_*<i>. */
    static void load(SharedPreferences prefs) {
        // The list is cleared first, so loading twice never duplicates gestures; gesture i reads
        // keys ending in i, for example gesture_key0 for the first.
        AppSettings.gestures.clear();
        for (int i = 0; i < prefs.getInt("gesture_count", 0); i++) {
            GestureInfo g = new GestureInfo(prefs.getInt("gesture_id" + i, i + 1), prefs.getString("gesture_fn" + i, null));
            g.keyCode = prefs.getInt("gesture_key" + i, 0);
            g.direction = prefs.getInt("gesture_dir" + i, 0);
            g.action = prefs.getInt("gesture_act" + i, 0);
            AppSettings.gestures.add(g);
        }
    }

    /** Runs the action on the keyboard: a template is sent, a layout is shown, a key code is pressed. */
    void run(ServiceJbKbd service) {
        // The code is the y of the action's gestureActions entry; two codes are handled here, and
        // every other code is pressed as a key.
        int code = AppSettings.gestureActions.get(action).y;
        if (code == -100005) {
            KeyAction template = new KeyAction();
            template.path = functionName;
            KeyAction.loadTemplate(service, template);
        } else if (code == -631) {
            service.setKeyboard(JbKbdKeyboard.loadKeyboard(functionName));
        } else {
            service.processKey(code);
        }
    }
}
