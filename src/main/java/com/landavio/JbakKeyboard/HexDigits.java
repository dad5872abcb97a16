/*
 * Holds the hex digit characters 0-9, then a-f, then A-F.
 */
package com.landavio.JbakKeyboard;

public interface HexDigits {
    String HEX_DIGITS = "#x0123456789abcdefABCDEF".substring(2);
}
