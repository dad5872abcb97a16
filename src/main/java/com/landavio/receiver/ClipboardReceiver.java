package com.landavio.receiver;

/** Clipboard backups: their folder under the program's folder (AppSettings.getAppDir()). */
public final class ClipboardReceiver {
    public static String clipboardDir = "clipboard/";
}
