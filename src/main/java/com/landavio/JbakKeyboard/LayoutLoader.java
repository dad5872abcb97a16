/*
 * Rebuilds the shared keyboard list in two passes. The asset layouts come first in name order,
 * each loaded by its name with a leading $ and no .xml ending; then the .xml files of the
 * keyboards folder follow in path order, each loaded by its file name. The list is cleared at the
 * start, so every call is a full reload.
 */
package com.landavio.JbakKeyboard;

import java.io.File;
import java.util.Arrays;

/** Fills AppSettings.keyboards: the built-in layouts, then the layout files of the keyboards folder. */
final class LayoutLoader {
    /** hidden: also the layouts whose file name starts with hide_. */
    static void load(boolean hidden) {
        AppSettings.keyboards.clear();
        try {
            // An unreadable assets folder throws IOException, which is swallowed below, so only
            // the folder's files load.
            String[] names = AppSettings.getContext().getAssets().list("layouts");
            Arrays.sort(names);
            // E.g. the asset "en_qwerty.xml" is loaded as "$en_qwerty".
            for (String name : names)
                AppSettings.keyboards.add(JbKbdKeyboard.loadKeyboard("$" + name.replaceFirst("\\.xml$", "")));
        } catch (java.io.IOException e) {
        }
        File[] files = new File(AppSettings.getAppDir() + "keyboards").listFiles();
        // listFiles returns null when the folder is missing or unreadable; then only the built-in
        // layouts stay.
        if (files == null)
            return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (file.isFile() && name.endsWith(".xml") && (hidden || !name.startsWith("hide_"))) {
                KeyboardDescriptor def = JbKbdKeyboard.loadKeyboard(name);
                // Files that loadKeyboard can't turn into a descriptor are left out.
                if (def != null)
                    AppSettings.keyboards.add(def);
            }
        }
    }
}
