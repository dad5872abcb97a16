/*
 * A fixed, ascending list of sixteen text sizes, from 8 to 64.
 */
package com.landavio.data;

/** The text sizes offered in the font screen's size list. */
public class SizeList {
    public static int[] sizes = {8, 10, 12, 14, 16, 18, 20, 22, 24, 28, 32, 36, 40, 48, 56, 64};
}
