/*
 * Opens the adapter's character detail dialog when a grid cell is long-pressed, leaving the press
 * unconsumed.
 */
package com.landavio.tools;

import android.view.View;

final class CharLongClickListener implements View.OnLongClickListener {
    CharLongClickListener(CharGridAdapter parent) {
        this.parent = parent;
    }

    final CharGridAdapter parent;

    @Override
    public final boolean onLongClick(View view) {
        parent.showCharDialog(view);
        return false;
    }
}
