/*
 * Routes a click in the scroll panel by the clicked view's id alone. Ranges are tested from the
 * top down, so grid keys (2100 and up) are matched before anchors (1100 to 2099), and the fixed
 * control ids below 1100 come last; any id that matches none of the named ones goes to
 * KeyboardScrollPanel.sendKey unchanged.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

/**
 * Taps in the scroll panel: a key of the grid (id 2100 and up) types its label (upper case while
 * shifted); the control keys delete, move, space and undo (sendKey), type a comma or a full stop,
 * shift; the top key shows all keys or the favourites; an anchor scrolls the grid to its key.
 */
final class KeyClickListener implements View.OnClickListener {
    final KeyboardScrollPanel panel;

    KeyClickListener(KeyboardScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id >= 2100) {
            String text = ((TextView) v).getText().toString();
            if (KeyboardScrollPanel.shiftState != 0) {
                text = text.toUpperCase();
                // Shift state 1 is dropped after this one letter through cycleShiftState; any
                // other non-zero state keeps upper case for the keys that follow.
                if (KeyboardScrollPanel.shiftState == 1)
                    panel.cycleShiftState(true, null);
            }
            ServiceJbKbd.instance.onText(text);
        } else if (id >= 1100) {
            // An anchor with id 1100 + n scrolls the grid to position n, e.g. id 1105 selects item
            // 5.
            panel.grid.setSelection(id - 1100);
        } else if (id == 1011 || id == 1012) {
            ServiceJbKbd.instance.onText(id == 1011 ? "," : ".");
        } else if (id == 1009) {
            panel.cycleShiftState(true, (TextView) v);
        } else if (id == 1001) {
            // The shared sessionState flag is flipped first, so setKeyMode receives the new mode.
            KeyboardScrollPanel.sessionState.special = !KeyboardScrollPanel.sessionState.special;
            panel.setKeyMode(KeyboardScrollPanel.sessionState.special);
        } else
            KeyboardScrollPanel.sendKey(id);
    }
}
