/*
 * Feeds seek-bar movement into the picker's color channels.
 */
package com.landavio.JbakKeyboard;

import android.widget.SeekBar;

final class ColorPickerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
 final ColorPicker picker;
 
 ColorPickerSeekBarListener(ColorPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar){
		picker.setChannelFromBar(seekBar);
	}
	@Override
	public final void onStartTrackingTouch( SeekBar seekBar){}
	@Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Runs for every progress change, including setProgress calls since fromUser is ignored,
        // and again on release.
        picker.setChannelFromBar(seekBar);
    }

}
