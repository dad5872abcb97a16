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
        public final boolean onKey (View arg0, int arg1, KeyEvent arg2) {
            boolean selectCtrlA = false;
            if (arg2.getAction () == KeyEvent.ACTION_DOWN && !AppSettings.isHardwareKeyboard () && arg2.isCtrlPressed()) {
                switch (arg1) {
                    case KeyEvent.KEYCODE_A:
                        selectCtrlA = true;
                        break;
                }
            }
            if (selectCtrlA == true) {
                EditText v = (EditText) arg0;
                if (v != null) {
                    v.selectAll ();
                    return true;
                }
            }
            return false;
        }
    }
