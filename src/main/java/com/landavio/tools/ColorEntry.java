/*
 * Holds one accent channel's display name and its checked state, which the channel checkboxes set
 * and the accent dialog can reset.
 */
package com.landavio.tools;

/** An accent channel of the generator (red, green, blue): checked adds to that channel of every colour. */
final class ColorEntry {
    final SkinGenerator generator;
    String name;
    boolean checked = false;

    ColorEntry(SkinGenerator generator, String name) {
        this.generator = generator;
        this.name = name;
    }
}
