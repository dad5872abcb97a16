/*
 * Holds one row's ARGB text and background colour, which ItemDialog.RowAdapter applies by
 * position.
 */
package com.landavio.Dialog;

/** Text and background colour of one row in an item dialog. */
public final class ColorItem {
    final int textColor;
    final int bgColor;

    public ColorItem(int textColor, int bgColor) {
        this.textColor = textColor;
        this.bgColor = bgColor;
    }
}
