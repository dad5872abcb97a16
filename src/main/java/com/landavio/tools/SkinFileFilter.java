/*
 * Accepts any file, in whatever directory, whose name starts with "jb2Generated" and ends with
 * ".skin"; both checks are case-sensitive.
 */
package com.landavio.tools;

import java.io.File;
import java.io.FilenameFilter;

/** The generator's own files: jb2GeneratedNNNN.skin (their number is read after the 12-letter prefix). */
final class SkinFileFilter implements FilenameFilter {
    final SkinGenerator generator;

    SkinFileFilter(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("jb2Generated") && name.endsWith(".skin");
    }
}
