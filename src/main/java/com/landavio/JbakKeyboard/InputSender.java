/*
 * Keeps one folder of templates or calculator programs and types their text. A sender collects
 * text in pending, and the static flush types the pending text of whichever sender is the static
 * instance, then forgets that sender. showFolder lists the folder, and picks reach pick, which
 * types a file, opens a subfolder as a new sender, or starts TplEditorAct through edit. Creating a
 * sender, pick and edit all overwrite the static instance, so flush and the editor see the last
 * one made or used.
 */
package com.landavio.JbakKeyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.landavio.Dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The template store and text sender. Texts given to sendText() wait in the sender that was created
 * last until flush() types them. As a store it stands for one folder of templates (mode 1) or of
 * calculator programs (mode 2): showFolder() lists it to pick from, and the template editor
 * (TplEditorAct) works on its editFile.
 */
public final class InputSender {
    /** The sender that holds the waiting text, or the store the template editor works on. */
    static InputSender instance;
    /** A text is being typed. */
    static boolean busy;
    /** The key being processed comes from the text window's toolbar. */
    public static boolean fromEditor;
    /** Where the key being processed comes from, when not from a finger on the keyboard: a held
     *  template key or a panel button (programmaticInput), a repeating toolbar key (autoRepeat), the
     *  scroll panel (internal), a panel key sending one character (forceSend). */
    static boolean programmaticInput, autoRepeat, internal, forceSend;
    /** Cleared with currentText when the clipboard menu closes. */
    static boolean suspended;
    /** 1: templates, 2: calculator programs; set by each new sender. */
    static int mode = 1;
    static int subMode = 0;
    /** In mode 2 the editor saves (1) or loads (2) a program. */
    static int calcAction = 0;
    /** The templates' folder, under the app's folder; template paths are relative to it. */
    static final String templatesFolder = "templates";
    /** The calculator programs' folder, under the app's folder. */
    static final String programsFolder = "calc";
    /** The text offered first in the clipboard list, or null. */
    static String currentText = null;
    /** The sender whose folder list is shown, for reload(). */
    private static InputSender shown = null;
    /**
     * The dialog of the shown list; a long press and reload both dismiss it.
     */
    private static AlertDialog listDialog = null;

    private final StringBuilder pending = new StringBuilder();
    /** The folder this sender stands for. */
    File currentDir;
    /** Position of the edited entry in the folder's list, -1 for none. */
    int currentPos = -1;
    /** The file or folder the template editor works on; null for a new one. */
    File editFile = null;
    /** The editor works on a folder: it makes one, or renames editFile. */
    private boolean folder = false;
    /**
     * The listed folder's entries in display order, so a list position indexes this array
     * directly.
     */
    private File[] entries = new File[0];

    /** mode 1 sends templates, 2 calculator programs; path names a folder (absolute, or relative to
     *  the mode's folder), or is null for the mode's folder itself. */
    InputSender(int mode, int subMode, String path) {
        InputSender.mode = mode;
        InputSender.subMode = subMode;
        String root = getFolder(mode != 2);
        // For example, the path "work" becomes the folder work under the mode's folder, while an
        // absolute path is taken as it is.
        currentDir = path == null ? new File(root) : path.startsWith("/") ? new File(path) : new File(root, path);
        // The new sender becomes the current one at once, replacing any earlier sender that still
        // held waiting text.
        instance = this;
    }

    /** The templates' folder, or else the calculator programs' folder; made when it is missing. */
    static String getFolder(boolean templates) {
        File dir = new File(AppSettings.getAppDir() + (templates ? templatesFolder : programsFolder));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    void sendText(String text) {
        // Text only waits here; nothing is typed until flush runs while this sender is instance.
        if (text != null)
            pending.append(text);
    }

    /** Types the waiting text into the editor. */
    static void flush() {
        InputSender sender = instance;
        // instance is taken and cleared before typing, so the same text can't be typed twice; with
        // no service running, nothing is typed.
        instance = null;
        if (sender == null || ServiceJbKbd.instance == null)
            return;
        // busy is set only while onText runs, and the finally block clears it even when typing
        // throws.
        busy = true;
        try {
            ServiceJbKbd.instance.onText(sender.pending.toString());
            sender.pending.setLength(0);
        } finally {
            busy = false;
        }
    }

    /** The text offered first in the clipboard list; clear takes it away. */
    static String getCurrentText(boolean clear) {
        String s = currentText;
        if (clear)
            currentText = null;
        return s;
    }

    /** Lists the folder: a folder opens, a file is typed, a long press edits; the last two rows make
     *  a new template or folder. */
    void showFolder() {
        entries = currentDir.listFiles();
        // listFiles gives null for a folder that can't be read, and then only the two extra rows
        // are listed.
        if (entries == null)
            entries = new File[0];
        Arrays.sort(entries, new FileComparator());
        Context c = AppSettings.getContext();
        ArrayList<String> names = new ArrayList<String>();
        for (File f : entries)
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        // The two extra rows sit at positions entries.length and entries.length + 1, which pick
        // relies on.
        names.add("+ " + c.getString(R.string.tpl_new_template));
        names.add("+ " + c.getString(R.string.tpl_new_folder));
        shown = this;
        listDialog = DialogHelper.showListDialog(c, new ArrayAdapter<String>(c, android.R.layout.simple_list_item_1, names),
                currentDir.getName(), new TemplatePickCallback(this));
        listDialog.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long presses on the two extra rows are not consumed; a long press on an entry
                // opens it in the editor and keeps its position in currentPos.
                if (position >= entries.length)
                    return false;
                listDialog.dismiss();
                currentPos = position;
                edit(entries[position], false);
                return true;
            }
        });
    }

    /** A pick from the folder list: a template is typed (a calculator program opens in the editor), a folder
     *  is listed, the last rows open the editor. */
    void pick(int position) {
        if (position < 0)
            return;
        if (position >= entries.length) {
            // With 3 entries, position 3 makes a new template and position 4 makes a new folder.
            edit(null, position > entries.length);
        } else if (entries[position].isDirectory()) {
            new InputSender(mode, subMode, entries[position].getAbsolutePath()).showFolder();
        } else if (mode == 2) {
            edit(entries[position], false);
        } else {
            // This sender becomes instance so that flush types its own pending text, which is also
            // added to the recent texts.
            instance = this;
            sendText(AppSettings.readFile(entries[position]));
            AppSettings.addRecentText(pending.toString());
            flush();
        }
    }

    /** Shows the listed folder again, after a template was added to it. */
    static void reload() {
        // Does nothing unless the list is still showing; otherwise the dialog is rebuilt so the
        // new entries appear.
        if (shown != null && listDialog != null && listDialog.isShowing()) {
            listDialog.dismiss();
            shown.showFolder();
        }
    }

    /** Opens the template editor on the file or folder (null: a new one; newFolder: a folder). */
    void edit(File file, boolean newFolder) {
        editFile = file;
        // A null file with newFolder false means a new template; an existing folder is also edited
        // in folder mode.
        folder = newFolder || file != null && file.isDirectory();
        // The editor finds this store through instance, so instance must be set before the
        // activity starts.
        instance = this;
        Context c = AppSettings.getContext();
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
        // activity.
        c.startActivity(new Intent(c, TplEditorAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    boolean isNewFolder() {
        return folder;
    }

    /** Writes the template (or, in mode 2, the program name.calc) into the folder; an edited file
     *  saved under a new name is renamed. */
    void save(String name, String text) {
        // In mode 2 the name gets .calc, so "sum" is saved as sum.calc.
        File f = new File(currentDir, mode == 2 ? name + ".calc" : name);
        // Saving an edited file under another name removes the old file, so the save acts as a
        // rename.
        if (editFile != null && editFile.isFile() && !editFile.equals(f))
            editFile.delete();
        // editFile moves to the new file only when the save succeeds.
        if (AppSettings.saveFile(f.getAbsolutePath(), text))
            editFile = f;
    }

    /** Deletes the edited template, or the edited folder with all it holds. */
    void deleteFile() {
        if (editFile != null)
            delete(editFile);
        editFile = null;
    }

    private static void delete(File f) {
        // Children are deleted first, because File.delete only removes a folder that is empty.
        File[] inner = f.listFiles();
        if (inner != null)
            for (File g : inner)
                delete(g);
        f.delete();
    }

    /** Makes the folder name of this folder the hotkey's folder; "" takes the hotkey's folder away. */
    void applyText(String name) {
        if (ServiceJbKbd.instance != null)
            ServiceJbKbd.instance.hotkeyPath = name.length() == 0 ? "" : currentDir + "/" + name;
    }

    /** The editor is done with this store. */
    void close() {
        // Only the current instance is cleared, so closing an older store leaves a newer one in
        // place.
        if (instance == this)
            instance = null;
    }
}
