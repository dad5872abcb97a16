/*
 * Records fontSizeValues at the selected spinner position as chosenFontSize, so spinner items must
 * follow that array's order; clearing the selection keeps the last value.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

final class FontSizeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TextEditorAct editor;

    FontSizeSpinnerListener(TextEditorAct editor) {
        this.editor = editor;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        editor.chosenFontSize = editor.fontSizeValues[position];
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
