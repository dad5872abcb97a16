/*
 * Copies the character held by a detail dialog to the clipboard after removing the spaces that pad
 * it.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.AppSettings;

final class CopyClickListener implements View.OnClickListener {
    CopyClickListener(CharGridAdapter parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    final CharGridAdapter parent;
    private final String text;

    @Override
    public final void onClick(View view) {
        String value = this.text;
        // strip the single padding space on each side
        if (value != null) {
            // The length guards keep at least one char: " a " becomes "a " then "a", while "  "
            // only loses its trailing space.
            if ((value.length() > 2) && (value.startsWith(" ")))
                value = value.substring(1);
            if ((value.length() > 1) && (value.endsWith(" ")))
                value = value.substring(0, value.length() - 1);
        }
        AppSettings.copyToClipboard(FontViewerAct.instance, value, true);
    }
}
