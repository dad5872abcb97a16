/*
 * Handles a pick from the template editor's tag list. The picked entry's first line, plus
 * tag-specific scaffolding, replaces the current selection. Then either the cursor is placed
 * inside the new tag, or the list dialog is closed and a follow-up picker opens for commands,
 * layouts, the calc list, a backup file, a date format or symbols. Those follow-ups return -1
 * instead of 0, and all of them except the backup-file one also skip the keyboard refresh at the
 * end.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;
import com.landavio.ctrl.ThemeUtils;

import java.io.File;

final class InsertActionHandler extends DialogCallback {

    /**
     * The editor whose textField receives the tags and which opens the follow-up lists.
     */
    final TplEditorAct activity;

    /**
     * Tag entries, indexed by the picked position; only the text before the first newline is
     * inserted.
     */
    private final String[] entries;

    InsertActionHandler(final TplEditorAct activity, final String[] entries) {
        this.activity = activity;
        this.entries = entries;
    }

    @Override
    public final int invoke(final Object p1, final Object p2) {
        // A negative type changes nothing and returns 0.
        final int type = (Integer) p1;
        int result = 0;
        boolean refresh = true;

        if (type >= 0) {
            String str = this.entries[type];

            // An idx of 0 keeps the whole entry, so an entry that starts with a newline is
            // inserted in full, while "ab\ncd" becomes "ab".
            final int idx = str.indexOf("\n");
            if (idx > 0)
                str = str.substring(0, idx);

            // Types not listed here insert the first line unchanged. For example, type 22 turns a
            // line L into L[,t], and the later search puts the cursor after the first "[" at or
            // past the insertion point.
            switch (type) {
                case 13:
                    str = str + "\n" + "@SEARCH:" + "\n" + "@REPLACE:";
                    break;
                case 14:
                    str = str + "[0,0,0,.]";
                    break;
                case 17:
                    str = str + "[$st#]";
                    break;
                case 21:
                    str = str + "\n" + "@TITLE:" + "\n" + "@COLUMN:" + "\n" +
                          "$[0,t]" + "\n" + "$[0,t]" + "\n" + "$[0,t] ";
                    break;
                case 22:
                    str = str + "[,t]";
                    break;
                case 20:
                case 16:
                case 18:
                case 19:
                case 23:
                    str = str + "[]";
                    break;
                case 24:
                    str = str + "=";
                    break;
            }

            // The selection start can lie after the end when text is selected backwards, so
            // startIdx takes the smaller index and endIdx the larger.
            final int startIdx = Math.min(this.activity.textField.getSelectionStart(), this.activity.textField.getSelectionEnd());
            final int endIdx = Math.max(this.activity.textField.getSelectionStart(), this.activity.textField.getSelectionEnd());
            // Because startIdx is never above endIdx, the two conditions just pick startIdx and
            // endIdx, and an empty selection makes this a plain insert at the cursor.
            this.activity.textField.getText().replace(
                    startIdx < endIdx ? startIdx : endIdx,
                    endIdx < startIdx ? startIdx : endIdx, str);
            // Cursor placement and follow-up actions run after the replace, so the indexOf
            // searches see the new text.
            switch (type) {
                case 14:
                case 16:
                case 17:
                case 23:
                    final int q = this.activity.textField.getText().toString()
                            .indexOf("[", startIdx);
                    if (q >= 0)
                        this.activity.textField.setSelection(q + 1);
                    break;
                case 13:
                    // This searches from the insertion point, so the "@SEARCH:" just inserted
                    // is found. The 8 is the length of "@SEARCH:".
                    final int d = this.activity.textField.getText().toString()
                            .indexOf("@SEARCH:", startIdx);
                    if (d >= 0)
                        this.activity.textField.setSelection(d + 8);
                    break;
                case 21:
                    // The same rule applies here: the first "@TITLE:" from the insertion point is
                    // used, and 7 is its length.
                    final int s = this.activity.textField.getText().toString()
                            .indexOf("@TITLE:", startIdx);
                    if (s >= 0)
                        this.activity.textField.setSelection(s + 7);
                    break;
                // Type 24 leaves the cursor wherever the replace left it.
                case 24:
                    break;
                case 22:
                    final int cmds = this.activity.textField.getText()
                                             .toString().indexOf("[", startIdx);
                    if (cmds >= 0)
                        this.activity.textField.setSelection(cmds + 1);
                    // The -1 result and the skipped refresh are shared by every case that opens
                    // another picker, except 19, which still refreshes.
                    result = -1;
                    refresh = false;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    this.activity.showCommands();
                    break;
                case 18:
                    final int layoutsBracket = this.activity.textField.getText().toString()
                            .indexOf("[", startIdx + 1);
                    if (layoutsBracket >= 0)
                        this.activity.textField.setSelection(layoutsBracket + 1);
                    result = -1;
                    refresh = false;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    this.activity.showLayouts();
                    break;
                case 20:
                    final int calcBracket = this.activity.textField.getText()
                                              .toString().indexOf("[", startIdx + 1);
                    if (calcBracket >= 0)
                        this.activity.textField.setSelection(calcBracket + 1);
                    result = -1;
                    refresh = false;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    this.activity.showCalcList();
                    break;
                case 19:
                    final int backupBracket = this.activity.textField.getText()
                                              .toString().indexOf("[", startIdx + 1);
                    if (backupBracket >= 0)
                        this.activity.textField.setSelection(backupBracket + 1);
                    // The same backup directory serves as both the chooser's start folder and its
                    // basePath, so a chosen file is inserted relative to it.
                    final String backupDir = AppSettings.getAppDir() + "backup/";
                    final File dir = new File(backupDir);
                    final String title = TplEditorAct.current.getString(R.string.selection) + " " + TplEditorAct.current.getString(R.string.fi_file).toLowerCase();
                    result = -1;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    final FileBrowser chooser = new BackupFileChooser(this,
                            TplEditorAct.current, title,
                            FileBrowser.noFilter, FileBrowser.modeSelectFile, dir,
                            FileBrowser.defaultFlags, backupDir);
                    chooser.show();
                    break;
                case 4:
                    result = -1;
                    refresh = false;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    // The callback gets the same datetime_format resource list that the dialog
                    // shows, so a picked position maps to its entry.
                    final String[] timeFormats = this.activity.getResources()
                            .getStringArray(R.array.datetime_format);
                    DialogHelper.showItemDialog(TplEditorAct.current,
                            ThemeUtils.getEffectiveTheme(),
                            TplEditorAct.current
                                    .getString(R.string.datetime_format_title),
                            null, false, null,
                            this.activity.getResources().getStringArray(
                                            R.array.datetime_format),
                            -1, 2,
                            new ShortCodeInsertCallback(this.activity,
                                    timeFormats));
                    break;
                // Types 7 and 8 open the same symbol list.
                case 7:
                case 8:
                    result = -1;
                    refresh = false;
                    if (DialogHelper.dialog != null)
                        DialogHelper.dialog.dismiss();
                    final String[] symbols = this.activity.getResources()
                            .getStringArray(R.array.tpl_insertsymbol);
                    DialogHelper.showItemDialog(TplEditorAct.current,
                            ThemeUtils.getEffectiveTheme(),
                            TplEditorAct.current
                                    .getString(R.string.insertsymbol_title),
                            null, false, null, symbols, -1, 2,
                            new SymbolInsertCallback(this.activity, symbols));
                    break;
                // Every type without its own case, such as 0 or 1, lands here; a 6-character tag
                // inserted at 10 puts the cursor at 16.
                default:
                    // move cursor after inserted tag
                    this.activity.textField
                            .setSelection(str.length() + startIdx);
            }
            // Focus returns to the text field for every non-negative type, including those that
            // opened another dialog.
            this.activity.textField.requestFocus();
            // Cases 4, 7, 8, 18, 20 and 22 clear refresh, so only the other types refresh
            // ServiceJbKbd.instance.
            if (refresh)
                ServiceJbKbd.instance.refresh();
        }
        return result;
    }
}
