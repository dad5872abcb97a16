/*
 * Holds the keyboard's global state in static fields, plus static helpers used by the service, the
 * settings screens, the dialogs and the editors. Most helpers reach Android through getContext().
 * That is the running ServiceJbKbd when there is one, else the baseContext set by App at start-up;
 * helpers that need a context get null while neither is set. Layout lookups first let
 * LayoutLoader.load fill keyboards, then filter it by each descriptor's layoutType. Settings come
 * in through readPrefs and reloadSettings and stay in the static fields. They reach the running
 * keyboard through refreshLayout and flushSettings. Clipboard sync pairs startClipSync with an
 * alarm broadcast that ends it.
 */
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

    /**
     * The view held in the static JbKbdView.current; getCurrentKeyboard, getPanelX and getPanelY
     * check it for null before use.
     */
    public static JbKbdView getKeyboardView() {
        return JbKbdView.current;
    }

    /**
     * The keyboard of a layout definition: the recently used one for its path, else read anew (and then, for
     * the keyboard's own view rather than a settings screen's preview, activated as a recent one is, which
     * turns a calculator on). A layout file that can't be read is refused with its message, and the built-in
     * letters stand in for it.
     */
    static JbKbdKeyboard createKeyboard(KeyboardDescriptor def) {
        // A layout already in the recent list comes back as it is, without its file being read
        // again.
        JbKbdKeyboard kbd = KeyboardDescriptor.findRecent(def.path);
        if (kbd == null) {
            try {
                kbd = new JbKbdKeyboard(getContext(), def);
            } catch (RuntimeException e) {
                // The failing layout's message is shown first. The call then recurses on the first
                // layout listed for the default language, given by path with a "$" in front. That
                // list therefore needs at least one entry.
                showToast(e.getMessage());
                return createKeyboard(JbKbdKeyboard.loadKeyboard("$" + listKeyboards(defaultKeyboardName()).get(0).path));
            }
            // A newly read keyboard joins the recent list, so the next call for the same path
            // takes the findRecent branch above.
            KeyboardDescriptor.recordRecent(kbd);
            // The second findRecent's result is not used. The call runs only when the view shown
            // is the service's input view, so settings-screen previews skip it.
            if (ServiceJbKbd.instance != null && getKeyboardView() == ServiceJbKbd.instance.inputKeyboardView())
                KeyboardDescriptor.findRecent(def.path);
        }
        return kbd;
    }

    /** The layouts of a language: its built-in ones, then its files in the keyboards folder. */
    static ArrayList<KeyboardDescriptor> listKeyboards(String lang) {
        // Loading comes first so that keyboards is filled before it is filtered; descriptors
        // without a layoutType never match.
        LayoutLoader.load(false);
        ArrayList<KeyboardDescriptor> list = new ArrayList<KeyboardDescriptor>();
        for (KeyboardDescriptor def : keyboards)
            if (def.layoutType != null && lang.equals(def.layoutType.isoCode))
                list.add(def);
        return list;
    }

    /** The language whose layout the keyboard starts with: the system's when it has built-in layouts, else English. */
    static String defaultKeyboardName() {
        String lang = java.util.Locale.getDefault().getLanguage();
        // A "ru" system gives "ru", while a "de" system gives "en", because knownLanguages holds
        // only en and ru.
        return java.util.Arrays.asList(knownLanguages).contains(lang) ? lang : "en";
    }

    static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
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
        // getExternalFilesDir returns null when external storage is not available; the internal
        // files folder is used then. Either way the result ends with a slash.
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
        // The name must have at least one character; substring(0, 1) throws on an empty one.
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    // ---- dialog layer, file browser and ctrl helpers ----
    /** The context used while no keyboard service runs (getContext() gives the service when it does). */
    public static android.content.Context baseContext;
    /** Whether keys are painted in the user's custom font (FontSettings, ViewStyler.customTypeface). */
    public static boolean customFontEnabled = false;
    /** The program's language code; one containing "---" means the system's. */
    public static String language = "---";

    public static int getSdkVersion() { return android.os.Build.VERSION.SDK_INT; }

    public static android.content.Context getContext() {
        // While the service runs, it is the context for toasts, preferences and system services;
        // otherwise the application context from App is used.
        return ServiceJbKbd.instance != null ? ServiceJbKbd.instance : baseContext;
    }

    public static android.content.SharedPreferences getPreferences(android.content.Context ctx) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static android.content.SharedPreferences getPreferences() { return getPreferences(getContext()); }

    /**
     * Every bit of flag must be set: hasFlag(0b110, 0b010) is true, hasFlag(0b100, 0b110) is
     * false, and a flag of 0 is true for any flags.
     */
    public static boolean hasFlag(int flags, int flag) { return (flags & flag) == flag; }

    /** Copies text to the clipboard, with a toast showing it when toast is set. */
    public static void copyToClipboard(android.content.Context ctx, String text, boolean toast) {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever the system clipboard held; it carries no label.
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
        // With a null ctx the system resources give the width; getScreenHeight below has no such
        // fallback.
        return (ctx != null ? ctx.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(android.content.Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /** Shows (or hides) the soft keyboard for an edit field. */
    public static void showKeyboard(android.widget.EditText et, boolean show) {
        // A null field does nothing, so callers may pass a dialog's field before it exists.
        if (et == null)
            return;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                et.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Focus moves to the field first, so showSoftInput has a focused view to serve.
            et.requestFocus();
            imm.showSoftInput(et, 0);
        } else
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    /** A dialog that hid the keyboard was closed: the keyboard's input view comes back. */
    public static void onDialogClosed() {
        // A keyboardState of 0 leaves the input view untouched; any other state brings it back.
        if (ServiceJbKbd.instance != null && ServiceJbKbd.instance.keyboardState != 0)
            ServiceJbKbd.instance.restoreInputView();
    }

    // ---- app launcher ----
    /** Favourite apps, each "label\npackage"; saved as prefs "runapp"+i and "runapp_count". */
    public static java.util.ArrayList<String> favoriteApps = new java.util.ArrayList<String>();
    /** All apps found by the last scan, "label\npackage", filled from index 0; the first empty slot ends the list. */
    public static String[] allApps = new String[2000];
    static { java.util.Arrays.fill(allApps, ""); }
    /**
     * Set by reloadRunApps, so init reads the favourites only on its first call in a process.
     */
    public static boolean runAppsLoaded = false;

    /** Start-up work of the screens: loads the saved favourite apps once per process. */
    public static void init() {
        if (!runAppsLoaded) reloadRunApps();
    }

    /** Reloads the favourite apps from prefs, dropping unsaved changes. */
    public static void reloadRunApps() {
        // Entries are read by index up to runapp_count. A missing entry comes back as an empty
        // string, so the list length always equals the saved count.
        android.content.SharedPreferences p = getPreferences();
        favoriteApps.clear();
        int count = p.getInt("runapp_count", 0);
        for (int i = 0; i < count; i++) favoriteApps.add(p.getString("runapp" + i, ""));
        runAppsLoaded = true;
    }

    /** 0: this keyboard is not enabled, 1: enabled, 2: enabled and the current input method. */
    public static int getKeyboardState(android.content.Context c) {
        int state = 0;
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) c.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // State 1 when any enabled input method belongs to this package.
        for (android.view.inputmethod.InputMethodInfo info : imm.getEnabledInputMethodList())
            if (info.getPackageName().equals(c.getPackageName())) state = 1;
        String current = android.provider.Settings.Secure.getString(c.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
        // State 2 only on top of 1: the default input method id has the form "package/service".
        // For a package "p", the id "p/.S" matches while "p2/.S" does not, because of the slash.
        if (state == 1 && current != null && current.startsWith(c.getPackageName() + "/")) state = 2;
        return state;
    }

    /** The keyboard's window while the service runs, else null. */
    public static android.view.View getInputView() {
        // InputMethodService.getWindow() gives the dialog holding the keyboard, and its own
        // getWindow() gives the window whose decor view is returned.
        return ServiceJbKbd.instance == null ? null : ServiceJbKbd.instance.getWindow().getWindow().getDecorView();
    }

    // ---- font viewer ----
    /** Puts text into the input field the keyboard is bound to; close finishes the calling screen first. */
    public static void sendText(android.content.Context ctx, String text, boolean close) {
        // The calling screen finishes before the text is sent. With no service or no input
        // connection the text is dropped. The 1 passed to commitText leaves the cursor after the
        // inserted text.
        if (close && ctx instanceof android.app.Activity)
            ((android.app.Activity) ctx).finish();
        android.view.inputmethod.InputConnection ic = ServiceJbKbd.instance == null ? null : ServiceJbKbd.instance.getCurrentInputConnection();
        if (ic != null)
            ic.commitText(text, 1);
    }

    /** Readies an edit field of a dialog: no full-screen extract editor, so the dialog stays in view. */
    public static void setupEditText(android.widget.EditText et) {
        // The flag is ORed into the existing options, so other IME options set on the field are
        // kept.
        et.setImeOptions(et.getImeOptions() | android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    /** Hides the keyboard's input view, when the keyboard is running. */
    public static void hideKeyboard() {
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.requestHideSelf(0);
    }

    public static void showKeyboard() {
        // requestShowSelf exists only from API 28; on older systems this does nothing.
        if (ServiceJbKbd.instance != null && android.os.Build.VERSION.SDK_INT >= 28) ServiceJbKbd.instance.requestShowSelf(0);
    }

    public static void showMessage(String s) {
        showToast(s);
    }

    /** A null pattern gives date and time. */
    public static String formatDate(String pattern, long time) {
        // A new formatter is made per call in the default locale, so the month names and digits of
        // custom patterns follow the system language.
        return new java.text.SimpleDateFormat(pattern == null ? "dd/MM/yyyy HH:mm:ss" : pattern, java.util.Locale.getDefault()).format(new java.util.Date(time));
    }

    /** A null date means now. */
    public static String formatDate(String pattern, java.util.Date date) {
        return formatDate(pattern, date == null ? System.currentTimeMillis() : date.getTime());
    }

    /** Parses a number in the radix; in base 16 a leading "#" or "0x" is skipped. Throws on bad input. */
    public static int parseInt(String s, int radix) {
        // Only one prefix is removed, and only in base 16: "#ff" gives 255, but in base 10 a "#"
        // makes the parse fail.
        s = s.trim();
        if (radix == 16 && s.startsWith("#"))
            s = s.substring(1);
        else if (radix == 16 && (s.startsWith("0x") || s.startsWith("0X")))
            s = s.substring(2);
        // Parsed as a long and then cast, so eight hex digits wrap into a negative int:
        // "#ffffffff" gives -1, and larger values keep only their low 32 bits.
        return (int) Long.parseLong(s, radix);
    }

    public static String formatInt(int value, int radix) {
        // Signed and upper case: formatInt(255, 16) gives "FF", and formatInt(-1, 16) gives "-1".
        return Integer.toString(value, radix).toUpperCase();
    }

    public static boolean saveFile(String path, String text) {
        try {
            java.io.File f = new java.io.File(path);
            // Missing parent folders are made first; mkdirs' result is not checked, so a folder
            // that can't be made shows up as the stream's IOException.
            if (f.getParentFile() != null)
                f.getParentFile().mkdirs();
            java.io.FileOutputStream os = new java.io.FileOutputStream(f);
            // The file is written as UTF-8 and replaces any earlier content. Any IOException gives
            // false.
            os.write(text.getBytes("UTF-8"));
            os.close();
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** A size in bytes as "12 B", "3.4 KB" or "5.6 MB"; si counts 1000 to the K instead of 1024. */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Binary units: 512 gives "512 B", and 1536 gives "1.5 KB". With si, 2,000,000 gives "2.0
        // MB". Larger sizes stay in MB, and Locale.US keeps the dot as the decimal mark.
        if (bytes < unit)
            return bytes + " B";
        if (bytes < (long) unit * unit)
            return String.format(java.util.Locale.US, "%.1f KB", bytes / (double) unit);
        return String.format(java.util.Locale.US, "%.1f MB", bytes / ((double) unit * unit));
    }

    /** Opens the text window: text (or a file path, or a help document name) under the given
     *  title, with the flags of TextEditorAct. */
    public static void showTextWindow(android.content.Context c, int titleRes, String text, int flags) {
        android.content.Intent in = new android.content.Intent().setClassName(c, "com.landavio.tools.TextEditorAct");
        // The text, path or document name travels under the empty key, next to the flags and the
        // title resource.
        in.putExtra("internal_text", 1).putExtra("flags", flags).putExtra("title", titleRes).putExtra("", text);
        // Android requires a new task when an activity is started from a context that is not an
        // activity, such as the keyboard service.
        if (!(c instanceof android.app.Activity))
            in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(in);
    }

    public static void runActivity(Class<?> cls, android.app.Activity from) {
        from.startActivity(new android.content.Intent(from, cls));
    }

    /** Hands the picked package back to the caller that started the list for a result. */
    public static void selectPackage(android.app.Activity act, String packageName, boolean finish) {
        // The picked package is the result Intent's package; the caller reads it in its result
        // callback.
        act.setResult(android.app.Activity.RESULT_OK, new android.content.Intent().setPackage(packageName));
        if (finish) act.finish();
    }

    /** Starts the program again from its launcher screen, in a new task. */
    public static void restartApp() {
        android.content.Context c = getContext();
        android.content.Intent in = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        // With no launch intent, nothing happens. NEW_TASK together with CLEAR_TASK removes the
        // screens of the existing task before the launcher screen opens.
        if (in != null) c.startActivity(in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Background work that failed is written to the system log, which needs nothing set up first. */
    public static void prepareLog() {
    }

    public static void logException(Throwable e) {
        android.util.Log.e("keyboard", "background task failed", e);
    }

    /**
     * Lets the user pick a template file (files in the "templates" folder of the app's storage) and
     * puts its text into the field in place of the selection.
     */
    public static void showTemplates(android.app.Activity act, final android.widget.EditText et) {
        java.io.File dir = new java.io.File(act.getExternalFilesDir(null), "templates");
        // The templates folder is made first, so the browser opens in a folder that exists even on
        // first use.
        dir.mkdirs();
        new com.landavio.Dialog.FileBrowser(act, act.getString(R.string.fv_templates), null, com.landavio.Dialog.FileBrowser.modeSelectFile, dir, null, 0) {
            @Override
            public void onFileSelected(java.io.File file) {
                // A null file leaves the field unchanged.
                if (file == null)
                    return;
                try {
                    String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
                    // Selection ends come in either order and are -1 when the field has no
                    // selection, so the low end is kept at 0 or above. A selection from 7 back to
                    // 3 is replaced as 3..7; a plain cursor at 5 inserts at 5.
                    int a = Math.max(0, Math.min(et.getSelectionStart(), et.getSelectionEnd()));
                    et.getText().replace(a, Math.max(a, Math.max(et.getSelectionStart(), et.getSelectionEnd())), text);
                } catch (java.io.IOException e) {
                    // A file that can't be read is only logged; the field stays as it was.
                    logException(e);
                }
            }
        }.show();
    }

    // ---- text viewer and editor ----
    /** Text handed to the text window by the keyboard, taken once by the loader. */
    public static String pendingText = null;

    public static String capitalize(String s) {
        // Null and empty strings come back unchanged; only the first character changes, so "hello
        // world" gives "Hello world".
        return s == null || s.isEmpty() ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
    }
    public static void log(String s) {
        android.util.Log.w("keyboard", s);
    }
    public static void showLongToast(String s) {
        android.widget.Toast.makeText(getContext(), s, android.widget.Toast.LENGTH_LONG).show();
    }
    public static void showMessage(android.content.Context c, String s) {
        android.widget.Toast.makeText(c, s, android.widget.Toast.LENGTH_LONG).show();
    }
    public static void showToast(int res) {
        showToast(getContext().getString(res));
    }
    public static void setVisible(android.view.View v, boolean visible) {
        v.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
    public static void applyToButton(android.view.View v, int visibility) {
        v.setVisibility(visibility);
    }
    public static void styleEdit(android.widget.EditText e) {
        setupEditText(e);
        // The field gets the program's unfocused edit background, on top of setupEditText's
        // options.
        e.setBackgroundResource(R.drawable.edittext_back_notfocus_style);
    }
    public static void focusEdit(android.widget.EditText e, boolean show) {
        showKeyboard(e, show);
    }
    /** Puts the cursor at the end of a field whose text was set from outside. */
    public static void refreshInput(android.widget.EditText e, boolean show) {
        // The cursor goes after the last character, so typing continues the text that was set from
        // outside.
        e.setSelection(e.length());
        showKeyboard(e, show);
    }
    public static void insertText(android.widget.EditText e, String text) {
        int a = Math.min(e.getSelectionStart(), e.getSelectionEnd()), b = Math.max(e.getSelectionStart(), e.getSelectionEnd());
        // Ends in either order are sorted; an empty selection inserts at the cursor, a real one is
        // replaced by the text.
        e.getText().replace(a, b, text);
    }
    public static String readFile(java.io.File f) {
        try {
            return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            // Any read failure, a missing file included, gives null instead of an exception.
            return null;
        }
    }
    public static String readAsset(android.content.Context c, String name) {
        try {
            java.io.InputStream is = c.getAssets().open(name);
            byte[] data = readAll(is);
            is.close();
            // Asset text is decoded as UTF-8; a missing asset ends in the IOException branch and
            // gives null.
            return new String(data, "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }
    /** The stream's bytes to its end: available() may count only part of them, or none. */
    public static byte[] readAll(java.io.InputStream is) throws java.io.IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads 8192-byte chunks until read returns -1, so the result holds the whole stream
        // however it arrives.
        for (int n; (n = is.read(buf)) != -1; )
            bos.write(buf, 0, n);
        return bos.toByteArray();
    }
    /** Folder for files the program writes for the user. */
    public static String getStorageDir() {
        return getContext().getExternalFilesDir(null) + "/";
    }
    /** Asset name of a help document in the chosen language ("en" + "_desc_kbd.txt"), the
     *  system's language, or English when there is no version in that language. */
    public static String getAssetName(android.content.Context c, String doc) {
        // The language comes from the pref "lang" + doc, and the system language is the default
        // when that pref is not set.
        String lang = getPreferences(c).getString("lang" + doc, java.util.Locale.getDefault().getLanguage());
        try {
            java.util.List<String> names = java.util.Arrays.asList(c.getAssets().list(""));
            // With lang "ru" and doc "_desc_kbd.txt", "ru_desc_kbd.txt" is used when that asset
            // exists, else "en_desc_kbd.txt". With neither, and also when the asset list can't be
            // read, the bare doc name is returned.
            if (names.contains(lang + doc))
                return lang + doc;
            if (names.contains("en" + doc))
                return "en" + doc;
        } catch (java.io.IOException e) {
        }
        return doc;
    }
    /** Chooses the language of the help document named in path. */
    public static void setTemplateLang(android.content.Context c, String path, String lang) {
        for (String doc : new String[]{"_desc_kbd.txt", "_help_specinstructions.txt", "_create_new_kbd.txt"})
            if (path.contains(doc))
                getPreferences(c).edit().putString("lang" + doc, lang).commit();
    }
    /** The text has been taken by the text window. */
    public static void finishLoad() {
        // Clearing it makes the text be taken only once; a later load finds null.
        pendingText = null;
    }
    public static void showHelp() {
        showTextWindow(getContext(), R.string.te_title, "_desc_kbd.txt", 1);
    }

    // ---- templates and the template editor ----
    /** The keyboard's mode saved while the template editor works on a calculator program. */
    public static int savedMode = 0;
    /** The calculator's state: 1 while the editor saves a program, 7 back at the calculator. */
    public static int kbdMode = 0;
    /** Name of the file the template editor shows. */
    public static String editName = "";
    /** A screen edits text for the keyboard (the template editor or another editor opened from it). */
    public static boolean editorActive = false;
    /** The calculator layouts, for the template editor's calculator instruction. */
    static KeyboardDescriptor[] calculators = new KeyboardDescriptor[0];
    static ClipboardStore clipboardStore = null;

    public static void setEditing(boolean on) {
        editorActive = on;
    }

    /** Reads the layouts again and keeps the calculators among them. */
    static void loadCalculators() {
        LayoutLoader.load(false);
        ArrayList<KeyboardDescriptor> list = new ArrayList<KeyboardDescriptor>();
        for (KeyboardDescriptor def : keyboards)
            if (def.layoutType != null && "calc".equals(def.layoutType.isoCode))
                list.add(def);
        // The array is replaced, not added to; with no "calc" layouts it becomes empty.
        calculators = list.toArray(new KeyboardDescriptor[0]);
    }

    public static ClipboardStore getClipboardStore() {
        // Made on the first call with the context of that moment; later calls reuse the same store
        // even after the context changes.
        if (clipboardStore == null)
            clipboardStore = new ClipboardStore(getContext());
        return clipboardStore;
    }

    /** Puts the cursor at pos, kept within the text. */
    public static void setCursor(android.widget.EditText e, int pos) {
        // Positions outside the text are pulled in: -3 gives 0, and 99 in a text of 10 characters
        // gives 10.
        e.setSelection(Math.max(0, Math.min(pos, e.length())));
    }

    /** The path below the folder base (without the separator), or the path itself when it lies elsewhere. */
    public static String relativePath(String path, String base) {
        if (base == null || !path.startsWith(base))
            return path;
        String rel = path.substring(base.length());
        return rel.startsWith("/") ? rel.substring(1) : rel;
    }

    /** Where a template key's path leads: an absolute path stays, another lies in the folder under the app's folder. */
    public static String resolvePath(String path, String folder) {
        // An absolute path is kept; "x.txt" with folder "templates" gives getAppDir() +
        // "templates/x.txt".
        return path.startsWith("/") ? path : getAppDir() + folder + "/" + path;
    }

    /** A file name without the characters file systems refuse. */
    public static String sanitizeName(String name) {
        // Each of \ / : * ? " < > | and newline, carriage return or tab becomes "_", then spaces
        // at the ends are trimmed: "a/b:c " gives "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|\n\r\t]", "_").trim();
    }

    /** The template editor stays open while the screen it starts is in front. */
    public static void prepareActivityStart() {
        if (TplEditorAct.current != null)
            TplEditorAct.current.keepOpen = true;
    }

    /** Offers the text to the apps that take shared text. */
    public static void shareText(android.content.Context c, String text) {
        android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_TEXT, text);
        // A null title lets the system choose the chooser's heading.
        c.startActivity(android.content.Intent.createChooser(send, null));
    }

    /** Readies a dialog's edit field, with the keyboard shown when show is set. */
    public static void prepareEdit(android.widget.EditText e, boolean show) {
        setupEditText(e);
        // The cursor goes after the text before the keyboard, if asked for, is shown.
        e.setSelection(e.length());
        if (show)
            showKeyboard(e, true);
    }

    /** Shows a font's sample while the font list stays open. */
    public static void showPreview(android.app.Activity act, String sample, boolean longer) {
        android.widget.Toast.makeText(act, sample, longer ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }

    /** A key's inline template written on one line: backslash-n, backslash-t and a doubled backslash become a new line, a tab and a backslash. */
    public static String compileText(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // A backslash is an escape only when a character follows it; a single trailing
            // backslash is copied as it is.
            if (ch == '\\' && i + 1 < text.length()) {
                char n = text.charAt(++i);
                // Backslash-n gives a new line and backslash-t a tab; before any other character
                // the backslash is dropped, so backslash-q gives "q".
                sb.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else
                sb.append(ch);
        }
        return sb.toString();
    }

    /** The layout the keyboard shows, or null. */
    public static JbKbdKeyboard getCurrentKeyboard() {
        // The cast assumes the view shows a JbKbdKeyboard; with no view the result is null.
        return getKeyboardView() == null ? null : (JbKbdKeyboard) getKeyboardView().getKeyboard();
    }

    public static void showLongToast(int res) {
        showLongToast(getContext().getString(res));
    }

    // ---- popup panel, in-keyboard menus, clipboard history and scroll panel ----
    /** A long press on a key with extra characters shows them in the mini popup. */
    public static boolean miniPopupEnabled = true;
    /** Size of the mini popup's keys: 1 50x50, 2 64x64, 3 the key's size, 4 75x50, else as the text needs. */
    public static int miniKeySize = 0;
    /** Text size of the mini popup's keys: 1 15, 2 20, 3 25, else the default. */
    public static int miniTextSize = 0;
    /** The full popup's side buttons stand on the left. */
    public static boolean popupOnLeft = false;
    /** The full popup is shown. */
    public static boolean panelShown = false;
    /** The full popup's items, by view id. */
    public static ArrayList<KeyAction> st_data = new ArrayList<KeyAction>();
    // the full popup's colours, sizes and pin are PopupKbdSetting's popup* fields (the popup screen's block)

    /** Label of a pin (keep open) button: pinned or not. */
    public static String getStateLabel(boolean on) {
        // A filled circle for pinned, an empty circle for not pinned.
        return on ? "\u25cf" : "\u25cb";
    }

    /** The keyboard view's left and top on the screen. */
    public static int getPanelX() {
        int[] loc = new int[2];
        // With no view the location stays {0, 0}, so the panel is placed at the screen's corner.
        if (getKeyboardView() != null)
            getKeyboardView().getLocationOnScreen(loc);
        return loc[0];
    }

    public static int getPanelY() {
        int[] loc = new int[2];
        if (getKeyboardView() != null)
            getKeyboardView().getLocationOnScreen(loc);
        return loc[1];
    }

    /** When the user last saw the news of the popup panel (pref "info_time", ms). */
    public static long getInfoTime() {
        // A value of 0 means the news has never been seen.
        return getPreferences().getLong("info_time", 0);
    }

    /**
     * Adds the action of a popup item to list under id: a token "$[code,label,options]" (or
     * "$[{text}label,options]", or a file path in place of the code) makes one; a plain token makes none.
     */
    public static void addAction(ArrayList<KeyAction> list, String token, int id, String sep) {
        token = token.trim();
        // Tokens not wrapped in "$[" and "]" add nothing.
        if (!token.startsWith("$[") || !token.endsWith("]"))
            return;
        String inner = token.substring(2, token.length() - 1);
        KeyAction a = new KeyAction();
        a.id = id;
        String[] parts;
        // The "{text}" form needs a closing brace after the first character. The braces and what
        // they enclose become the path; the rest is split once into label and options.
        if (inner.startsWith("{") && inner.indexOf('}') > 0) {
            a.path = inner.substring(0, inner.indexOf('}') + 1);
            String rest = inner.substring(inner.indexOf('}') + 1);
            // A separator right after the brace is skipped. With sep ",", "$[{hi}Lab,opt]" gives
            // path "{hi}", flagsText "Lab" and options "opt".
            parts = (rest.startsWith(sep) ? rest.substring(sep.length()) : rest).split(java.util.regex.Pattern.quote(sep), 2);
            a.flagsText = parts[0];
            a.options = parts.length > 1 ? parts[1] : "";
        } else {
            // At most three parts, so options may hold the separator itself. "$[12,Label,a,b]"
            // gives keyCode 12, flagsText "Label" and options "a,b".
            parts = inner.split(java.util.regex.Pattern.quote(sep), 3);
            try {
                a.keyCode = Integer.parseInt(parts[0].trim());
            } catch (NumberFormatException e) {
                // A first part that is not an integer is taken as a path: "$[/x/f.txt,L]" gives
                // path "/x/f.txt" and flagsText "L".
                a.path = parts[0].trim();
            }
            // With one part the label falls back to that part: "$[Hi]" gives path "Hi" and
            // flagsText "Hi".
            a.flagsText = parts.length > 1 ? parts[1] : parts[0];
            a.options = parts.length > 2 ? parts[2] : "";
        }
        list.add(a);
    }

    /** A popup item with this code closes the panel and sends nothing: the hide-keyboard key (-3). */
    public static boolean isDismissCode(int code) {
        return code == -3;
    }

    /** Starts a screen from the keyboard (a new task). */
    public static void runActivity(Class<?> cls) {
        // Opened through openActivity, so it starts in a new task from the service or the base
        // context.
        openActivity(cls, getContext());
    }

    public static void runActivityWithExtra(Class<?> cls, Context c, String key, int value) {
        // The extra goes in under key, and the screen gets a new task so that the service or the
        // base context can start it.
        c.startActivity(new android.content.Intent(c, cls).putExtra(key, value)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The in-keyboard menu (Macros): text sizes of its bar buttons and items, columns of its grid. */
    public static int buttonTextSize = 12, itemTextSize = 14, portraitColumns = 2, landscapeColumns = 3;
    /** The help text of the menu shown last. */
    public static String helpText = "";
    /** The menu stays open after an item is picked (its pin button); the template editor's pin. */
    public static boolean fixMenuState = false, fixMenuStateB = false;
    /** Items of the template and clipboard lists show a pencil (opens them in the editor). */
    public static boolean showPencil = false;
    /** The clipboard list: paste also copies, Enter after the paste, show character counts; the clipboard sync is on. */
    public static boolean pasteCopy = false, enterEnd = false, showCharCount = false;
    /** Menu bar drawn with a gradient. */
    public static boolean useGradient = false;
    /** Texts fixed by the template list's pin (mode 1 templates, mode 2 programs). */
    public static String templateTextA = "", templateTextB = "";
    /** A tap on a grid item's arrow opens its menu; the touch of the arrow is not a click. */
    public static boolean tapArrowOpensMenu = false, skipArrowTouch = false;
    /** The last texts typed from templates and the clipboard, newest first. */
    public static String[] recentTexts = {"", "", "", "", "", "", "", "", "", ""};

    /** Puts a typed text first in the recent texts; the oldest drops off. */
    static void addRecentText(String text) {
        // Null and empty texts are ignored. Duplicates are not removed, so a text typed twice
        // takes two places.
        if (text == null || text.length() == 0)
            return;
        // Every entry moves down one place, which overwrites the last one; the list stays at ten
        // entries.
        System.arraycopy(recentTexts, 0, recentTexts, 1, recentTexts.length - 1);
        recentTexts[0] = text;
    }

    /** The calculator's program: one value per step, negative for operations; empty when none is recorded. */
    public static double[] calcProgram = new double[0];

    public static String resolveString(int res) {
        return getContext().getString(res);
    }

    public static void showError(String text) {
        showLongToast(text);
    }

    /** Starts a screen from the keyboard (a new task). */
    public static void openActivity(Class<?> cls, Context c) {
        c.startActivity(new android.content.Intent(c, cls).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Padding of the menu's items, in pixels (4dp). */
    public static float getPadding(Context c) {
        // On a screen with density 2.0 this gives 8 pixels.
        return 4 * c.getResources().getDisplayMetrics().density;
    }

    /** The number in the radix (a number that can't be read gives its text back). */
    public static String formatRadix(String number, int radix) {
        try {
            // The input is read as decimal: "255" in 16 gives "FF", and "-10" in 2 gives "-1010".
            // Text such as "1.5" comes back unchanged.
            return Long.toString(Long.parseLong(number.trim()), radix).toUpperCase();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /** A size limit of clipboard records as text. */
    public static String formatLimit(int chars) {
        // Uses 1000 to the K: 1500 characters give "1.5 KB".
        return formatSize(chars, true);
    }

    /** A count, shortened to thousands ("12k") when it reaches limit, followed by the unit character. */
    public static String formatCount(int count, int limit, char unit, boolean spaced) {
        // Thousands are cut, not rounded: 1999 with limit 1000 gives "1k". Below the limit the
        // exact number stays. With unit 'w', spaced gives "1k w) ", otherwise "1kw) ".
        String n = count >= limit ? count / 1000 + "k" : String.valueOf(count);
        return n + (spaced ? " " : "") + unit + ") ";
    }

    public static boolean hasCalcProgram() {
        // A null program counts as none, as does an empty one.
        return calcProgram != null && calcProgram.length > 0;
    }

    public static String formatCalcValue(double v) {
        // Whole values drop ".0": 3.0 gives "3", while 2.5 gives "2.5". NaN fails the rint test
        // and prints "NaN". Infinity passes it but fails the size test, so it prints "Infinity".
        return v == Math.rint(v) && Math.abs(v) < Long.MAX_VALUE ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** The text on the system clipboard, or null. */
    public static CharSequence getClipboardText() {
        android.content.ClipboardManager cm = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = cm.getPrimaryClip();
        // An empty clipboard gives null, and so does a first item with no text, such as a URI.
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }

    /** The language whose layouts the layout menu lists: the current letter layout's (also on the symbol and editing layouts). */
    public static String getLayoutDir() {
        // While the service runs its wordLang() decides; otherwise the language of the layout
        // shown, or the default one.
        return ServiceJbKbd.instance != null ? ServiceJbKbd.instance.wordLang() : getCurrentLanguage();
    }

    /** The app's folder, where the keyboards/ folder is. */
    public static String getLayoutPrefix() {
        return getAppDir();
    }

    /** The files of folder whose names start with prefix, sorted by name. */
    public static ArrayList<File> scanFiles(String prefix, String folder) {
        ArrayList<File> list = new ArrayList<File>();
        // listFiles gives null for a missing or unreadable folder, and the list is then empty. An
        // empty prefix takes every file.
        File[] files = new File(folder).listFiles();
        if (files != null)
            for (File f : files)
                if (f.isFile() && f.getName().startsWith(prefix))
                    list.add(f);
        // Files in one folder sort by their path, so by name.
        java.util.Collections.sort(list);
        return list;
    }

    /** The codes of the languages that have layouts: the known ones first. */
    public static String[] getLanguageCodes() {
        LayoutLoader.load(false);
        // A LinkedHashSet keeps the known languages first and each code only once. Layouts of "de"
        // and "en" give en, ru, de. Special layout types are left out.
        java.util.LinkedHashSet<String> codes = new java.util.LinkedHashSet<String>(java.util.Arrays.asList(knownLanguages));
        for (KeyboardDescriptor def : keyboards)
            if (def.layoutType != null && !def.layoutType.isSpecial())
                codes.add(def.layoutType.isoCode);
        return codes.toArray(new String[0]);
    }

    /** The letter layout of the default language. */
    public static KeyboardDescriptor defaultKeyboard() {
        // The layout chosen for the default language is turned into a descriptor through
        // JbKbdKeyboard.loadKeyboard.
        return JbKbdKeyboard.loadKeyboard(ServiceJbKbd.chosenLayout(getContext(), defaultKeyboardName()));
    }

    /** Draws the keyboard again after its layout or state changed. */
    public static void refreshKeyboard() {
        // Handled by ServiceJbKbd.refresh.
        ServiceJbKbd.refresh();
    }

    // ---- gestures ----
    /** The gestures the keyboard acts on, as the gesture editor saved them. */
    static ArrayList<GestureInfo> gestures = new ArrayList<GestureInfo>();
    /** What a gesture can do: x is the label's string, y the key code run (-100005 a template, -631 a layout). */
    static ArrayList<IntPoint> gestureActions = new ArrayList<IntPoint>(java.util.Arrays.asList(
            new IntPoint(R.string.gca_delete, -5), new IntPoint(R.string.gca_enter, 10), new IntPoint(R.string.gca_space, 32),
            new IntPoint(R.string.gca_shift, -1), new IntPoint(R.string.gca_symbols, -2), new IntPoint(R.string.gca_left, 21),
            new IntPoint(R.string.gca_right, 22), new IntPoint(R.string.gca_undo, -336), new IntPoint(R.string.gca_hide, -3),
            new IntPoint(R.string.gca_template, -100005), new IntPoint(R.string.gca_layout, -631)));
    /** A swipe may run a gesture; a long press turns it off until the next key press. */
    static boolean allowSwipe = true;

    /** The labels of gestureActions, in its order. */
    static ArrayList<String> getActions() {
        ArrayList<String> names = new ArrayList<String>();
        // Each x is a string resource id, resolved in the current language, so the labels stay in
        // gestureActions' order.
        for (IntPoint action : gestureActions)
            names.add(getContext().getString(action.x));
        return names;
    }

    /** Readies an edit field (see setupEditText(EditText)) and, with show set, brings the keyboard up for it. */
    public static void setupEditText(android.widget.EditText et, boolean show) {
        setupEditText(et);
        if (show)
            showKeyboard(et, true);
    }

    /**
     * A fresh array, sized to the list by toArray.
     */
    static String[] toStringArray(java.util.List<String> list) {
        return list.toArray(new String[0]);
    }

    // ---- skins and the key preview ----
    /**
     * The value names of a skin file (Key=Value lines), by index. What each value paints:
     * 0, 1, 2 keyboard background (start colour, end colour, gradient type 0..62; 0 = start colour alone);
     * 8, 9, 10 key background; 24, 25, 26 background of a special key (Shift, Delete, Enter...);
     * 11, 12, 31 pressed key background; 29, 30, 39 pressed special key background;
     * 3 key label colour; 18 colour of the small long-press label; 20 label colour of a key that is on;
     * 4 label shadow radius (0 none), 19 its colour; 15, 21, 22, 23 the same four colours on a pressed key;
     * 6, 7 border colour of a key and a special key; 13, 14 the same pressed; 27, 28 the same for a key
     * that is on, 32, 33 pressed; 37 border width (0 none); 5 corner radius; 16, 17 gap between keys
     * across and down; 34, 35 background and text colour of the key preview, 36 background of the
     * keyboard's panels (for 34-36 a value of 0 means not set); 38 the icon theme (1 light, 2 dark).
     * Colours are "#aarrggbb" (or "#rrggbb"), the others decimal numbers.
     */
    public static final String[] skinKeys = {
        "KbdBackStart", "KbdBackEnd", "KbdBackGradient", "KeyText", "KeyTextShadowRadius",
        "KeyCornerRadius", "KeyBorder", "SpecialKeyBorder", "KeyBackStart", "KeyBackEnd",
        "KeyBackGradient", "PressedKeyBackStart", "PressedKeyBackEnd", "PressedKeyBorder", "PressedSpecialKeyBorder",
        "PressedKeyText", "KeyGapX", "KeyGapY", "KeyHintText", "KeyTextShadow",
        "KeyOnText", "PressedKeyHintText", "PressedKeyTextShadow", "PressedKeyOnText", "SpecialKeyBackStart",
        "SpecialKeyBackEnd", "SpecialKeyBackGradient", "OnKeyBorder", "OnSpecialKeyBorder", "PressedSpecialKeyBackStart",
        "PressedSpecialKeyBackEnd", "PressedKeyBackGradient", "PressedOnKeyBorder", "PressedOnSpecialKeyBorder", "PreviewBack",
        "PreviewText", "PanelBack", "KeyBorderWidth", "IconTheme", "PressedSpecialKeyBackGradient"};
    /** The skins to choose from: the built-in ones, then the user's .skin files (filled by reloadSkins). */
    public static KeyboardFile[] skinList = new KeyboardFile[0];
    /** Preview width per key width and height per key height; margin per key width. */
    static float previewScale = 1.5f, marginScale = 1f;
    /** How long a key preview stays, in ms. */
    static int previewDuration = 700;
    /** How far below its place above the key the preview is shown, in px. */
    static int previewOffsetY = 0;

    static int getPreviewOffsetY() {
        // The value last stored in previewOffsetY.
        return previewOffsetY;
    }

    /** The folder of the user's .skin files; with slash ending in "/". */
    public static String getSkinDir(boolean slash) {
        // getSkinDir(true) gives the app folder + "skins/".
        return getAppDir() + "skins" + (slash ? "/" : "");
    }

    /** What kbd_skin_path holds for the skin: the index of a built-in skin, else its path. */
    public static String getSkinPath(KeyboardFile skin) {
        // Built-in skins are matched by identity, so the third one saves as "2". Any other skin
        // saves its path.
        for (int i = 0; i < BuiltinLayouts.keyboards.length; i++)
            if (BuiltinLayouts.keyboards[i] == skin)
                return String.valueOf(i);
        return skin.path;
    }

    /** The skin that a kbd_skin_path value names (not yet loaded). */
    public static KeyboardFile getKeyboardFile(String path) {
        // A value of digits only is an index: an index past the built-in list gives the first
        // built-in skin, so "7" with five built-ins gives index 0.
        if (path.matches("\\d+")) {
            int i = Integer.parseInt(path);
            return BuiltinLayouts.keyboards[i < BuiltinLayouts.keyboards.length ? i : 0];
        }
        for (KeyboardFile skin : skinList)
            if (path.equals(skin.path))
                return skin;
        // An unknown path gives a new KeyboardFile, which is not added to skinList.
        return new KeyboardFile(path);
    }

    /** Lists the skins again: the built-in ones, then the .skin files of the skin folder by name. */
    public static void reloadSkins() {
        ArrayList<KeyboardFile> list = new ArrayList<KeyboardFile>(java.util.Arrays.asList(BuiltinLayouts.keyboards));
        // A missing skin folder makes listFiles return null, and the list then holds only the
        // built-ins.
        File[] files = new File(getSkinDir(false)).listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            // Only regular files ending in ".skin" join the list, in the order of their sorted
            // paths.
            for (File f : files)
                if (f.isFile() && f.getName().endsWith(".skin"))
                    list.add(getKeyboardFile(f.getAbsolutePath()));
        }
        skinList = list.toArray(new KeyboardFile[0]);
    }

    // ---- suggestion bar and user vocabulary ----
    /** Uses of words counted since they were last written to the vocabulary: usageIndex[i] is a word's
     *  row (-1 for none), usageCounts[i] its uses; usageTotal entries are in use; usageChanged when
     *  a count is not written yet. */
    public static int[] usageIndex = new int[1000];
    public static int[] usageCounts = new int[1000];
    public static int usageTotal = 0;
    public static boolean usageChanged = false;
    static { java.util.Arrays.fill(usageIndex, -1); }
    /** The suggestion bar's popup closes when its window is dismissed. */
    public static boolean closeOnDismiss = true;

    /** The suggestion popup's shift from its place, in pixels (pref ac_popup_x, ac_popup_y). */
    public static int getPopupOffsetX() {
        // Stored as text and parsed; a value that is not a decimal integer throws
        // NumberFormatException.
        return Integer.parseInt(getPreferences().getString("ac_popup_x", "0"));
    }

    public static int getPopupOffsetY() {
        return Integer.parseInt(getPreferences().getString("ac_popup_y", "0"));
    }

    public static void openFileEditor(android.content.Context c, int titleRes, String path, int flags) {
        showTextWindow(c, titleRes, path, flags);
    }

    public static void showShortMessage(int res) {
        showToast(res);
    }

    public static void showDebugMessage(String s) {
        android.util.Log.d("JbakKeyboard", s);
    }

    /** Runs a key command as the keyboard's keys do. */
    public static void runCommand(int code) {
        // With no running service the command is ignored.
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.processKey(code);
    }

    /** Starts the screen with one text extra; from the keyboard service in a task of its own. */
    public static void runActivity(Class<?> cls, android.content.Context from, String key, String value) {
        android.content.Intent in = new android.content.Intent(from, cls).putExtra(key, value);
        // A new task is only needed when from is not an activity.
        if (!(from instanceof android.app.Activity))
            in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(in);
    }

    /** The vocabulary editor gives a word's cell the id idStep*n and its frequency cell the id after it. */
    public static boolean isWordId(int id) {
        // Every cell id that is a multiple of idStep is a word; idStep*3 is a word, idStep*3 + 1
        // is its frequency.
        return id % EditUserVocabAct.idStep == 0;
    }

    public static com.landavio.words.WordItem findWord(int id, java.util.ArrayList<com.landavio.words.WordItem> words) {
        // The first word with that id, or null when none has it.
        for (com.landavio.words.WordItem w : words)
            if (w.id == id)
                return w;
        return null;
    }

    // ---- scroll panel ----
    /** How the scroll panel's shift cycles: 0 counts up, 1 and 3 on and off, 2 off and locked. */
    public static int shiftMode = 1;

    /** The language of the layout shown (its code), or the default one. */
    public static String getCurrentLanguage() {
        JbKbdKeyboard kbd = getCurrentKeyboard();
        // Falls back to the default language when no keyboard is shown or its layout has no type.
        return kbd == null || kbd.definition.layoutType == null ? defaultKeyboardName() : kbd.definition.layoutType.isoCode;
    }

    public static String getLanguageLabel(String code) {
        // The null is handed to LanguageEntry.displayNameOf as its second argument.
        return LanguageEntry.displayNameOf(code, null);
    }

    // ---- popup, sound, autocomplete-colour and clipboard-sync screens, colour picker ----
    /** Popup window settings as PopupKbdSetting shows them (their pref keys are lost, so nothing reads them back). */
    public static String popupAddSymbols = "";
    public static int popupButtonSize = 16, popupButtonOffSize = 14;
    public static boolean popupFixWindow = false, popupOption2 = false;
    public static int popupWindowBackColor = 0xff000000, popupButtonBackColor = 0xff404040, popupButtonTextColor = 0xffffffff,
            popupButtonOffBackColor = 0xff202020, popupButtonOffTextColor = 0xffffffff;
    /** AudioManager sound effect per key group: symbols, left, right, up, down, space, enter, backspace, delete, shift. */
    public static int[] keySounds = {5, 3, 4, 1, 2, 6, 8, 7, 7, 5};
    /** Autocomplete bar: 0 own colours (below), 1 skin colours, 2 layout colours. */
    public static int acColorType = 0;
    public static int acColorMainBg = 0, acColorWordBg = 0xfff6ffff, acColorWordText = 0xff000000,
            acColorKeycodeBg = 0xff00ff00, acColorKeycodeText = 0xff000000, acColorCounterBg = 0xffff0000,
            acColorCounterText = 0xff000000, acColorForciblyBg = 0xff00ffff, acColorForciblyText = 0xff000000,
            acColorAddVocabBg = 0xfff7c5b4, acColorAddVocabText = 0xff000000, acColorArrowDownBg = 0xfff7c5b4,
            acColorArrowDownText = 0xff000000, acColorCalcMenuBg = 0xff0000ff, acColorCalcMenuText = 0xffffffff,
            acColorCalcIndBg = 0xff000000, acColorCalcIndText = 0xff00ff00;
    /** Clipboard sync: on, its settings (minutes, KB per clip, clips kept) and their defaults. */
    public static boolean clipboardSync = false, clipboardBtnSyncShow = true, clipboardSyncMsgShow = false, clipboardSyncCreate = false;
    public static int clipSyncDefaultDur = 60, clipSyncDefaultSize = 10, clipSyncDefaultCnt = 50;
    public static int clipboardSyncDur = clipSyncDefaultDur, clipboardSyncSize = clipSyncDefaultSize, clipboardSyncCnt = clipSyncDefaultCnt;
    /** The colour picker with hex text field and RGB bars ("type_color_picker") instead of the colour circle. */
    public static boolean typeColorPicker = false;
    public static final String hexDigits = "#x0123456789abcdefABCDEF";
    /** A settings screen was opened from the settings list rather than from the keyboard. */
    public static boolean fromSettings = false;
    /** Full-screen editor: background and text colours, or the skin's; off-button width; official-button type. */
    public static int editBackColor = 0xffffffff, editTextColor = 0xff000000, editOfficialButtonType = 0;
    public static boolean editSkinColor = false, editOffButtonWidth = false;
    /** A settings screen or its dialog is open. */
    public static boolean busy = false;
    static com.landavio.ctrl.ClipboardWatcher clipboardWatcher;

    /** Reads the settings of these screens from prefs. */
    public static void readPrefs(android.content.SharedPreferences p) {
        // The bar's colour mode is read as an int, while the colours below are hex text handled by
        // readColor.
        acColorType = p.getInt("ac_col_type_layout", 0);
        acColorMainBg = readColor(p, "ac_color_main_bg", 0);
        acColorKeycodeBg = readColor(p, "ac_color_keycode_bg", 0xff00ff00);
        acColorKeycodeText = readColor(p, "ac_color_keycode_t", 0xff000000);
        acColorCounterBg = readColor(p, "ac_color_counter_bg", 0xffff0000);
        acColorCounterText = readColor(p, "ac_color_counter_t", 0xff000000);
        acColorForciblyBg = readColor(p, "ac_color_forcibly_bg", 0xff00ffff);
        acColorForciblyText = readColor(p, "ac_color_forcibly_t", 0xff000000);
        acColorAddVocabBg = readColor(p, "ac_color_addvocab_bg", 0xfff7c5b4);
        acColorAddVocabText = readColor(p, "ac_color_addvocab_t", 0xff000000);
        acColorWordBg = readColor(p, "ac_color_word_bg", 0xfff6ffff);
        acColorWordText = readColor(p, "ac_color_word_t", 0xff000000);
        acColorArrowDownBg = readColor(p, "ac_color_arrowdown_bg", 0xfff7c5b4);
        acColorArrowDownText = readColor(p, "ac_color_arrowdown_t", 0xff000000);
        acColorCalcMenuBg = readColor(p, "ac_color_calcmenu_bg", 0xff0000ff);
        acColorCalcMenuText = readColor(p, "ac_color_calcmenu_t", 0xffffffff);
        acColorCalcIndBg = readColor(p, "ac_color_calcind_bg", 0xff000000);
        acColorCalcIndText = readColor(p, "ac_color_calcind_t", 0xff00ff00);
        clipboardSync = p.getBoolean("clipboard_sync", false);
        clipboardSyncSize = p.getInt("clipboard_sync_size", clipSyncDefaultSize);
        clipboardSyncCnt = p.getInt("clipboard_sync_cnt", clipSyncDefaultCnt);
        clipboardSyncDur = p.getInt("clipboard_sync_dur", clipSyncDefaultDur);
        clipboardBtnSyncShow = p.getBoolean("clipboard_btn_sync_show", true);
        clipboardSyncMsgShow = p.getBoolean("clipboard_sync_msg_show", false);
        clipboardSyncCreate = p.getBoolean("clipboard_sync_create", false);
        typeColorPicker = p.getBoolean("type_color_picker", false);
        // The editor colours are stored as ints, not as hex text, so readColor does not apply to
        // them.
        editBackColor = p.getInt("edit_set_back_color", 0xffffffff);
        editTextColor = p.getInt("edit_set_text_color", 0xff000000);
        editSkinColor = p.getBoolean("edit_set_skin_color", false);
        editOfficialButtonType = p.getInt("edit_set_oficial_button", 0);
        // "key_sound_effect" holds "group=effect;" pairs (SetSoundAct)
        for (String pair : p.getString("key_sound_effect", "").split(";")) {
            String[] kv = pair.split("=");
            // A group outside 0..9, or one that is not a number, skips the pair. An effect that
            // can't be read is stored as -1.
            if (kv.length == 2 && parseIntSafe(kv[0], 10) >= 0 && parseIntSafe(kv[0], 10) < keySounds.length)
                keySounds[parseIntSafe(kv[0], 10)] = parseIntSafe(kv[1], 10);
        }
    }

    /** A colour saved as hex text; empty or bad text gives def. */
    static int readColor(android.content.SharedPreferences p, String key, int def) {
        try {
            // One prefix ("#", "0x" or "0X") is removed, then the text is read as hex: "#ff00ff00"
            // gives 0xff00ff00. Six digits leave the alpha byte 0.
            return (int) Long.parseLong(p.getString(key, "").trim().replaceFirst("^(0x|0X|#)", ""), 16);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** parseInt, giving -1 for bad input. */
    public static int parseIntSafe(String s, int radix) {
        try {
            // Because -1 is also a real answer, "-1" and bad input can't be told apart; readPrefs
            // therefore treats negative groups as bad.
            return parseInt(s, radix);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A hardware keyboard is attached (it brings its own Ctrl shortcuts). */
    public static boolean isHardwareKeyboard() {
        // Without a context this returns false.
        return getContext() != null && getContext().getResources().getConfiguration().keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS;
    }

    public static int clearBit(int flags, int bit) {
        // clearBit(0b111, 0b010) gives 0b101.
        return flags & ~bit;
    }

    public static void setBusy(boolean b) {
        busy = b;
    }

    /** A dialog opens over the keyboard's editor: the keyboard's view hides until onDialogClosed. */
    public static void onDialogOpen() {
        // Nothing happens while the service or its window is missing.
        if (ServiceJbKbd.instance != null && ServiceJbKbd.instance.getWindow() != null)
            ServiceJbKbd.instance.hideKeyboard();
    }

    /** The context that shows dialogs: the keyboard while it runs. */
    public static android.content.Context getDialogContext() {
        return getContext();
    }

    /** s padded with pad up to len characters, in front when left is set. */
    public static String pad(String s, int len, String pad, boolean left) {
        // pad("7", 3, "0", true) gives "007". A string already len characters or longer comes back
        // unchanged.
        String fill = repeat(Math.max(0, len - s.length()), pad);
        return left ? fill + s : s + fill;
    }

    public static String repeat(int count, String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++)
            b.append(s);
        return b.toString();
    }

    /** Starts recording the system clipboard's texts into the clipboard history for clipboardSyncDur minutes. */
    public static void startClipSync() {
        // Stopping first leaves at most one watcher and one pending alarm at a time.
        stopClipSync();
        android.content.Context c = getContext();
        clipboardWatcher = new com.landavio.ctrl.ClipboardWatcher(c);
        // Only the static flag is set here; the "clipboard_sync" pref is not written.
        clipboardSync = true;
        android.app.AlarmManager am = (android.app.AlarmManager) c.getSystemService(android.content.Context.ALARM_SERVICE);
        // RTC does not wake the device, so the end can come late on a sleeping one. The default 60
        // minutes adds 3,600,000 ms.
        am.set(android.app.AlarmManager.RTC, System.currentTimeMillis() + clipboardSyncDur * 60000L, clipSyncEnd(c));
    }

    public static void stopClipSync() {
        if (clipboardWatcher != null)
            clipboardWatcher.stop();
        // The watcher is dropped and the flag is cleared even when no sync ran.
        clipboardWatcher = null;
        clipboardSync = false;
        android.content.Context c = getContext();
        // The alarm is cancelled through an equal PendingIntent; without a context it is left set.
        if (c != null)
            ((android.app.AlarmManager) c.getSystemService(android.content.Context.ALARM_SERVICE)).cancel(clipSyncEnd(c));
    }

    /** The broadcast that ends the sync when its time is up (ClipboardReceiver). */
    static android.app.PendingIntent clipSyncEnd(android.content.Context c) {
        // Request code 0 and the same target class every time, so the PendingIntent of
        // startClipSync and of stopClipSync match. FLAG_IMMUTABLE is required from Android 12.
        return android.app.PendingIntent.getBroadcast(c, 0, new android.content.Intent(c, com.landavio.receiver.ClipboardReceiver.class),
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /** Closes the dialog that the dialog helper shows last. */
    public static void hideDialogs() {
        // DialogHelper keeps the dialog it shows last, and that is the one closed.
        com.landavio.Dialog.DialogHelper.dismissDialog();
    }

    // ---- settings screens and quick setup ----
    /** Quick-setup steps done: [0] layout saved, [1] skin chosen, [2] suggestion bar place, [3] language (its list index), [4] key height; saved as "quick_setting". */
    public static int[] qsFlags = new int[5];
    /** Languages of the program's screens offered by the quick setup. */
    public static String[] appLangs = {"de", "en", "es", "fr", "ru", "uk"};
    /** Title of the chooser that opens a download link. */
    public static int downloadTitleRes = R.string.open_with;

    /** The files of dir (null when it can't be read), through the filter when there is one. */
    public static java.io.File[] listFiles(java.io.File dir, java.io.FileFilter filter) {
        // A null filter takes every entry; both forms give null when dir can't be listed.
        return filter == null ? dir.listFiles() : dir.listFiles(filter);
    }
    /** The system's language code; lower case when lower is set. */
    public static String systemLanguage(boolean lower) {
        // The first locale of the system configuration, not the program's own language.
        String lang = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        return lower ? lang.toLowerCase() : lang;
    }
    /** A running keyboard keeps the language it started with, so a new one needs a restart. */
    public static boolean isRestartNeeded() {
        // True whenever the service runs.
        return ServiceJbKbd.instance != null;
    }
    /** The keyboard was switched on: the program's folder is made for its files. */
    public static void onKeyboardEnabled() {
        // mkdirs also makes the missing parents and does nothing when the folder exists.
        new java.io.File(getAppDir()).mkdirs();
    }
    public static int getOrientation(android.content.Context c) {
        return c.getResources().getConfiguration().orientation;
    }
    public static int getDensityDpi(android.content.Context c) {
        return c.getResources().getDisplayMetrics().densityDpi;
    }
    /** Starts a screen of the program named by class, with one int extra. */
    public static void runActivity(Class<?> cls, android.app.Activity from, String key, int value) {
        from.startActivity(new android.content.Intent(from, cls).putExtra(key, value));
    }
    /** Key height and position: SetKbdActivity in mode 1 (portrait) or 2 (landscape). */
    public static void showHeightSetting(android.app.Activity act, int orientation) {
        // The landscape orientation gives mode 2; portrait and undefined give 1. The extra goes
        // under the empty key.
        runActivity(SetKbdActivity.class, act, "", orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
    }
    /** Opens a web link in the browser the user picks. */
    public static void openLink(android.content.Context c, int titleRes, String url) {
        android.content.Intent in = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        // The chooser's title comes from titleRes, so the user picks the browser each time.
        c.startActivity(android.content.Intent.createChooser(in, c.getString(titleRes)));
    }
    /** Opens the settings screen at the preference screen with the given key. */
    public static void showPreferenceScreen(android.content.Context c, String key) {
        // The key names the preference screen that JbKbdPreferenceAct opens on.
        android.content.Intent in = new android.content.Intent(c, JbKbdPreferenceAct.class).putExtra(JbKbdPreferenceAct.EXTRA_SCREEN, key);
        if (!(c instanceof android.app.Activity))
            in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(in);
    }
    public static void showError(android.app.Activity act, int res) {
        // The dialog shows the string resource's text; the false is passed on to
        // DialogHelper.showMessageDialog.
        com.landavio.Dialog.DialogHelper.showMessageDialog(act, act.getString(res), false);
    }
    /** Hands a key code to the running keyboard, as if its key were pressed. */
    public static void processKeyCode(int code) {
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.onKey(code, null);
    }
    /** Unloads the keyboard: the settings screen closes and the program's process ends; Android starts the keyboard anew when it is next needed. */
    public static void unloadKeyboard() {
        if (JbKbdPreferenceAct.inst != null)
            JbKbdPreferenceAct.inst.finish();
        // Every static field here ends with the process and is read again from prefs on the next
        // start.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    /** Settings were replaced: the program's language follows the "lang_app" setting. */
    public static void applySettings(android.app.Activity act, boolean reload) {
        String lang = getPreferences(act).getString("lang_app", language);
        // The locale is applied when reload is set or the saved "lang_app" differs from the
        // current language; otherwise nothing changes.
        if (reload || !lang.equals(language))
            App.setLocale(act, lang);
    }

    // ---- layout and skin choice, key height and position, calibration ----
    /** Background of the layout and skin screen, 0..8 (pref kbd_act_back_col). */
    static int backBgColor = -1;
    /** Horizontal keyboard position in portrait and landscape, px (prefs kbd_pos_p, kbd_pos_l). */
    static int keyPosPortrait, keyPosLandscape;
    /** Vertical keyboard offset upwards, px (pref updown_keyboard_bottom). */
    static int keyboardOffset;
    /** Cleared while settings changed on a screen are not yet handed to the keyboard. */
    static boolean settingsSaved = true;

    /** Reads the settings of the keyboard's size and place, and of the settings screens, from the preferences. */
    static void reloadSettings() {
        android.content.SharedPreferences p = getPreferences();
        // backBgColor reads 0 when the pref is missing, even though the field starts at -1.
        backBgColor = p.getInt("kbd_act_back_col", 0);
        keyPosPortrait = p.getInt("kbd_pos_p", 0);
        keyPosLandscape = p.getInt("kbd_pos_l", 0);
        keyboardOffset = p.getInt("updown_keyboard_bottom", 0);
        // A missing pref keeps Macros.enabledFlags at its current value.
        Macros.enabledFlags = p.getInt("clipboard_flags", Macros.enabledFlags);
    }

    /** Reads the settings again for a screen that changes them (flushSettings hands them on); redraw: the keyboard at once. */
    static void refreshLayout(boolean redraw) {
        reloadSettings();
        // The cleared flag marks settings read but not yet handed on; flushSettings sets it again.
        settingsSaved = false;
        if (redraw && ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.refreshKeyboard();
    }

    /** Hands the settings to the running keyboard's view: key height, position and offset. */
    static void flushSettings() {
        // The flag is set even without a running service.
        settingsSaved = true;
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.applySettings();
    }

    /** How far the keyboard moves up for the vertical offset, px (negative y). */
    static float getScreenOffset() {
        // The pref counts upwards while the screen's y grows down, so 40 gives -40.0.
        return -getPreferences().getInt("updown_keyboard_bottom", 0);
    }

    /** The index of code in codes, or -1. */
    static int findCodeIndex(int[] codes, int code) {
        // The first match wins, so duplicate codes report the earliest index.
        for (int i = 0; i < codes.length; i++)
            if (codes[i] == code)
                return i;
        return -1;
    }

    /** The folder files are exported to (the app folder); with slash ending in "/". Made when missing. */
    static String getSaveDirectory(boolean slash) {
        File dir = new File(getAppDir() + "export");
        // The export folder lies under the app folder and is made when missing; mkdirs' result is
        // not checked.
        dir.mkdirs();
        return dir.getAbsolutePath() + (slash ? "/" : "");
    }



    /** A message dialog (with cancel set it can be closed by Back), not yet shown. */
    static android.app.AlertDialog createDialog(Context ctx, String text, boolean cancel) {
        // The dialog is created but not shown, so the caller can add buttons before showing it.
        return new android.app.AlertDialog.Builder(ctx).setMessage(text).setCancelable(cancel).create();
    }

    /** Opens a link in a browser; a text that is no link (open false) is copied to the clipboard. */
    static void openUrl(Context ctx, String url, boolean open) {
        if (open)
            ctx.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        else
            copyToClipboard(ctx, url, false);
    }

    static void showInfo(String text) {
        showLongToast(text);
    }

    /** Opens a screen of the program with one text extra. */
    static void launchWithExtra(Class<?> cls, android.app.Activity from, String key, String value) {
        // Unlike runActivity(Class, Context, String, String), no new-task flag is added, so from
        // must be an activity.
        from.startActivity(new android.content.Intent(from, cls).putExtra(key, value));
    }

    // ---- skin constructor and skin generator ----
    /** Set while the skin constructor edits a skin; cleared when it closes. */
    public static boolean skinEditing = false;

    public static void setSkinEditing(boolean editing) {
        // Set by the skin constructor while it edits and cleared when it closes.
        skinEditing = editing;
    }

    public static int setFlag(int flags, int flag) {
        // setFlag(0b100, 0b001) gives 0b101.
        return flags | flag;
    }

    /** n in decimal, padded with zeros on the left to width digits. */
    public static String zeroPad(int width, int n) {
        // zeroPad(3, 7) gives "007", and zeroPad(4, -7) gives "-007". Locale.ROOT keeps ASCII
        // digits.
        return String.format(java.util.Locale.ROOT, "%0" + width + "d", n);
    }

    /** The text is a number in the radix (see parseInt(String,int)). */
    public static boolean isValidNumber(String s, int radix) {
        try {
            // Valid means parseInt neither throws a NumberFormatException nor meets a null string.
            parseInt(s, radix);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The constructor's own Ctrl shortcuts are off while a hardware keyboard, which brings its own, is attached. */
    public static boolean isShortcutsDisabled() {
        return isHardwareKeyboard();
    }

    /** A thin line between groups of a settings list. */
    public static android.view.View createSeparator(android.content.Context c) {
        // The line is 2 pixels high, not 2 dp, so it gets thinner on dense screens.
        android.view.View v = new android.view.View(c);
        v.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 2));
        v.setBackgroundColor(0xFF808080);
        return v;
    }

    /** The skin generator writes into the skin folder: make it when missing. */
    public static void prepareGenerator() {
        // mkdirs also makes the app folder when it is missing.
        new File(getSkinDir(false)).mkdirs();
    }

    public static long getRandomSeed() {
        // System.nanoTime gives a different seed on each call.
        return System.nanoTime();
    }

    // ---- the keyboard's place, and the after-update dialog ----
    /** Where the keyboard's view stands: the horizontal position of the orientation, and the offset upwards. */
    static float getViewX() {
        // The horizontal position follows the current orientation of getContext().
        return isLandscape(getContext()) ? keyPosLandscape : keyPosPortrait;
    }

    static float getViewY() {
        // The upward offset is negated because the screen's y grows downwards.
        return -keyboardOffset;
    }

    /** The built-in vocabularies, which the after-update dialog offers to read again. */
    static String uploadSummary(Context c) {
        StringBuilder sb = new StringBuilder();
        try {
            // Every ".txt" in a name is removed and the names are joined by ", ": "en.txt" and
            // "ru.txt" give "en, ru".
            for (String name : c.getAssets().list("vocab"))
                sb.append(sb.length() == 0 ? "" : ", ").append(name.replace(".txt", ""));
        } catch (java.io.IOException e) {
            // no built-in vocabularies
        }
        // An empty vocab folder, or one that can't be listed, gives an empty string.
        return sb.toString();
    }

    /** After an update: the built-in word lists are read again (WordStore.reseed). */
    static void reloadDictionaries() {
        // Without a running service nothing is read again.
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.autoComplete.store().reseed();
    }
}
