/*
 * Consumes the Enter key's press by returning true; Enter's release and every other key return
 * false, so the view handles them normally.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
    
    final Quick_setting_act activity;
    
    EnterKeyListener(Quick_setting_act activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
