/*
 * Keeps the editor's selectedPosition equal to the latest selected spinner index; when the
 * selection is cleared, onNothingSelected leaves the old index in place.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerPositionListener implements AdapterView.OnItemSelectedListener {
    final TextEditorAct editor;

    SpinnerPositionListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        editor.selectedPosition = position;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
