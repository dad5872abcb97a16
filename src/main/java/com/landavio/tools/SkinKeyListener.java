/*
 * Adds a Ctrl+A select-all shortcut to the skin editor's fields unless shortcuts are disabled. On
 * a matching key-down, the view becomes the activity's currentEdit, its text is selected and the
 * event is consumed. All other events return false, so normal handling continues.
 */
package com.landavio.tools;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class SkinKeyListener implements View.OnKeyListener {

    private final SkinConstructorAct activity;

    SkinKeyListener(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!com.landavio.JbakKeyboard.AppSettings.isShortcutsDisabled()) {
                if (event.isCtrlPressed()) {
                    if (keyCode == KeyEvent.KEYCODE_A) {
                        // The cast assumes this listener is attached only to EditText views.
                        activity.currentEdit = (EditText) view;
                        if (activity.currentEdit != null) {
                            activity.currentEdit.selectAll();
                            return true;
                        }
                    }
                }
            }
        } else {
            // Any non-down action, such as key up, sets the background to opaque white.
            view.setBackgroundColor(Color.WHITE);
        }
        return false;
    }
}
