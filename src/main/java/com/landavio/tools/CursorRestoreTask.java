/*
 * Moves the caret to the static cursorPos saved on TextEditorAct, resets it to -1 so the restore
 * happens only once, and shows the cursor; TextLoadTask clamps cursorPos to the text length before
 * posting it.
 */
package com.landavio.tools;

final class CursorRestoreTask implements Runnable {
    final TextLoadTask loader;

    CursorRestoreTask(TextLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.editor.editText.setSelection(TextEditorAct.cursorPos);
        TextEditorAct.cursorPos = -1;
        loader.editor.editText.setCursorVisible(true);
    }
}
