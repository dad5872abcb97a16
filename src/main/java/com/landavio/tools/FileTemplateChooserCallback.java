/*
 * Handles a pick from the language list built by EditorButtonListener; the picked position indexes
 * the same sorted code array shown in the dialog. If the open path names one of three built-in
 * templates, the chosen code is stored as that template's language, and for two of them the caret
 * returns to 0. Every pick then reloads the text and finishes the load, even for other files.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;

final class FileTemplateChooserCallback extends DialogCallback {
    private final String[] options;
    final EditorButtonListener owner;

    FileTemplateChooserCallback(EditorButtonListener owner, String[] options) {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public final int invoke(Object o, Object params) {
        int which = (Integer) o;
        if (owner.editor.filePath.contains("_desc_kbd.txt")) {
            AppSettings.setTemplateLang(TextEditorAct.inst, owner.editor.filePath, options[which]);
            owner.editor.editText.setSelection(0);
        } else {
            if (owner.editor.filePath.contains("_help_specinstructions.txt")) {
                AppSettings.setTemplateLang(TextEditorAct.inst, owner.editor.filePath, options[which]);
            } else {
                if (owner.editor.filePath.contains("_create_new_kbd.txt")) {
                    AppSettings.setTemplateLang(TextEditorAct.inst, owner.editor.filePath, options[which]);
                    owner.editor.editText.setSelection(0);
                }
            }
        }
        owner.editor.reloadText();
        AppSettings.finishLoad();
        return 0;
    }
}
