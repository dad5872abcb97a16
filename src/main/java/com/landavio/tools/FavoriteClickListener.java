/*
 * Adds the dialog's character, trimmed, to the front of the favorites list. It then blanks the
 * label and removes its own listener so a second tap cannot add it again.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.TextView;

final class FavoriteClickListener implements View.OnClickListener {
    FavoriteClickListener(CharGridAdapter parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    final CharGridAdapter parent;
    private final String text;

    @Override
    public final void onClick(View view) {
        try {
            FontViewerAct.favorites.add(0, text.trim());
            ((TextView) view).setText("");
            view.setOnClickListener(null);
            return;
        } catch (Throwable e) {
        }
    }
}
