/*
 * Stores the spinner position directly as the generator's skinTypeIndex, so the spinner's item
 * order must match those index meanings. When the selection is cleared, the last index stays
 * unchanged.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.AdapterView;

/** The darkness type of the next skin: 0 any, 1 very dark, 2 dark, 3 light, 4 very light. */
final class SkinTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final SkinGenerator generator;

    SkinTypeSelectedListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        generator.skinTypeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
