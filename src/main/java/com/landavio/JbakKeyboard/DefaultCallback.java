/*
 * invoke returns 0 in every case; only a MenuEntry picked while ServiceJbKbd.instance exists
 * reaches onText, and any other item is ignored.
 */
package com.landavio.JbakKeyboard;

/** The callback of a menu shown without one: a pick types the item's text. */
final class DefaultCallback extends DialogCallback {
    final Macros owner;

    DefaultCallback(Macros owner) {
        this.owner = owner;
    }

    @Override
    public int invoke(Object id, Object item) {
        if (item instanceof MenuEntry && ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.onText(((MenuEntry) item).text);
        return 0;
    }
}
