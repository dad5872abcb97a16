/*
 * Holds a start and end offset set once at construction.
 */
package com.landavio.JbakKeyboard;

/** Where a clickable snippet lies in a hint text (end inclusive). */
final class LinkRange {
    final int start, end;

    LinkRange(SetKbdActivity activity, int start, int end) {
        this.start = start;
        this.end = end;
    }
}
