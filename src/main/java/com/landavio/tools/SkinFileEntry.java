/*
 * Records a generated skin file's name and whether it was saved; saved starts false.
 */
package com.landavio.tools;

/** A skin file the generator made; saved ones are kept when the generator closes. */
final class SkinFileEntry {
    final SkinGenerator generator;
    String name;
    boolean saved = false;

    SkinFileEntry(SkinGenerator generator, String name) {
        this.generator = generator;
        this.name = name;
    }
}
