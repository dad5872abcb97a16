/*
 * A single shared instance is reached through get(). refresh() asks the current keyboard view to
 * redraw every key and does nothing when no view is current.
 */
package com.landavio.common;

import com.landavio.JbakKeyboard.JbKbdView;

/** Supplies the text labels that keys show in place of icons; refresh() redraws the keys with them. */
public final class LabelProvider {
    private static final LabelProvider provider = new LabelProvider();

    public static LabelProvider get() {
        return provider;
    }

    public void refresh() {
        if (JbKbdView.current != null)
            JbKbdView.current.invalidateAllKeys();
    }
}
