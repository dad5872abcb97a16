/*
 * Lets the user mix a colour with three sliders, showing it as a hex ARGB string and as the text
 * colour of a sample label, and copies that string to the clipboard. onCreate attaches this
 * activity as listener to all three SeekBars and draws the starting values. Each progress change
 * and each end of a drag reads all three bars again and redraws both views. The hex label is the
 * shared state that onClickCopy reads back by id.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

public class AboutActivity2 extends Activity implements SeekBar.OnSeekBarChangeListener{
   /**
    * Shows the hex string; onClickCopy reads it again through the same view id.
    */
   private TextView hexText;
   private TextView rgbText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about2);
		SeekBar s1 = (SeekBar) findViewById(R.id.seekBar1);
		s1.setOnSeekBarChangeListener(this);
		SeekBar s2 = (SeekBar) findViewById(R.id.seekBar2);
		s2.setOnSeekBarChangeListener(this);
		SeekBar s3 = (SeekBar) findViewById(R.id.seekBar3);
		s3.setOnSeekBarChangeListener(this);
		hexText=(TextView) findViewById(R.id.textView4);
		// Each progress becomes two hex digits after a fixed opaque alpha, e.g. 255, 128, 0 gives
		// "0xffff8000"; values above 255 would add digits.
		hexText.setText(String.format("0xff%02x%02x%02x", s1.getProgress(), s2.getProgress(), s3.getProgress()));
        rgbText = (TextView) findViewById(R.id.textViewRGB);
        // Color.rgb fills in full alpha, so the sample matches the "ff" prefix of the hex text.
        rgbText.setTextColor(Color.rgb(s1.getProgress(), s2.getProgress(), s3.getProgress()));
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		hexText.setText(String.valueOf(seekBar.getProgress()));
		SeekBar s1 = (SeekBar) findViewById(R.id.seekBar1);
		s1.setOnSeekBarChangeListener(this);
		SeekBar s2 = (SeekBar) findViewById(R.id.seekBar2);
		s2.setOnSeekBarChangeListener(this);
		SeekBar s3 = (SeekBar) findViewById(R.id.seekBar3);
		s3.setOnSeekBarChangeListener(this);
		// All three bars are read, not only the one that moved, so the text always shows the whole
		// colour.
		hexText.setText(String.format("0xff%02x%02x%02x", s1.getProgress(), s2.getProgress(), s3.getProgress()));
		rgbText.setTextColor(Color.rgb(s1.getProgress(), s2.getProgress(), s3.getProgress()));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		hexText.setText(String.valueOf(seekBar.getProgress()));
		SeekBar s1 = (SeekBar) findViewById(R.id.seekBar1);
		s1.setOnSeekBarChangeListener(this);
		SeekBar s2 = (SeekBar) findViewById(R.id.seekBar2);
		s2.setOnSeekBarChangeListener(this);
		SeekBar s3 = (SeekBar) findViewById(R.id.seekBar3);
		s3.setOnSeekBarChangeListener(this);
		// Redraws once more when the drag ends, using the same code as a progress change.
		hexText.setText(String.format("0xff%02x%02x%02x", s1.getProgress(), s2.getProgress(), s3.getProgress()));
		rgbText.setTextColor(Color.rgb(s1.getProgress(), s2.getProgress(), s3.getProgress()));
	}
	
	public void onClickCopy(View v)
	{
		TextView txt = (TextView)findViewById(R.id.textView4);
		String txt2 = txt.getText().toString();
	      // ClipData and android.content.ClipboardManager exist only from API 11, so older devices
	      // use the text-based clipboard.
	      if(Build.VERSION.SDK_INT >= 11)
          {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("label", txt2);
            clipboard.setPrimaryClip(clip);
          }
          else{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(txt2);
          }
	      // The toast reuses the copy menu label as its message.
	      AppSettings.showToast(getString(R.string.menu_copy));
	}
	
	
}
