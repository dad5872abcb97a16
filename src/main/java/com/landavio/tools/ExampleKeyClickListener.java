/*
 * Forwards any click on a preview key straight to generateSkin, the same call the start button
 * makes in SkinGeneratorClickListener.
 */
package com.landavio.tools;

import android.view.View;

/** A tap on a key of the preview makes the next skin, as the start button does. */
final class ExampleKeyClickListener implements View.OnClickListener {
    private final SkinGenerator generator;

    ExampleKeyClickListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onClick(View v) {
        generator.generateSkin();
    }
}
