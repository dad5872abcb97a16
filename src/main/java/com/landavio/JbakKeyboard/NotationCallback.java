/*
 * Types the clipboard's number, as given to the constructor, in the base of the picked item, and
 * sends it to the service as text.
 */
package com.landavio.JbakKeyboard;

/** The notation menu: types the clipboard's number in base 2, 8, 10 or 16 (items 0 to 3). */
final class NotationCallback extends DialogCallback {
    static final int[] RADIX = {2, 8, 10, 16};
    final String number;

    NotationCallback(String number) {
        this.number = number;
    }

    @Override
    public int invoke(Object id, Object item) {
        // The item id indexes RADIX, so item 3 gives base 16; an id outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        ServiceJbKbd.instance.onText(AppSettings.formatRadix(number, RADIX[(Integer) id]));
        return 0;
    }
}
