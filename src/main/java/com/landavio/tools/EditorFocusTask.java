/*
 * Runs 500 ms after TextLoadTask sets new text: it focuses the editor and puts the caret at offset
 * 0, ignoring anything either call throws.
 */
package com.landavio.tools;

final class EditorFocusTask implements Runnable {
    final TextLoadTask loader;

    EditorFocusTask(TextLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        try {
            loader.editor.editText.requestFocus();
            loader.editor.editText.setSelection(0);
        } catch (Throwable throwable) {
        }
    }
}
