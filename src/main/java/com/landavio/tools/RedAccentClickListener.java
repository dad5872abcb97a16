/*
 * Copies the checkbox state into the first of the generator's colour entries; colorEntries must
 * keep red at index 0 for this to reach the red channel.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/** Accent on the red channel, as its box is checked. */
final class RedAccentClickListener implements View.OnClickListener {
    private final SkinGenerator generator;

    RedAccentClickListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onClick(View v) {
        generator.colorEntries.get(0).checked = ((CheckBox) v).isChecked();
    }
}
