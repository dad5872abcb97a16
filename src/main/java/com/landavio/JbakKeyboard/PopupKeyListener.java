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
        // Only the key down selects, so the release does not select again.
        if (e.getAction() == KeyEvent.ACTION_DOWN && !AppSettings.isHardwareKeyboard() && e.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_A) {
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
