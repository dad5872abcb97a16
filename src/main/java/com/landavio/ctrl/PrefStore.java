/*
 * Keeps a flat string map mirrored in one UTF-8 text file. open() and load() point the store at a
 * file and refill the map from it, and every put rewrites the whole file from the map. The map
 * keeps insertion order, so keys are saved in the order they were read, with new keys appended.
 * The open flag reports whether the last read or save reached the file.
 */
package com.landavio.ctrl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small settings file of "key=value" lines. It starts on settings.ini in the app's files folder;
 * open() and load() move it to another folder or file. Each put writes the file at once.
 */
public final class PrefStore {

    static final String DEFAULT_NAME = "settings.ini";

    final Map<String, String> values = new LinkedHashMap<String, String>();
    File file;
    boolean open;

    public PrefStore(Context ctx) {
        File dir = ctx.getFilesDir();
        // Without a files folder the file stays null, so isValid() and save() fail and load()
        // returns false.
        if (dir != null)
            open(dir.getAbsolutePath(), DEFAULT_NAME);
    }

    /** True when the store has a folder it can write in. */
    public boolean isValid() {
        // Creates the missing folder as a side effect, so a true result means the folder now
        // exists.
        return file != null && file.getParentFile() != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
    }

    /** True when the file was read. */
    public boolean isOpen() {
        return open;
    }

    /** Reads the file name (settings.ini when empty) in the folder dir. */
    public boolean open(String dir, String name) {
        file = new File(dir, name == null || name.length() == 0 ? DEFAULT_NAME : name);
        values.clear();
        open = read();
        return open;
    }

    /**
     * Reads the file fileName from the files folder; a missing file is first written with
     * defaultText. False when it can be neither read nor written.
     */
    public boolean load(String fileName, String defaultText) {
        File dir = file != null ? file.getParentFile() : null;
        if (dir == null)
            return false;
        // The file must be switched before write(), which always writes to the current file. With
        // defaultText null, a missing file just makes read() fail.
        file = new File(dir, fileName);
        if (!file.exists() && defaultText != null) {
            try {
                dir.mkdirs();
                write(defaultText);
            } catch (IOException e) {
                return false;
            }
        }
        values.clear();
        open = read();
        return open;
    }

    public String getString(String key) {
        return values.get(key);
    }

    public String getString(String key, String def) {
        String v = values.get(key);
        return v == null ? def : v;
    }

    public int getInt(String key, int def) {
        try {
            // A missing key makes values.get return null and the call throw, which lands in the
            // catch like a non-number; " 12 " gives 12.
            return Integer.parseInt(values.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public boolean putString(String key, String value) {
        // The map changes even when the save below fails, so later reads see the value until the
        // store is reopened.
        values.put(key, value);
        return save();
    }

    public boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    boolean read() {
        if (file == null || !file.isFile())
            return false;
        try (FileInputStream in = new FileInputStream(file)) {
            // The file is read whole; the loop repeats because one read() call may return fewer
            // bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0)
                    break;
                n += r;
            }
            for (String line : new String(data, 0, n, StandardCharsets.UTF_8).split("\n")) {
                int eq = line.indexOf('=');
                // Lines without '=' or starting with it are skipped. The key is trimmed but the
                // value keeps its spaces, and only the '\r' of CRLF endings is stripped. A
                // repeated key keeps its last value.
                if (eq > 0)
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\r", ""));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    boolean save() {
        if (!isValid())
            return false;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet())
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        try {
            write(sb.toString());
            open = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void write(String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
