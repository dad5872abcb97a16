/*
 * Holds one mutable text string, initially the constructor's argument.
 */
package com.landavio.ctrl;

public final class TextHolder
{
    String text = "";

    public TextHolder(String text_) {
        text = text_;
    }

}
