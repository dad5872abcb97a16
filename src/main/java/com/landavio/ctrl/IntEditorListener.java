/*
 * Called from IntEditor.setValue whenever the clamped value differs from the old one.
 */
package com.landavio.ctrl;

/** Told when the value of an IntEditor is changed by its buttons. */
public interface IntEditorListener {
    void onValueChanged(IntEditor editor);
}
