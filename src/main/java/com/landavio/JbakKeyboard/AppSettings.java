package com.landavio.JbakKeyboard;

/** The keyboard's global settings and helpers (its callers also knew this class as AppUtils and Globals). */
public class AppSettings {

    // ---- dialog layer, file browser and ctrl helpers (issue 5) ----
    /** The context used while no keyboard service runs (getContext() gives the service when it does). */
    public static android.content.Context baseContext;
    /** Whether keys are painted in the user's custom font (FontSettings, ViewStyler.customTypeface). */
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

    public static void showToast(android.content.Context ctx, int res) {
        android.widget.Toast.makeText(ctx, res, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static int getScreenWidth(android.content.Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(android.content.Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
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
