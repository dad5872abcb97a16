/*
 * Forwards each click on the auto-size checkbox to the owner, passing the box's new checked state
 * so that setAutoSizeEnabled shows or hides the max-size field to match.
 */
package com.landavio.tools;

import android.view.View;
import android.widget.CheckBox;

/**
 * Показ/скрытие поля максимального размера по флажку.
 */
final class AutoSizeCheckListener implements android.view.View.OnClickListener
{
    final SaveCharsRangeDialog owner;

    AutoSizeCheckListener(SaveCharsRangeDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        boolean isChecked=((CheckBox)v).isChecked();
        owner.setAutoSizeEnabled(isChecked);
    }
}
