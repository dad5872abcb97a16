/*
 * Copies the checkbox state into the generator's second colour entry, so green must stay at index
 * 1 of colorEntries, after red and before blue.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/** Accent on the green channel, as its box is checked. */
final class GreenAccentClickListener implements View.OnClickListener {
    private final SkinGenerator generator;

    GreenAccentClickListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onClick(View v) {
        generator.colorEntries.get(1).checked = ((CheckBox) v).isChecked();
    }
}
