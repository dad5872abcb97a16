/*
 * Dispatches the generator screen's clicks by view id to generateSkin, markSaved,
 * showAccentDialog, a preference write or the help message; ids it does not know are ignored.
 */
package com.landavio.tools;

import android.view.View;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;

/** The generator's buttons: start makes a skin, save keeps it, accent chooses channels, the box picks the naming, help explains. */
final class SkinGeneratorClickListener implements View.OnClickListener {
    private final SkinGenerator generator;

    SkinGeneratorClickListener(SkinGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sg_tv_start) {
            generator.generateSkin();
        } else if (id == R.id.sg_tv_save) {
            SkinGenerator.markSaved(generator);
        } else if (id == R.id.sg_accent) {
            SkinGenerator.showAccentDialog(generator);
        } else if (id == R.id.sg_cb_max_name) {
            // The stored value is read from generator.maxNameCheckBox rather than from v, and
            // commit writes it before the handler returns.
            AppSettings.getPreferences().edit().putBoolean("skin_generator_new_name", generator.maxNameCheckBox.isChecked()).commit();
        } else if (id == R.id.sg_tv_help) {
            com.landavio.Dialog.DialogHelper.showMessageDialog(generator.activity, generator.activity.getString(R.string.sg_help), false);
        }
    }
}
