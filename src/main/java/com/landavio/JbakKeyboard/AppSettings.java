package com.landavio.JbakKeyboard;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** The keyboard's global settings and helpers (its callers also knew this class as AppUtils and Globals). */
public class AppSettings {
    /** Keys show text labels in place of icons. */
    static boolean textLabels = false;
    /** The Enter key shows the editor's action (Go, Next, Send, Search). */
    static boolean enterActionLabels = true;
    /** Which Enter icon the keys show, 0 to 5. */
    static int returnIconStyle = 0;
    /** The next code given to a key that has none of its own; counts down. */
    static int nextCustomCode = -100000;
    /** Calculator mode is on. */
    static boolean calcMode = false;
    /** Languages listed first, with built-in layouts. */
    static String[] knownLanguages = {"en", "ru"};
    /** The layouts the keyboard knows, as the layout list loads them. */
    static ArrayList<KeyboardDescriptor> keyboards = new ArrayList<KeyboardDescriptor>();

    public static JbKbdView getKeyboardView() {
        return JbKbdView.current;
    }

    /** The keyboard of a layout definition: the recently used one for its path, else read anew. */
    static JbKbdKeyboard createKeyboard(KeyboardDescriptor def) {
        JbKbdKeyboard kbd = KeyboardDescriptor.findRecent(def.path);
        if (kbd == null) {
            kbd = new JbKbdKeyboard(getContext(), def);
            KeyboardDescriptor.recordRecent(kbd);
        }
        return kbd;
    }

    /** The known layout whose file name (without .xml) is name, or null. */
    static KeyboardDescriptor keyboardByName(String name) {
        for (KeyboardDescriptor def : keyboards)
            if (def.path != null && new File(def.path).getName().replaceFirst("\\.xml$", "").equals(name))
                return def;
        return null;
    }

    /** The app's folder, ending with "/": layouts live in its keyboards/ folder. */
    public static String getAppDir() {
        File dir = getContext().getExternalFilesDir(null);
        return (dir != null ? dir : getContext().getFilesDir()).getAbsolutePath() + "/";
    }

    /** The special type of a key's long-press text; plain texts have none (0). */
    static int specialTypeOf(String text) {
        return 0;
    }

    /** The text label shown for a key's icon glyph. */
    static String keyLabel(String glyph) {
        return glyph;
    }

    /** A language's display name with its first letter in upper case. */
    static String formatName(String name) {
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    // ---- dialog layer, file browser and ctrl helpers (issue 5) ----
    /** The application context when no keyboard service is running; set by whoever starts first. */
    public static android.content.Context baseContext;
    /** Set by the font screen: lets FontSettings paint with ViewStyler.customTypeface. */
    public static boolean customFontEnabled = false;
    /** The program's language code; one containing "---" means the system's. */
    public static String language = "---";

    public static int getSdkVersion() { return android.os.Build.VERSION.SDK_INT; }

    public static android.content.Context getContext() {
        return ServiceJbKbd.instance != null ? ServiceJbKbd.instance : baseContext;
    }

    public static android.content.SharedPreferences getPreferences(android.content.Context ctx) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static android.content.SharedPreferences getPreferences() { return getPreferences(getContext()); }

    public static boolean hasFlag(int flags, int flag) { return (flags & flag) == flag; }

    /** Copies text to the clipboard, with a toast showing it when toast is set. */
    public static void copyToClipboard(android.content.Context ctx, String text, boolean toast) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
        if (toast)
            android.widget.Toast.makeText(ctx, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /** Shows (or hides) the soft keyboard for an edit field. */
    public static void showKeyboard(android.widget.EditText et, boolean show) {
        if (et == null)
            return;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                et.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (show) {
            et.requestFocus();
            imm.showSoftInput(et, 0);
        } else
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /** A dialog that hid the keyboard was closed: the keyboard's input view comes back. */
    public static void onDialogClosed() {
        if (ServiceJbKbd.instance != null && ServiceJbKbd.instance.keyboardState != 0)
            ServiceJbKbd.instance.restoreInputView();
    }
}
