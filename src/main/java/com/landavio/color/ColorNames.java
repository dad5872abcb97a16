/*
 * Keeps two parallel arrays of the same length, a colour and its name at the same index, and looks
 * names up by exact int match. Changing one array without the other breaks the pairing.
 */
package com.landavio.color;

/** Named colours for the colour picker's list: colors[i] is called names[i]. */
public class ColorNames {
    public static int[] colors = {
            0xff000000, 0xff808080, 0xffc0c0c0, 0xffffffff, 0xff800000, 0xffff0000, 0xffffa500, 0xffffff00,
            0xff808000, 0xff00ff00, 0xff008000, 0xff00ffff, 0xff008080, 0xff0000ff, 0xff000080, 0xffff00ff,
            0xff800080, 0xffa52a2a, 0xffffc0cb, 0xffffd700, 0xff4b0082, 0xffee82ee, 0xfff5f5dc, 0x00000000};
    static final String[] names = {
            "Black", "Gray", "Silver", "White", "Maroon", "Red", "Orange", "Yellow",
            "Olive", "Lime", "Green", "Aqua", "Teal", "Blue", "Navy", "Fuchsia",
            "Purple", "Brown", "Pink", "Gold", "Indigo", "Violet", "Beige", "Transparent"};

    /** The name of a colour of the list, or "" for another colour. */
    public String getName(int color) {
        // The comparison includes the alpha byte, so a colour that matches an entry except in
        // alpha gets "". With duplicate entries the first index wins.
        for (int i = 0; i < colors.length; i++)
            if (colors[i] == color)
                return names[i];
        return "";
    }
}
