package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Consumes Ctrl+A in an EditText unless Ctrl shortcuts are turned off.
 */
final class PopupKeyListener implements View.OnKeyListener {
    final PopupKbdSetting settings;

    PopupKeyListener(PopupKbdSetting settings) {
        this.settings = settings;
    }

    // Ctrl+A selects all text
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {
        // Action 0 is key down, so the release does not select again; keyCode 29 is A.
        if (e.getAction() == 0 && !AppSettings.isHardwareKeyboard() && e.isCtrlPressed() && keyCode == 29) {
            EditText edt = (EditText)v;
            if (edt != null) {
                edt.selectAll();
                return true;
            }
        }

        // Unhandled keys go on to the default processing.
        return false;
    }
}
