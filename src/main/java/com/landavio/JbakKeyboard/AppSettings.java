package com.landavio.JbakKeyboard;

/** The keyboard's global settings and helpers (its callers also knew this class as AppUtils and Globals). */
public class AppSettings {

    // ---- app launcher (RunappAct) ----
    /** Favourite apps, each "label\npackage"; saved as prefs "runapp"+i and "runapp_count". */
    public static java.util.ArrayList<String> favoriteApps = new java.util.ArrayList<String>();
    /** All apps found by the last scan, "label\npackage", filled from index 0; the first empty slot ends the list. */
    public static String[] allApps = new String[2000];
    static { java.util.Arrays.fill(allApps, ""); }
    public static boolean runAppsLoaded = false;

    /** Start-up work of the screens: loads the saved favourite apps once per process. */
    public static void init() {
        if (!runAppsLoaded) reloadRunApps();
    }

    /** Reloads the favourite apps from prefs, dropping unsaved changes. */
    public static void reloadRunApps() {
        android.content.SharedPreferences p = getPrefs();
        favoriteApps.clear();
        int count = p.getInt("runapp_count", 0);
        for (int i = 0; i < count; i++) favoriteApps.add(p.getString("runapp" + i, ""));
        runAppsLoaded = true;
    }

    /** The keyboard service, the program's long-lived context. */
    public static android.content.Context getContext() {
        return ServiceJbKbd.instance;
    }

    public static android.content.SharedPreferences getPrefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /** 0: this keyboard is not enabled, 1: enabled, 2: enabled and the current input method. */
    public static int getKeyboardState(android.content.Context c) {
        int state = 0;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) c.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        for (android.view.inputmethod.InputMethodInfo info : imm.getEnabledInputMethodList())
            if (info.getPackageName().equals(c.getPackageName())) state = 1;
        String current = android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
        if (state == 1 && current != null && current.startsWith(c.getPackageName() + "/")) state = 2;
        return state;
    }

    /** The keyboard's window while the service runs, else null. */
    public static android.view.View getInputView() {
        return ServiceJbKbd.instance == null ? null : ServiceJbKbd.instance.getWindow().getWindow().getDecorView();
    }

    public static void hideKeyboard() {
        if (ServiceJbKbd.instance != null) ServiceJbKbd.instance.requestHideSelf(0);
    }

    public static void showKeyboard() {
        if (ServiceJbKbd.instance != null && android.os.Build.VERSION.SDK_INT >= 28) ServiceJbKbd.instance.requestShowSelf(0);
    }

    public static void showToast(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showToast(android.content.Context c, int resId) {
        android.widget.Toast.makeText(c, resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String text) {
        android.widget.Toast.makeText(getContext(), text, android.widget.Toast.LENGTH_LONG).show();
    }

    /** A null pattern gives date and time. */
    public static String formatDate(String pattern, long time) {
        return new java.text.SimpleDateFormat(pattern == null ? "dd/MM/yyyy HH:mm:ss" : pattern, java.util.Locale.getDefault()).format(new java.util.Date(time));
    }

    /** A null date means now. */
    public static String formatDate(String pattern, java.util.Date date) {
        return formatDate(pattern, date == null ? System.currentTimeMillis() : date.getTime());
    }

    /** Writes text as UTF-8, making the folder if needed; false on failure. */
    public static boolean writeFile(String path, String text) {
        java.io.File f = new java.io.File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f), java.nio.charset.StandardCharsets.UTF_8)) {
            w.write(text);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Opens a file in the text window (ShowTextAct) with the given title and flags. */
    public static void openFile(android.content.Context c, int titleRes, String path, int flags) {
        android.content.Intent in = new android.content.Intent().setClassName(c, "com.landavio.JbakKeyboard.ShowTextAct");
        in.putExtra("internal_text", 1).putExtra("flags", flags).putExtra("title", titleRes).putExtra("", path);
        if (!(c instanceof android.app.Activity)) in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(in);
    }

    public static void runActivity(Class<?> cls, android.app.Activity from) {
        from.startActivity(new android.content.Intent(from, cls));
    }

    /** Hands the picked package back to the caller that started the list for a result. */
    public static void selectPackage(android.app.Activity act, String packageName, boolean finish) {
        act.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().setPackage(packageName));
        if (finish) act.finish();
    }

    /** Starts the program again from its launcher screen, in a new task. */
    public static void restartApp() {
        android.content.Context c = getContext();
        android.content.Intent in = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        if (in != null) c.startActivity(in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
