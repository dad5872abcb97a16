/*
 * Copies the checkbox state into the generator's third colour entry, so colorEntries must keep
 * red, green and blue at indices 0, 1 and 2.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/** Accent on the blue channel, as its box is checked. */
final class BlueAccentClickListener implements View.OnClickListener {
    private final SkinGenerator generator;

    BlueAccentClickListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onClick(View v) {
        generator.colorEntries.get(2).checked = ((CheckBox) v).isChecked();
    }
}
