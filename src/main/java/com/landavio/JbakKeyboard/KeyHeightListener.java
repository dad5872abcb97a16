/*
 * Runs whenever the IntEditor's value changes: refreshes the settings preview, stores the new
 * height for the orientation of the current mode, applies it to the preview view and asks the
 * running keyboard service, if any, to reload its settings.
 */
package com.landavio.JbakKeyboard;

import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.IntEditorListener;

/** Saves the key height (key_height_p in mode 1, key_height_l otherwise, as a fraction of the screen side); the keyboards follow. */
final class KeyHeightListener implements IntEditorListener {
    final SetKbdActivity activity;

    KeyHeightListener(SetKbdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(IntEditor editor) {
        activity.refreshKeyboardView();
        boolean portrait = activity.mode == 1;
        // The pixel value is not stored as such; DisplayUtils.sizeToFraction converts it for the
        // chosen side before it is committed.
        AppSettings.getPreferences().edit().putFloat(portrait ? "key_height_p" : "key_height_l",
                DisplayUtils.sizeToFraction(activity, portrait, editor.getValue())).commit();
        activity.keyboardView.keyHeight = editor.getValue();
        activity.keyboardView.setKeyMode(true);
        // The settings screen can be open while no keyboard service is running, so the service is
        // only told when it exists.
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.applySettings();
    }
}
