/*
 * A plain holder: the two-argument constructor leaves `time` at 0, and the three-argument one
 * chains to it before setting `time`.
 */
package com.landavio.JbakKeyboard;

/** One item of the in-keyboard menu (Macros): its text, the id handed to the menu's callback, and a clipboard record's time. */
final class MenuEntry {
    String text;
    int id;
    long time = 0;

    MenuEntry(String text, int id) {
        this.text = text;
        this.id = id;
    }

    MenuEntry(String text, int id, long time) {
        this(text, id);
        this.time = time;
    }
}
