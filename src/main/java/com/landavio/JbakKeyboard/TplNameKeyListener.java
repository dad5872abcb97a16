/*
 * Consumes the key-down of Enter on the template name field while clipId is null, moving focus to
 * the text field when that field is shown. Every other key, action or view passes through, because
 * handled stays false.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handle Enter key to move focus to the next field.
 */
final class TplNameKeyListener implements View.OnKeyListener {
    final TplEditorAct activity;

    TplNameKeyListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Returning true stops the view from handling the key-down of Enter, so no line break is
        // typed into the name; returning false leaves the key to the view.
        boolean handled = false;
        // Only ACTION_DOWN of Enter is considered, and only while clipId is null.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_ENTER
                && activity.clipId == null) {
            switch (view.getId()) {
                // Enter on the name field is always consumed. Focus moves to the text field only
                // when that field exists and is visible.
                case R.id.tpl_name:
                    handled = true;
                    if (activity.textField != null && activity.textField.getVisibility() == View.VISIBLE) {
                        activity.textField.requestFocus();
                    }
                    break;
            }
        }
        return handled;
    }
}
