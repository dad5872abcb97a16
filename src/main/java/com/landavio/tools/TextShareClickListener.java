/*
 * Copies the text of a tapped info row in the detail dialog, such as "&#65;" from the html row, to
 * the clipboard.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;

final class TextShareClickListener implements View.OnClickListener {
    TextShareClickListener(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final void onClick(View view) {
        String form_name = ((TextView) view).getText().toString();
        if (form_name != null) {
            AppSettings.copyToClipboard(FontViewerAct.instance, form_name, true);
        }
    }
}
