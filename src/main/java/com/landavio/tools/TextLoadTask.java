/*
 * Picks where the editor's text comes from and puts it into the EditText. editor.flags and
 * filePath choose the source: with flag 64, text carried inside the path string, a file, or a
 * content URI; with flag 16, filePath itself; otherwise a built-in asset, the path string as text,
 * or with flag 8 text from the keyboard. Loaded text is set, caret tasks are posted, and both the
 * normal and the error path end with afterLoad and finishLoad.
 */
package com.landavio.tools;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.JbKbdKeyboard;
import com.landavio.JbakKeyboard.JbKbdKey;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ViewStyler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class TextLoadTask implements Runnable {
    final TextEditorAct editor;

    TextLoadTask(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        int dataLen;
        String content;
        // keyText stays null unless flag 8 finds pending text or a key, and null content leads to
        // the hint branch below.
        String keyText = null;

        String pathStr = editor.filePath;
        String lines = pathStr;
        try {

            // A null path is treated as empty so the startsWith and contains checks cannot throw.
            if (lines == null) {
                lines = "";
            }

            if (AppSettings.hasFlag(editor.flags, 64)) {
                if (editor.resolver == null) {
                    // Here the path string itself holds the text after textPrefix. Only its first
                    // 500 chars are searched for textSeparator; if the separator starts past index
                    // 0, the text begins right after it, otherwise right after the prefix. A
                    // one-char separator at index 7 makes the text start at index 8.
                    if (lines.startsWith(TextEditorAct.textPrefix)) {
                        content = lines.substring(0, lines.length() >= 500 ? 500 : lines.length());
                        dataLen = TextEditorAct.textPrefix.length();
                        content.indexOf(TextEditorAct.textSeparator);
                        if (content.indexOf(TextEditorAct.textSeparator) > 0) {
                            dataLen = TextEditorAct.textSeparator.length() + content.indexOf(TextEditorAct.textSeparator);
                        }
                        content = lines.substring(dataLen);
                    } else {
                        content = AppSettings.readFile(new File(lines));
                    }
                } else {
                    dataLen = 0;
                    byte[] data = null;
                    // try-with-resources closes the stream. An IOException shows an error toast
                    // and leaves data null, which makes content null and sends the load to the
                    // empty-text branch.
                    try (InputStream is = editor.resolver.openInputStream(editor.uri)) {
                        data = AppSettings.readAll(is);
                        // skip the UTF-8 byte order mark
                        if (data.length > 3 && data[0] == -17 && data[1] == -69 && data[2] == -65) {
                            dataLen = 3;
                        }
                    } catch (IOException ioe) {
                        AppSettings.showToast(editor, R.string.error);
                    }
                    if (data != null) {
                        // The bytes are decoded with the platform default charset (UTF-8 on
                        // Android), skipping the first 3 when dataLen was set.
                        content = new String(data, dataLen, data.length - dataLen);
                    } else {
                        content = null;
                    }
                }
            } else if (AppSettings.hasFlag(editor.flags, 16)) {
                // With flag 16, the filePath string is itself the text to edit.
                content = editor.filePath;
            } else {
                String ss;
                // Built-in templates are matched by substring in the path. The first three set
                // flag 512 and read the asset named by getAssetName, and only the _desc_kbd one
                // switches the editor to ViewStyler's typeface; the diary file reads the asset
                // named by the path itself and leaves flags alone.
                if (lines.contains("_desc_kbd.txt")) {
                    editor.flags |= 512;
                    lines = AppSettings.getAssetName(TextEditorAct.inst, "_desc_kbd.txt");
                    ss = TextEditorAct.normalizeText(AppSettings.readAsset(TextEditorAct.inst, lines));
                    editor.editText.setTypeface(ViewStyler.typeface);
                    content = ss;
                } else {
                    if (lines.contains("_create_new_kbd.txt")) {
                        editor.flags |= 512;
                        lines = AppSettings.getAssetName(TextEditorAct.inst, "_create_new_kbd.txt");
                        ss = TextEditorAct.normalizeText(AppSettings.readAsset(TextEditorAct.inst, lines));
                        content = ss;
                    } else {
                        if (lines.contains("_help_specinstructions.txt")) {
                            editor.flags |= 512;
                            lines = AppSettings.getAssetName(TextEditorAct.inst, "_help_specinstructions.txt");
                            ss = TextEditorAct.normalizeText(AppSettings.readAsset(TextEditorAct.inst, lines));
                            content = ss;
                        } else {
                            if (lines.contains("_diary.txt")) {
                                ss = TextEditorAct.normalizeText(AppSettings.readAsset(TextEditorAct.inst, lines));
                                content = ss;
                            } else {
                                // Any other non-empty path string is used as the text itself.
                                if (lines != null && lines.length() > 0) {
                                    content = lines;
                                } else if (AppSettings.hasFlag(editor.flags, 8)) {
                                    if (AppSettings.pendingText != null && AppSettings.pendingText.length() > 0) {
                                        keyText = AppSettings.pendingText;
                                    } else {
                                        JbKbdKeyboard kayboard = AppSettings.getCurrentKeyboard();
                                        if (kayboard != null) {
                                            JbKbdKey key = kayboard.findSpecialKey();
                                            if (key != null)
                                                keyText = key.text.toString();
                                            else
                                                key = kayboard.findKeyByCode(-514);
                                            if (key != null)
                                                keyText = key.text.toString();
                                        }
                                    }
                                    AppSettings.pendingText = null;
                                    content = keyText;
                                } else {
                                    content = null;
                                }
                            }
                        }
                    }
                }
            }
            // Null or empty content only hides the info view and sets a hint; setText is not
            // called, so the field's existing text is not replaced.
            if (content == null || content.isEmpty()) {
                editor.infoView = (TextView) editor.rootView.findViewById(R.id.desc_btn_sellang);
                editor.infoView.setVisibility(View.GONE);
                editor.editText.setHint(R.string.et_hint);
            } else {
                // For a _desc_kbd path shorter than 200 chars whose content contains
                // lastEditedLabel anywhere, everything up to and including the first newline is
                // dropped, so "a\nb" becomes "b".
                if (lines.length() < 200 && lines.contains("_desc_kbd.txt")) {
                    if (content.indexOf(TextEditorAct.lastEditedLabel) >= 0) {
                        dataLen = content.indexOf("\n");
                        if (dataLen >= 0) {
                            content = content.substring(dataLen + 1);
                        }
                    }
                }
                if (content == null) {
                    content = "";
                }
                // With flag 512, set above for the templates or already present, the text goes to
                // buildContents, and the sta_content menu item is shown only when editor.contents
                // is non-empty; TextEditorAct.menu must be set by this point.
                if (AppSettings.hasFlag(editor.flags, 512)) {
                    editor.buildContents(content);
                    if (editor.contents.size() > 0) {
                        MenuItem item = TextEditorAct.menu.findItem(R.id.sta_content);
                        if (item != null) {
                            item.setVisible(true);
                        }
                    }
                }
                // modified is set false after setText, leaving freshly loaded text unmarked, and
                // EditorFocusTask runs 500 ms later.
                editor.editText.setText(content);
                editor.editText.setCursorVisible(true);
                editor.editText.postDelayed(new EditorFocusTask(this), 500L);
                editor.modified = false;
                editor.afterTextSet();
            }
            if (editor.searchInitialized) {
                editor.hideSearchPanel();
            }
            editor.afterLoad();
            // A saved cursor position is clamped to the text length, so 120 on a 90-char text
            // becomes 90, and CursorRestoreTask applies it later on the view's queue.
            if (TextEditorAct.cursorPos >= 0) {
                int maxLen = editor.editText.length();
                if (TextEditorAct.cursorPos > maxLen) {
                    TextEditorAct.cursorPos = maxLen;
                }
                editor.editText.post(new CursorRestoreTask(this));
            }
            AppSettings.finishLoad();
        } catch (Throwable e) {
            // a failed load still ends: the progress goes and the user is told
            editor.afterLoad();
            AppSettings.finishLoad();
            // The error toast is skipped when the activity is already finishing.
            if (!editor.isFinishing())
                AppSettings.showToast(editor, R.string.error);
        }
    }
}
