package com.landavio.JbakKeyboard;

/**
 * Stand-in (issue 7) for the in-keyboard menu class that KeyboardPanel.2.java holds (issue 6 brings
 * it under this name): only the open menu that ServiceHandler asks about. Drop this file when
 * issue 6's Macros lands.
 */
final class Macros {
    /** The menu open over the keyboard, or null. */
    static Object activeInstance;
}
