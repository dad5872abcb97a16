/*
 * Turns a skin text into a KeyboardFile. parse reads the text from assets or from a file and keeps
 * one KeyAttributes for each recognised Key=Value line. build then copies those values into a new
 * KeyboardFile and sets its backgrounds from them, using the path and values left by the last
 * parse.
 */
package com.landavio.JbakKeyboard;

import com.landavio.image.Callback;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a skin: "assets:name" is the asset SKIN/name, another path a file. Each line is Key=Value
 * with a key of AppSettings.skinKeys; "//" starts a comment; other lines are passed over.
 */
final class JbKbdBuilder {
    String path;
    final ArrayList<KeyAttributes> values = new ArrayList<KeyAttributes>();

    /** False when the skin can't be read or sets no value. */
    boolean parse(String path) {
        this.path = path;
        values.clear();
        String text = path.startsWith("assets:")
                ? AppSettings.readAsset(AppSettings.getContext(), "SKIN/" + path.substring(7))
                : AppSettings.readFile(new File(path));
        if (text == null)
            return false;
        for (String line : text.split("\n")) {
            // Comments are cut first, so "Name=1 // note" keeps only "Name=1".
            int comment = line.indexOf("//");
            if (comment >= 0)
                line = line.substring(0, comment);
            int eq = line.indexOf('=');
            if (eq < 0)
                continue;
            // The name is looked up with KeyAttributes.indexOfName; lines with an unknown name or
            // no "=" are skipped.
            int key = KeyAttributes.indexOfName(line.substring(0, eq).trim());
            if (key < 0)
                continue;
            String raw = line.substring(eq + 1).trim();
            int value = LayoutParser.parseValue(raw);
            // for these colours "0" means not set
            if (key >= 34 && key <= 36 && raw.equals("0"))
                value = 0x01000000;
            KeyAttributes ka = new KeyAttributes(key, value);
            // The raw text is kept alongside the parsed value.
            ka.iconName = raw;
            ka.enabled = true;
            values.add(ka);
        }
        return !values.isEmpty();
    }

    /** The skin read by parse: its values, the keyboard's background and the keys' one. */
    KeyboardFile build() {
        KeyboardFile f = new KeyboardFile(path);
        f.settings.addAll(values);
        // Options 0 and 1 give the background's two colours, and option 2 gives its gradient type.
        f.callback = background(f, 0, 1, 2);
        f.pressCallback = JbKbdView.keyBackground(f, false);
        return f;
    }

    /** The background of the colours at options start and end with the gradient type at option type. */
    static Callback background(KeyboardFile skin, int start, int end, int type) {
        Callback cb = new Callback(JbKbdView.skinColor(skin, start, 0xFF000000), JbKbdView.skinColor(skin, end, 0xFF000000));
        // A negative or missing type becomes 0, and missing colours fall back to opaque black.
        cb.transparent = Math.max(0, JbKbdView.skinInt(skin, type, 0));
        return cb;
    }
}
