/*
 * Key listener for an edit field that selects all of the field's text on Ctrl+A and consumes that
 * key, but only when AppSettings reports no hardware keyboard. Every other key is left to default
 * handling.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

    final class CtrlASelectListener implements View.OnKeyListener {
        final AcColorAct activity;
        CtrlASelectListener (AcColorAct activity) {
            this.activity = activity;
        }
        @Override
        public final boolean onKey (View view, int keyCode, KeyEvent event) {
            boolean selectCtrlA = false;
            // Only the key-down event is checked. The matching key-up returns false and falls
            // through to normal handling.
            if (event.getAction () == KeyEvent.ACTION_DOWN && !AppSettings.isHardwareKeyboard () && event.isCtrlPressed()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_A:
                        selectCtrlA = true;
                        break;
                }
            }
            if (selectCtrlA == true) {
                EditText v = (EditText) view;
                if (v != null) {
                    v.selectAll ();
                    return true;
                }
            }
            return false;
        }
    }
