/*
 * Accepts a name only when the text after its last dot is exactly "skin", case-sensitive:
 * "dark.skin" passes, while "dark.SKIN" and "skin" do not.
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.io.FilenameFilter;

final class SkinFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        boolean bVal = false;
        int lastIndex = name.lastIndexOf('.');
        if(lastIndex >= 0) {
            lastIndex += 1;
            String ext = name.substring(lastIndex);
            if(ext.compareTo("skin")==0) {
                bVal = true;
            }
        }

        return bVal;
    }
}
