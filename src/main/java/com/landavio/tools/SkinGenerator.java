/*
 * Builds and shows a dialog that generates random keyboard skin files, previews each one on sample
 * keys, and deletes the generated files the user did not save. The constructor inflates the
 * layout, loads the two font styles and the three color-accent entries, wires the listeners and
 * opens the dialog. generateSkin picks a file name, writes a randomized skin into the skin
 * directory, records it in skinFiles and points the kbd_skin_path preference at it. refreshExample
 * then rebuilds the preview from the reloaded keyboard view. applyAction ends the session: action
 * 1 hands the current skin to an open constructor screen, and action 2 writes back the path read
 * at construction.
 */
package com.landavio.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.InputState;
import com.landavio.JbakKeyboard.JbKbdView;
import com.landavio.JbakKeyboard.KeyboardFile;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import com.landavio.graphics.BackgroundSpec;
import com.landavio.image.Callback;
import com.landavio.ctrl.FontSettings;
import com.landavio.ctrl.ViewStyler;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public final class SkinGenerator {
	/**
	 * Static, and reset to null by applyAction; no other shown code reads or writes it.
	 */
	static InputState inputState = null;
	/**
	 * Holds red, green and blue in that order once loadColorEntries has run. randomColor and
	 * showAccentDialog index 0, 1 and 2 directly, so the list must hold at least three entries
	 * before either runs.
	 */
	ArrayList<ColorEntry> colorEntries = new ArrayList<ColorEntry>();
	int skinTypeSaved = 0;
	/**
	 * Spinner position 0 to 4, passed as the type to writeSkinFile and randomColor. 0 ("all")
	 * takes the default branch, where every channel ranges over 0 to 255.
	 */
	int skinTypeIndex = 0;
	/**
	 * Every skin file generated in this session. A non-empty list enables the save button, and
	 * applyAction deletes each entry whose saved flag is still false.
	 */
	public ArrayList<SkinFileEntry> skinFiles = new ArrayList<SkinFileEntry>();
	int fontSizeSaved = 0;
	/**
	 * The kbd_skin_path value read at construction, written back by action 2 of applyAction to
	 * undo the preview switches that saveCurrentSkinPath makes.
	 */
	String skinPath = null;
	SkinFileEntry currentSkinFile = null;
	/**
	 * Prepended unchanged to every file that writeSkinFile writes.
	 */
	String skinHeader = "// Created Skin generator v1.1\n// For use recommended:\n// landavio keyboard 2.39.01+\n\n";
    TextView exampleNameView = null;
    Button saveButton = null;
    Button accentButton = null;
    CheckBox maxNameCheckBox = null;
    /**
     * Minimum width for the preview keys. When it is 0, createExampleKey keeps its own minimum of
     * 50.
     */
    int exampleMinWidth = 10;
    FontSettings mainFontStyle = null;
    FontSettings secondFontStyle = null;
    JbKbdView keyboardView = null;
    Activity activity = null;
    /**
     * Set by the constructor and cleared by applyAction. refreshExample builds its keys through
     * it, so refreshExample must not run after applyAction.
     */
    SkinGenerator self = null;
    View rootView;
    ContextThemeWrapper ctw = null;
    /**
     * One listener shared by the help view, the start, accent and save buttons, the name checkbox
     * and the four side thumbs of the preview.
     */
    View.OnClickListener clickAction = new SkinGeneratorClickListener(this);
	String currentSkinName;
	int fontSize;
	LinearLayout exampleMainLayout;
	LinearLayout exampleKbdLayout;
	LinearLayout example1LineLayout;
	LinearLayout example2LineLayout;

			
    public SkinGenerator(Activity act)
    {
		skinFiles.clear();
		self = this;
		activity = act;
		// Default "4" when no path is stored. The same default is used when refreshExample reads
		// the preference.
		skinPath = AppSettings.getPreferences().getString("kbd_skin_path", "4");
        keyboardView = AppSettings.getKeyboardView();
        if ( ViewStyler.typeface == null )
            new ViewStyler(activity);
		AppSettings.init();
        LayoutInflater inflater = activity.getLayoutInflater();
		rootView = inflater.inflate(R.layout.skin_generator, null);
		// keyboardView may be null or unready here; any failure falls back to 0. For example, a
		// keyHeight of 120 gives preview keys at least 60 wide.
		try
		{
			exampleMinWidth = keyboardView.keyHeight / 2; // half a key's height of the keyboard
		}
		catch (Throwable e)
		{
			exampleMinWidth = 0;
		}
		mainFontStyle = new FontSettings();
		mainFontStyle.loadFromPreference("pMainFont");
		secondFontStyle = new FontSettings();
		secondFontStyle.loadFromPreference("pSecondFont");
		currentSkinName = null;
		fontSize = 0;
		// Both start at 0, the "all" entry, so the first skin uses the unrestricted color range.
		skinTypeIndex = (skinTypeSaved = 0);
		ctw = new ContextThemeWrapper(activity, android.R.style.Widget_Button_Small);
		TextView b1 = (TextView) rootView.findViewById(R.id.sg_tv_title);
		String s = activity.getString(R.string.sg_title);
		b1.setText(s+"");
		Spinner spinner = (Spinner)rootView.findViewById(R.id.sg_spinner_skin_type);
		// The position in this array becomes the skin type. Index 1 is very dark and index 4 is
		// very light, which matches the bands in randomColor: type 1 draws background channels
		// from 0 to 63 and text channels from 192 to 255.
		String[] texts = new String[] { activity.getString(R.string.all),
				activity.getString(R.string.sg_type_skin_very_dark),
				activity.getString(R.string.type_skins_cat2),
				activity.getString(R.string.type_skins_cat1),
				activity.getString(R.string.sg_type_skin_very_light),
				};
		ArrayAdapter adapter = new ArrayAdapter(activity,
				android.R.layout.simple_spinner_item, texts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(skinTypeIndex);
		spinner.setOnItemSelectedListener(new SkinTypeSelectedListener(this));
		TextView b2 = (TextView) rootView.findViewById(R.id.sg_tv_generation);
		ViewStyler.setIcon(b2, new char[]{});
		b2.setTextSize(30f);
		TextView d = (TextView) rootView.findViewById(R.id.sg_tv_help);
		d.setBackgroundResource(R.drawable.help);
		d.setText("");
		d.setOnClickListener(clickAction);
		exampleNameView = (TextView) rootView.findViewById(R.id.sg_tv_example_name_skin);
		exampleNameView.setTextColor(Color.MAGENTA);
		exampleMainLayout = (LinearLayout) rootView.findViewById(R.id.sg_ll_example_main);
		exampleMainLayout.setBackgroundResource(R.drawable.back_frame_gray_stroke_transparent);
		exampleKbdLayout = (LinearLayout) rootView.findViewById(R.id.sg_ll_example_kbd);
		example1LineLayout = (LinearLayout) rootView.findViewById(R.id.sg_ll_example_1line);
		example2LineLayout = (LinearLayout) rootView.findViewById(R.id.sg_ll_example_2line);
		example1LineLayout.setPadding(5, 5, 5, 0);
		example2LineLayout.setPadding(5, 0, 5, 5);
		saveButton = (Button) rootView.findViewById(R.id.sg_tv_start);
		saveButton.setOnClickListener(clickAction);
		String startText = "";
		startText += "Start";
		ViewStyler.setIconText(saveButton, startText);
		accentButton = (Button) rootView.findViewById(R.id.sg_accent);
		accentButton.setOnClickListener(clickAction);
		// Up to here saveButton held the start button, which keeps its click listener. From now on
		// it holds the save button, which updateSaveButton toggles.
		saveButton = (Button) rootView.findViewById(R.id.sg_tv_save);
		saveButton.setOnClickListener(clickAction);
		saveButton.setTypeface(ViewStyler.typeface);
		maxNameCheckBox = (CheckBox) rootView.findViewById(R.id.sg_cb_max_name);
		maxNameCheckBox.setOnClickListener(clickAction);
		// Checked makes nextSkinName number the file one past the highest existing number.
		// Unchecked makes it take the first free number.
		boolean maxNameChecked = AppSettings.getPreferences().getBoolean("skin_generator_new_name", false);
		maxNameCheckBox.setChecked(maxNameChecked);
		// Must run before updateAccentText, which reads the entries, and before any generation,
		// because randomColor indexes them.
		loadColorEntries();
		updateAccentText();
		refreshExample();
		// The back key and an outside touch are set to cancel the dialog with a toast. applyAction
		// resets both flags.
		DialogHelper.setKeyCancel(true, activity.getString(R.string.sg_no_close_toast));
        DialogHelper.setTouchOutsideCancel(true);
		DialogHelper.showViewDialog(activity, rootView,	activity.getString(R.string.mm_apply),
				activity.getString(R.string.mm_close), null, new SkinDialogCallback(this));
    }	

    /**
     * Action 1 passes the current skin's file name to an open constructor screen and loads it
     * there. Action 2 restores the original skin path and reloads the keyboard. Any other value
     * only releases state. Actions 1 and 2 also delete the unsaved generated files.
     */
    public final void applyAction(int action)
    {
        switch(action)
        {
			case 1:
				if ( SkinConstructorAct.activeInstance != null )
				{
					// Keeps only the part after the last slash. For example,
					// "dir/jb2Generated0003.skin" becomes "jb2Generated0003.skin".
					String s = AppSettings.getSkinDir(true) + currentSkinName;
					int index = s.lastIndexOf("/");
					if ( index > 0 )
						s = s.substring(index + 1);
					SkinConstructorAct.activeInstance.setSkinName(s);
					SkinConstructorAct.activeInstance.loadSkinFile();
				}
				break;
			case 2:
				AppSettings.getPreferences().edit().putString("kbd_skin_path", skinPath).commit();
				AppSettings.getKeyboardView().reloadSkin(true);
				break;
        }
		// remove generated skins that were not saved (the one passed to the constructor is kept on action 1)
		if ( (action == 2 | action == 1) && skinFiles.size() > 0)
			for (SkinFileEntry entry : skinFiles)
				if (!((action == 1 && entry.name.compareTo(currentSkinName) == 0) || entry.saved))
					new File(AppSettings.getSkinDir(true) + entry.name).delete();
        // Undoes the cancel settings made in the constructor. After activity is cleared below,
        // methods such as updateSaveButton and updateAccentText can no longer run.
        DialogHelper.setKeyCancel(false, null);
        DialogHelper.setTouchOutsideCancel(false);
        inputState = null;
        activity = null;
        self = null;
    }

	/**
	 * Points the preference at the skin just written and reloads the keyboard, ignoring any
	 * failure. refreshExample then reads that preference to show the new skin.
	 */
	final void saveCurrentSkinPath() {
		String s = AppSettings.getSkinDir(true) + currentSkinName;
		AppSettings.getPreferences().edit().putString("kbd_skin_path", s).commit();
		try
		{
			AppSettings.getKeyboardView().reloadSkin(true);
		}
		catch (Throwable t) {	}
		refreshExample();
	}

	// marks the currently shown generated skin as saved, so it is not deleted on close
	static void markSaved(SkinGenerator generator)
	{
		// Stops at the first entry whose name matches. If none matches, nothing is marked and no
		// toast appears.
		for (SkinFileEntry entry : generator.skinFiles)
		{
			if (entry.name.compareTo(generator.currentSkinName) == 0)
			{
				entry.saved = true;
				AppSettings.showToast(R.string.saved);
				break;
			}
		}
	}
	
	private void refreshExample()
    {
        // Runs first so the button state is correct even when one of the early returns below is
        // taken.
        updateSaveButton();
        if ( keyboardView == null )
            return;
		AppSettings.reloadSkins();
		KeyboardFile f = AppSettings.getKeyboardFile(AppSettings.getPreferences().getString("kbd_skin_path", "4"));
		if ( f == null )
			return;
        String s = f.getLabel(activity);
        if ( exampleNameView != null )
            exampleNameView.setText(s);
		View.OnClickListener keyAction = new ExampleKeyClickListener(this);
        JbKbdView view = AppSettings.getKeyboardView();
        // Forces the keyboard view to rebuild its skin, so currentSkin reflects the file just
        // written.
        view.needReload = true;
        view.reloadSkin(true);
        Callback keyBackground = null;
        KeyboardFile skin = view.currentSkin;
        keyBackground = skin.pressCallback;
        // Without a press callback in the skin, the key background is built from the skin's
        // numeric options and then given a pressed state.
        if ( keyBackground == null )
		{
			int keyBackColor = skin.getOption(8);
			int keyPressedBackColor = skin.getOption(9);
			keyBackground = new BackgroundSpec(false, keyBackColor, keyPressedBackColor);
			int transparent = skin.getOption(10);
			keyBackground.transparent = transparent;
			int cornerRadius = skin.getOption(5);
			keyBackground.cornerRadius = cornerRadius;
			keyBackground = keyBackground.derive(skin.getOption(16), skin.getOption(17));
			keyBackColor = skin.getOption(8);
			keyPressedBackColor = skin.getOption(9);
			Callback pressedBackground = null;
			// Any failure here leaves pressedBackground null. The pressed state then falls back to
			// a fresh spec built from the same two colors.
			try {
				pressedBackground = skin.pressCallback.getPressed();
			} catch (Throwable e1) { }
			if (pressedBackground == null)
				keyBackground.setPressed(new BackgroundSpec(false, keyBackColor, keyPressedBackColor));
			else
				keyBackground.setPressed(pressedBackground);
		}
		if ( exampleKbdLayout != null && keyBackground != null )
            exampleKbdLayout.setBackground(keyBackground.getDrawable());
        // A 20-pixel margin separates the side thumbs from the three sample keys between them.
        LayoutParams firstParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		firstParams.rightMargin = 20;
		LayoutParams lastParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lastParams.leftMargin = 20;
		// Row one holds thumb 1, three keys in the main font and thumb 3. Row two holds thumb 2,
		// keys "1", "2" and "3" in the second font, and thumb 4. The ids distinguish the four
		// thumbs, which all share clickAction.
		if ( example1LineLayout != null )
           {
               // Clearing first stops repeated refreshes from stacking keys into the row.
               example1LineLayout.removeAllViews();
               TextView thumb = new TextView(ctw);
               thumb.setId(1);
               thumb.setGravity(Gravity.CENTER);
               thumb.setLayoutParams(firstParams);
               thumb.setMinimumWidth(80);
               thumb.setPadding(10, 10, 10, 10);
               thumb.setOnClickListener(clickAction);
               thumb.setTextSize(30f);
               ViewStyler.setIcon(thumb, new char[]{  }) ;
               example1LineLayout.addView(thumb);
               for ( int a = 0 ; a < 3 ; a++ )
               {
                   thumb = self.createExampleKey(false);
                   thumb.setOnClickListener(keyAction);
                   thumb.setText(""+"".charAt(a));
                   example1LineLayout.addView(thumb);
               }
               thumb = new TextView(ctw);
               thumb.setId(3);
               thumb.setGravity(Gravity.CENTER);
               thumb.setLayoutParams(lastParams);
               thumb.setMinimumWidth(80);
               thumb.setPadding(10, 10, 10, 10);
               thumb.setOnClickListener(clickAction);
               thumb.setTextSize(30f);
               ViewStyler.setIcon(thumb, new char[]{  }) ;
               example1LineLayout.addView(thumb);
           }
           if ( example2LineLayout != null )
           {
               example2LineLayout.removeAllViews();
               TextView thumb = new TextView(ctw);
               thumb.setId(2);
               thumb.setGravity(Gravity.CENTER);
               thumb.setLayoutParams(firstParams);
               thumb.setMinimumWidth(80);
               thumb.setPadding(10, 10, 10, 10);
               thumb.setOnClickListener(clickAction);
               thumb.setTextSize(30f);
               ViewStyler.setIcon(thumb, new char[]{  }) ;
               example2LineLayout.addView(thumb);
               for ( int a = 0 ; a < 3 ; a++ )
               {
                   thumb = self.createExampleKey(true);
                   thumb.setOnClickListener(keyAction);
                   // charAt(a) for a from 0 to 2 labels the keys "1", "2" and "3".
                   thumb.setText(""+"123".charAt(a));
                   example2LineLayout.addView(thumb);
               }
               thumb = new TextView(ctw);
               thumb.setId(4);
               thumb.setGravity(Gravity.CENTER);
               thumb.setLayoutParams(lastParams);
               thumb.setMinimumWidth(80);
               thumb.setPadding(10, 10, 10, 10);
               thumb.setOnClickListener(clickAction);
               thumb.setTextSize(30f);
               ViewStyler.setIcon(thumb, new char[]{  }) ;
               example2LineLayout.addView(thumb);
           }
           
		
		updateSaveButton();
	}

	/**
	 * With at least one generated file, the button is clickable and shows the save text. Otherwise
	 * the same text is shown only as a hint and clicks are ignored.
	 */
	final void updateSaveButton() {
		if (saveButton == null)
			return;
		String s = "";
		s += activity.getString( R.string.save);
		if ( skinFiles.size() > 0 )
		{
			saveButton.setClickable(true);
			saveButton.setText(s);
			saveButton.setHint(null);
		}
		else
		{
			saveButton.setClickable(false);
			saveButton.setText(null);
			saveButton.setHint(s);
		}
	}

	// shows the dialog for choosing which color channels get an accent
	static void showAccentDialog(SkinGenerator generator)
	{
		// Each checkbox mirrors one of the three colorEntries, red, green and blue, and has its
		// own listener.
		LinearLayout layout = new LinearLayout(generator.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox box = new CheckBox(generator.activity);
		box.setChecked(generator.colorEntries.get(0).checked);
		box.setText(generator.colorEntries.get(0).name);
		box.setOnClickListener(new RedAccentClickListener(generator));
		layout.addView(box);
		CheckBox box1 = new CheckBox(generator.activity);
		box1.setChecked(generator.colorEntries.get(1).checked);
		box1.setText(generator.colorEntries.get(1).name);
		box1.setOnClickListener(new GreenAccentClickListener(generator));
		layout.addView(box1);
		CheckBox box2 = new CheckBox(generator.activity);
		box2.setChecked(generator.colorEntries.get(2).checked);
		box2.setText(generator.colorEntries.get(2).name);
		box2.setOnClickListener(new BlueAccentClickListener(generator));
		layout.addView(box2);
		DialogHelper.showViewDialog(generator.activity, layout, generator.activity.getString(R.string.clear),
				generator.activity.getString(R.string.ok), null, new AccentDialogCallback(generator))
				.setOnDismissListener(new AccentDialogDismissListener(generator));
	}
	
	public final void updateAccentText()
	{
		// If the red and blue entries are named "R" and "B" and both are checked, param builds as
		// "R, B, ". It is then trimmed to "R, B" and the button shows "<accent label>: R, B". With
		// nothing checked, it shows the "no" string instead.
		String s = activity.getString( R.string.sg_color_accent);
		String mask = s + ": ";
		String param = "";
		for ( int a = 0 ; a < this.colorEntries.size();  a++)
			param += this.colorEntries.get(a).checked ? this.colorEntries.get(a).name + ", ": "";
		param = param.length() > 0 ? param : activity.getString( R.string.no);
		param = param.endsWith(", ") ? param.substring(0, param.length() - 2): param;
		param = mask + param;
		accentButton.setText(param);
	}

    /**
     * Always returns true. currentSkinName moves to the new name even when writing fails, but only
     * a successful write adds the name to skinFiles and switches the preview.
     */
    public final boolean generateSkin()
    {
    	this.currentSkinName = this.nextSkinName();
		if ( this.writeSkinFile(this.currentSkinName, this.skinTypeIndex) )
		{
			this.skinFiles.add(new SkinFileEntry(this, this.currentSkinName));
			saveCurrentSkinPath();
		}
		return true;
    }	

	/**
	 * Each line has the form key=value. Colors are hex strings, and the plain numbers come from
	 * nextInt(63), so they fall between 0 and 62. The Random is seeded from
	 * AppSettings.getRandomSeed(), and every call consumes values from it. Reordering these lines
	 * therefore changes the skin produced for the same seed.
	 */
	private boolean writeSkinFile(String name, int type) {
		String dir = AppSettings.getSkinDir(true);
        Random random = new Random(AppSettings.getRandomSeed());
		String skin = skinHeader;
        skin += AppSettings.skinKeys[0] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
        skin += AppSettings.skinKeys[1] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
        skin += AppSettings.skinKeys[26] + "=" + random.nextInt(63) + "\n";
        skin += AppSettings.skinKeys[24] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
        skin += AppSettings.skinKeys[25] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
        skin += AppSettings.skinKeys[2] + "=" + random.nextInt(63) + "\n";
		// A true third argument selects the text band, which is inverted relative to the
		// background band for types 1 to 4.
		skin += AppSettings.skinKeys[3] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[18] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[19] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[20] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[8] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[9] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[10] + "=" + random.nextInt(63) + "\n";
		skin += AppSettings.skinKeys[11] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[12] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[31] + "=" + random.nextInt(63) + "\n";
		skin += AppSettings.skinKeys[29] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[30] + "=" + SkinGenerator.colorToHex(randomColor(random, type, false)) + "\n";
		skin += AppSettings.skinKeys[39] + "=" + random.nextInt(63) + "\n";
		skin += AppSettings.skinKeys[15] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[21] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[22] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		skin += AppSettings.skinKeys[23] + "=" + SkinGenerator.colorToHex(randomColor(random, type, true)) + "\n";
		// Key 38 gets "2" for the two dark types and "1" for the two light types. Type 0 omits it.
		switch (type) {
		case 1:
		case 2:
			skin += AppSettings.skinKeys[38] + "=" + "2" + "\n";
			break;
		case 3:
		case 4:
			skin += AppSettings.skinKeys[38] + "=" + "1" + "\n";
			break;
		default:
			break;
		}
		// The values from here on are fixed and are the same for every generated skin.
		skin += AppSettings.skinKeys[36] + "=" + SkinGenerator.colorToHex(Color.BLACK) + "\n";
		skin += AppSettings.skinKeys[37] + "=" + "1" + "\n";
		skin += AppSettings.skinKeys[5] + "=" + "3" + "\n";
		skin += AppSettings.skinKeys[16] + "=" + "9" + "\n";
		skin += AppSettings.skinKeys[17] + "=" + "9" + "\n";
		if ( skin != null )
		{
			// Removes any earlier file of that name. The writer is also opened with append set to
			// false, so old content cannot survive.
			new File(AppSettings.getSkinDir(true) + currentSkinName.trim()).delete();
			FileWriter out;
			try {
				out = new FileWriter(AppSettings.getSkinDir(true) + currentSkinName.trim(),false);
				try {
				out.write(skin);
				out.flush();
				} finally {
				out.close();
				}
			} catch (Throwable e) { AppSettings.showToast(activity, R.string.error); return false; }
		}
        File src = new File(dir + name);
        return src.exists() && !src.isDirectory();
	}

    /**
     * Draws alpha and RGB from the band chosen by type, then adds 32 to each checked accent
     * channel only if the sum stays at or below 255. For example, a checked red of 200 becomes
     * 232, but 230 stays 230 because 262 exceeds 255. Alpha is never shifted by an accent.
     */
    private int randomColor(Random random,int type, boolean textColor)
    {
         int a = 255 ; int r = 0 ; int g = 0 ; int b = 0 ;
          switch ( type )
          {
              case 1:
                   a = textColor ? 192 + random.nextInt(64) : random.nextInt(64);
                   r = textColor ? 192 + random.nextInt(64) : random.nextInt(64);
                   g = textColor ? 192 + random.nextInt(64) : random.nextInt(64);
                   b = textColor ? 192 + random.nextInt(64) : random.nextInt(64);
                   break;
              case 2:
                   a = textColor ? 128 + random.nextInt(128) : random.nextInt(128);
                   r = textColor ? 128 + random.nextInt(128) : random.nextInt(128);
                   g = textColor ? 128 + random.nextInt(128) : random.nextInt(128);
                   b = textColor ? 128 + random.nextInt(128) : random.nextInt(128);
                   break;
              case 3:
                   a = textColor ? random.nextInt(128) : 128 + random.nextInt(128);
                   r = textColor ? random.nextInt(128) : 128 + random.nextInt(128);
                   g = textColor ? random.nextInt(128) : 128 + random.nextInt(128);
                   b = textColor ? random.nextInt(128) : 128 + random.nextInt(128);
                   break;
              case 4:
                   a = textColor ? random.nextInt(64) : 192 + random.nextInt(64);
                   r = textColor ? random.nextInt(64) : 192 + random.nextInt(64);
                   g = textColor ? random.nextInt(64) : 192 + random.nextInt(64);
                   b = textColor ? random.nextInt(64) : 192 + random.nextInt(64);
                   break;
              default:
                   a = random.nextInt(256);
                   r = random.nextInt(256);
                   g = random.nextInt(256);
                   b = random.nextInt(256);
                   break;
          }
        r = this.colorEntries.get(0).checked && r+32 < 256 ? r + 32 : r;
        g = this.colorEntries.get(1).checked && g+32 < 256 ? g + 32 : g;
        b = this.colorEntries.get(2).checked && b+32 < 256 ? b + 32 : b;
        return Color.argb(a, r, g, b);
    }

    private static String colorToHex(int color) {
        return "" + String.format("", color).toLowerCase().substring(4);
    }
			    
    /**
     * Lists the filtered files in the skin directory. With none present, the result is
     * jb2Generated0000.skin.
     */
    private String nextSkinName()
    {
		String aRet;

        String dir = AppSettings.getSkinDir(false);
		File src;
		src = new File(dir);
		File[] files = src.listFiles(new SkinFileFilter(this));
		if ( files == null || files.length == 0 )
		{
			aRet = "jb2Generated0000.skin";
		}
		else
		{
			// Sorting the Files also sorts the tFiles names taken from them below, which
			// Arrays.binarySearch requires.
			Arrays.sort(files);
			String str = null;
			closing:
				switch (maxNameCheckBox.isChecked() ? 0 : 1)
				{
				default:
					// next number after the highest existing one
					aRet = null;
					int fnExNum = -1;
					for (int a = 0 ; a < files.length ; a++ )
					{
						fnExNum = -1;
						try
						{
							// Skips the 12-character "jb2Generated" prefix and parses up to the
							// first dot. For example, "jb2Generated0007.skin" gives 7. Names that
							// do not parse leave fnExNum at -1 and are ignored.
							String tempName = files[a].getName().substring(12);
							tempName = tempName.substring(0, tempName.indexOf("."));
							fnExNum = Integer.parseInt(tempName);
						}
						catch (Throwable e) { }
						aRet = (fnExNum < 0) ? aRet : (aRet == null ? ""+fnExNum : fnExNum > Integer.parseInt(aRet) ? ""+fnExNum : aRet);
					}
					if ( aRet != null )
						aRet = AppSettings.zeroPad(4, Integer.parseInt(aRet) + 1);
					break;
				case 1:
					// first free number
					aRet = null;
					String[] tFiles = new String[files.length];
					for ( int k = 0 ; k < files.length ; k++ )
					{
						tFiles[k] = files[k].getName();
					}
					// Only k = 0 is tried. If jb2Generated0000.skin is absent, "0000" is returned
					// at once.
					for(int k = 0 ; k <= 0 ; k++)
					{
						str = "jb2Generated" + AppSettings.zeroPad(4,k) + ".skin";
						int p = Arrays.binarySearch(tFiles, str);
						if ( p < 0 )
						{
							aRet = AppSettings.zeroPad(4,k);
							break closing;
						}
					}
					int start = -1;
					try
					{
						String tempName = str.substring(12);
						tempName = tempName.substring(0, tempName.indexOf("."));
						int p = Integer.parseInt(tempName);
						start = p;
					}
					catch (Throwable e) { }
					// str holds the 0000 name here, so probing starts at 0 and checks up to 1000
					// numbers. If all of them exist, aRet stays null and the name falls back to
					// 0000.
					if ( start >= 0 )
					{
						for(int n = start ; n < start + 1000 ; n++)
						{
							String f = AppSettings.getSkinDir(true) + "jb2Generated" + AppSettings.zeroPad(4,n) + ".skin";
							if ( !(new File(f)).exists() )
							{
								aRet = AppSettings.zeroPad(4, n);
								break;
							}
						}
					}
					break;
				}
			// Turns the four-digit number into the full file name.
			aRet = aRet == null ? "jb2Generated0000.skin" :
				aRet.length() > 0 ? "jb2Generated" + aRet + ".skin" : "jb2Generated0000.skin";
		}
		return aRet;
	}

    /**
     * mode true styles a second-row key with the second font, and false a first-row key with the
     * main font. A font whose textSize is 0 falls back to 20. Only first-row keys record their
     * text size in fontSizeSaved, which getTextSize gives in pixels.
     */
    private TextView createExampleKey(boolean mode)
    {
       TextView b = new TextView(ServiceJbKbd.instance);
       b = (TextView) keyboardView.styleKey(b, mode);
       b.setMinWidth(50);
       // Replaces the default of 50 with half a keyboard key's height whenever that was obtained
       // in the constructor.
       if (exampleMinWidth != 0)
           b.setMinWidth(exampleMinWidth);
       if ( mode )
       {
           if ( this.secondFontStyle.textSize == 0 )
               b.setTextSize(20f);
           else
               this.secondFontStyle.applyTo(b);
       }
       else
       {
           if (this.mainFontStyle.textSize == 0)
               b.setTextSize(20f);
           else
               this.mainFontStyle.applyTo(b);
           this.fontSizeSaved = (int)b.getTextSize();
       }
       return b;
    }

	 /**
	  * Clears before adding so repeated calls keep exactly three entries in red, green, blue
	  * order, the order the other methods index by.
	  */
	 public final void loadColorEntries() {
		colorEntries.clear();
		colorEntries.add(new ColorEntry(this, activity.getString(R.string.pop_scr_fon_r)));
		colorEntries.add(new ColorEntry(this, activity.getString(R.string.pop_scr_fon_g)));
		colorEntries.add(new ColorEntry(this, activity.getString(R.string.pop_scr_fon_b)));
	}

}
