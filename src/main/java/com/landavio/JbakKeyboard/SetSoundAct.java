/*
 * Lets the user pick a sound for each of ten key kinds and saves the choices. onCreate builds one
 * label and one spinner per AppSettings.keySounds entry, giving the spinners ids 1 to 10.
 * onBackPressed finds them by those ids, converts each position back to a sound value, and stores
 * all of them as one string under "key_sound_effect" before finishing. Stored values and spinner
 * positions differ, so checkSoundValue and checkButtonValue translate between them.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.ThemeUtils;

public class SetSoundAct extends Activity
{
  @Override
  protected void attachBaseContext(Context base)
  {
    super.attachBaseContext(ContextWrapper.wrap(base, AppSettings.language));
  }
	LinearLayout layout = null;
	Spinner spinner = null;
	private TextView createLabel(int labelStringId)
	{
		TextView tv = new TextView(this);
		tv.setTextColor(Color.GREEN);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(20);
		tv.setText(labelStringId);
		return tv;
	}
	/**
	 * Every spinner shares the R.array.setsound items and itemListener; its id is what
	 * onBackPressed later uses to find it.
	 */
	private Spinner createSpinner(int curval, int id)
	{
		Spinner s = new Spinner(this);
		s.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.setsound, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(adapter);
		s.setSelection(curval);
		s.setId(id);
		s.setOnItemSelectedListener(itemListener);
		return s;
	}
	AdapterView.OnItemSelectedListener itemListener = new SetSoundItemListener(this);
	// Maps a stored sound value to its position in the spinner list
	private static int checkSoundValue(int val)
	{
		// For example, stored 6 gives position 5, and checkButtonValue turns position 5 back into
		// 6. Values without a case, including 5, show position 0.
		switch (val) {
		case 1:
			return 3;
		case 2:
			return 4;
		case 3:
			return 1;
		case 4:
			return 2;
		case 6:
			return 5;
		case 7:
			return 7;
		case 8:
			return 6;
		default:
			return 0;
		}
	}
	// Maps a spinner position back to the stored sound value
	static int checkButtonValue(int val)
	{
		// Inverse of checkSoundValue for positions 1 to 7; position 0 and any other value store 0.
		switch (val) {
		case 1:
			return 3;
		case 2:
			return 4;
		case 3:
			return 1;
		case 4:
			return 2;
		case 5:
			return 6;
		case 6:
			return 8;
		case 7:
			return 7;
		default:
			return 0;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate and setContentView so that views are inflated
		// with it.
		setTheme(ThemeUtils.currentTheme);
		setTitle(R.string.ssact_title);
		super.onCreate(savedInstanceState);

        ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		setContentView(R.layout.setsound);

		layout = (LinearLayout) findViewById(R.id.ss_ll);

		int val;

		// Spinner id i holds keySounds[i - 1], and onBackPressed writes it back under key i - 1.
		layout.addView(createLabel(R.string.ssact_key_symb));
		val = checkSoundValue(AppSettings.keySounds[0]);
		layout.addView(createSpinner(val, 1));

		layout.addView(createLabel(R.string.ssact_key_left));
		val = checkSoundValue(AppSettings.keySounds[1]);
		layout.addView(createSpinner(val, 2));

		layout.addView(createLabel(R.string.ssact_key_right));
		val = checkSoundValue(AppSettings.keySounds[2]);
		layout.addView(createSpinner(val, 3));

		layout.addView(createLabel(R.string.ssact_key_up));
		val = checkSoundValue(AppSettings.keySounds[3]);
		layout.addView(createSpinner(val, 4));

		layout.addView(createLabel(R.string.ssact_key_down));
		val = checkSoundValue(AppSettings.keySounds[4]);
		layout.addView(createSpinner(val, 5));

		layout.addView(createLabel(R.string.ssact_key_space));
		val = checkSoundValue(AppSettings.keySounds[5]);
		layout.addView(createSpinner(val, 6));

		layout.addView(createLabel(R.string.ssact_key_enter));
		val = checkSoundValue(AppSettings.keySounds[6]);
		layout.addView(createSpinner(val, 7));

		layout.addView(createLabel(R.string.ssact_key_backspace));
		val = checkSoundValue(AppSettings.keySounds[7]);
		layout.addView(createSpinner(val, 8));

		layout.addView(createLabel(R.string.ssact_key_delete));
		val = checkSoundValue(AppSettings.keySounds[8]);
		layout.addView(createSpinner(val, 9));

		layout.addView(createLabel(R.string.ssact_key_shift));
		val = checkSoundValue(AppSettings.keySounds[9]);
		layout.addView(createSpinner(val, 10));
		KeyboardState.reset();
	}
	@Override
	public void onBackPressed()
	{
		String s = "";
		int val = 0;

		if (layout != null) {
			// The loop bound is the child count, which is at least 20 with a label before each
			// spinner, so every id from 1 to 10 is reached. Ids where nothing is found are
			// skipped.
			for (int i = 1; i <= layout.getChildCount(); i++) {
				spinner = null;
				spinner = (Spinner)layout.findViewById(i);
				if (spinner != null) {
					val = spinner.getSelectedItemPosition();
					val = checkButtonValue(val);
					// Builds text such as "0=6;1=0;" for sound values 6 and 0 in the first two
					// spinners.
					s += (i - 1) + "=" + val + ";";
				}
			}
			SharedPreferences pref = AppSettings.getPreferences();
			pref.edit().putString("key_sound_effect", s).commit();
		}
		finish();
	}
}
