/*
 * Edits one piece of text in a single Activity, in a mode picked by the intent's integer extra: a
 * multi-clipboard entry, a template file or folder managed through InputSender (which in
 * InputSender.mode 2 also saves or loads calculator programs), a translator dictionary record, or
 * the ac_defkey autocomplete setting. onCreate inflates one layout, wires most buttons to shared
 * listeners, then shows or hides controls and fills the name and text fields for that mode. save()
 * writes the result back to the store that mode belongs to, while closeEditor, onBackPressed and
 * onUserLeaveHint end the session without saving. The static current field holds the live
 * instance, and the static dialog code and preference reads use it as their Context.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ViewStyler;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.MyEditText;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.tools.TextEditorAct;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

public class TplEditorAct extends Activity {
	/**
	 * Assigned at the start of onCreate and never cleared here; showCodeKeyDialog, the item
	 * dialogs and the preference reads all use it as their Context.
	 */
	public static TplEditorAct current = null;
	public  static int lastPosition = -1;
	EditText nameField;
	public MyEditText textField;
	String text="";
	/**
	 * Holds the same array object as PopupKbdSetting.lineCounts, since Java assigns array
	 * references without copying.
	 */
	int[] lineCounts=PopupKbdSetting.lineCounts;
	/**
	 * Reset to false at the end of onCreate and after the default keys are saved; onBackPressed
	 * asks for confirmation only when this is true in mode -3.
	 */
	boolean dataChanged=false;
	/**
	 * When false, onUserLeaveHint finishes the editor as soon as the user leaves it.
	 */
	public boolean keepOpen = false;
	/**
	 * Read from preferences in onCreate before layoutToolbar runs; it selects the button order
	 * there.
	 */
	boolean invertToolbar=false;
	/**
	 * When true, layoutToolbar aligns the toolbar scroll view to the parent's right edge instead
	 * of its left.
	 */
	boolean rightToolbar=false;
	boolean editable=false;
	/**
	 * Snapshot of InputSender's currentDir at startup, written back in save() before the template
	 * is stored.
	 */
	File originalFile=null;
	/**
	 * Snapshot of InputSender's currentPos at startup, restored together with originalFile in
	 * save().
	 */
	int originalIndex=-1;
	String nameValue=null;
	String textValue=null;
	/**
	 * Non-null only in clipboard mode, where it holds the row id read in onCreate; onDestroy,
	 * closeEditor and releaseEditor branch on it to decide what to close or reopen.
	 */
	Long clipId=null;
	HorizontalScrollView toolbarScroll = null;
	LinearLayout toolbarLayout=null;
	Button settingButton=null;
	Button favoriteButton=null;
	Button fullEditButton=null;
	Button lineCountButton=null;
	Button closeButton=null;
	Button deleteButton=null;
	Button specOptionsButton=null;
	Button shareButton=null;
	Button hotkeyButton=null;
	Button hotkeyCancelButton=null;
	Button plusButton=null;
	ImageButton helpButton=null;
	/**
	 * The keyboard service's hotkey path, trimmed; it is compared with fullPath to choose between
	 * the hotkey and hotkey-cancel buttons.
	 */
	String currentText="";
	/**
	 * The current directory plus "/" plus the edited file's name, built in template mode only.
	 */
	String fullPath="";
	String fileName="";
	int position=0;
	/**
	 * -1 - режим редактирования/создания файла
	 * -2 - редактирование записи словаря переводчика
	 * -3 - редактирование настройки ac_defkey
	 * >=0 - редактирование/создание записи буфера обмена
	 */
	int editMode=-1;
	boolean enabled = false;

	/**
	 * One listener instance serves almost every toolbar button, presumably switching on the view
	 * id, so a new button only needs setOnClickListener(clickListener).
	 */
	View.OnClickListener clickListener=new TplEditorClickListener(this);

	View.OnLongClickListener longClickListener=new LongClickListener(this);
	AlertDialog dialog=null;
	/**
	 * Shared by the name and text fields.
	 */
	View.OnKeyListener keyListener=new TplNameKeyListener(this);
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with AppSettings.language before the Activity resolves any
		// resources, so strings and layouts load in the app's chosen language.
		super.attachBaseContext(ContextWrapper.wrap(newBase, AppSettings.language));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before any view is inflated, or the layout would not pick it up.
		setTheme(ThemeUtils.currentTheme);
		setTitle(R.string.tpl_editor);
		
		// Assigned early because the ViewStyler constructor and the preference reads below receive
		// current as their Context.
		current = this;
		
		ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		
		originalFile=null;
		originalIndex=-1;
		// In InputSender.mode 2 the service's keyboard mode is saved into AppSettings.savedMode
		// and then zeroed; closeEditor puts the saved value back.
		if (InputSender.mode==2) {
			AppSettings.savedMode=ServiceJbKbd.instance.kbdMode;
			ServiceJbKbd.instance.kbdMode=0;
			AppSettings.kbdMode=1;
			ServiceJbKbd.refresh();
		}

		// With no InputSender and no extra in the intent, the editor closes at once;
		// super.onCreate still runs first because Android requires it on every onCreate path.
		if ((InputSender.instance  == null) && (getIntent().hasExtra("")==false)) {
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		if (AppSettings.getSdkVersion()>=17)
			AppSettings.editorActive = true;
		
		// The ViewStyler is created lazily, only while its shared typeface is still null.
		if (ViewStyler.typeface == null) {
			new ViewStyler(current);
		}
		View v = getLayoutInflater().inflate(R.layout.tpl_editor, null);
		
		// fullEditButton is reused as a scratch variable for several buttons; after the save
		// button is found below it refers to tpl_save, and that is the view layoutToolbar adds and
		// mode -3 and the load branch act on.
		fullEditButton = (Button)v.findViewById(R.id.tpl_full_edit);
		ViewStyler.setIcon(fullEditButton,new char[]{});
		fullEditButton.setOnClickListener(clickListener);
		fullEditButton = (Button)v.findViewById(R.id.tpl_fview_button);
		fullEditButton.setOnClickListener(clickListener);
		fullEditButton = (Button)v.findViewById(R.id.tpl_code_key_button);
		fullEditButton.setOnClickListener(clickListener);
		fullEditButton = (Button)v.findViewById(R.id.tpl_translator_lang);
		ViewStyler.setIconText(fullEditButton,"");
		fullEditButton.setOnClickListener(clickListener);
		fullEditButton = (Button)v.findViewById(R.id.tpl_scobki_button);
		fullEditButton.setOnClickListener(clickListener);
		lineCountButton = (Button)v.findViewById(R.id.tpl_line_cnt_button);
		ViewStyler.setIcon(lineCountButton,new char[]{});
		lineCountButton.setOnClickListener(clickListener);
		
		toolbarLayout = (LinearLayout)v.findViewById(R.id.tpl_lltoolbar);
		toolbarScroll = (HorizontalScrollView)v.findViewById(R.id.tpl_hsv);
		
		fullEditButton = (Button)v.findViewById(R.id.tpl_save);
		fullEditButton.setOnClickListener(clickListener);
		favoriteButton = (Button)v.findViewById(R.id.tpl_buffer_favorite);
		ViewStyler.setIconText(favoriteButton,"");
		favoriteButton.setOnClickListener(clickListener);
		settingButton = (Button)v.findViewById(R.id.tpl_panel_setting);
		ViewStyler.setIcon(settingButton,new char[]{});
		settingButton.setOnClickListener(clickListener);
		closeButton = (Button)v.findViewById(R.id.tpl_close);
		closeButton.setOnClickListener(clickListener);
		deleteButton = (Button)v.findViewById(R.id.tpl_delete);
		deleteButton.setOnClickListener(clickListener);
		specOptionsButton = (Button)v.findViewById(R.id.tpl_spec_options);
		specOptionsButton.setOnClickListener(clickListener);
		shareButton = (Button)v.findViewById(R.id.tpl_share);
		shareButton.setOnClickListener(clickListener);
		shareButton.setVisibility(View.GONE);
		hotkeyButton = (Button)v.findViewById(R.id.tpl_hotkey);
		hotkeyButton.setOnClickListener(clickListener);
		// plusButton is reused the same way and ends up referring to tpl_plus_button; all three
		// plus buttons start hidden.
		plusButton=(Button)v.findViewById(R.id.tpl_plus_b_button);
		plusButton.setVisibility(View.GONE);
		plusButton.setOnClickListener(clickListener);
		plusButton=(Button)v.findViewById(R.id.tpl_plus_f_button);
		plusButton.setVisibility(View.GONE);
		plusButton.setOnClickListener(clickListener);
		plusButton=(Button)v.findViewById(R.id.tpl_plus_button);
		plusButton.setVisibility(View.GONE);
		plusButton.setOnClickListener(clickListener);

		helpButton=(ImageButton)v.findViewById(R.id.tpl_help);
		helpButton.setVisibility(View.GONE);
		helpButton.setOnClickListener(clickListener);
		hotkeyCancelButton = (Button)v.findViewById(R.id.tpl_hotkey_cancel);
		hotkeyCancelButton.setOnClickListener(clickListener);

		hotkeyButton.setVisibility(View.GONE);
		hotkeyCancelButton.setVisibility(View.GONE);
		// Both toolbar preferences must be read before layoutToolbar runs, because it uses them.
		invertToolbar=AppSettings.getPreferences(current).getBoolean("tpl_invert_button_toolbar", false);
		rightToolbar=AppSettings.getPreferences(current).getBoolean("tpl_right_button_toolbar",false);

		layoutToolbar();		

		nameField = (EditText)v.findViewById(R.id.tpl_name);
		nameField.setOnKeyListener(keyListener);
		AppSettings.setupEditText(nameField);
		textField = (MyEditText)v.findViewById(R.id.tpl_text);
		textField.init(true);
		textField.setOnKeyListener(keyListener);
		AppSettings.setupEditText(textField);
		// Runs only after textField is found, since setLineCount sets that field's line limits.
		restoreLineCount();

		// Cleared on every start; only the dictionary branch sets it again, and only when the
		// intent carries a record.
		TranslatorDict.editRecord=null;
		editMode=-1;
		editMode=getIntent().getIntExtra("",-1);
		// Clipboard mode: editMode is a row offset, reduced by one when InputSender has current
		// text. The cursor then moves by its negated value; for example an extra of 3 with current
		// text gives 2 and move(-2). Column 0 supplies the text and column 2 the id that save()
		// updates.
		if (editMode>=0) {
			if ((editMode>0) && (InputSender.getCurrentText(false)!=null)) {
				editMode--;
			}
			setTitle(getString(R.string.mm_multiclipboard));
			Cursor c = AppSettings.getClipboardStore().queryAll();
				specOptionsButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
				v.findViewById(R.id.tpl_full_edit).setVisibility(View.VISIBLE);
				v.findViewById(R.id.tpl_line_cnt_button).setVisibility(View.VISIBLE);
				v.findViewById(R.id.tpl_buffer_favorite).setVisibility(View.VISIBLE);
				nameField.setVisibility(View.GONE);
				textField.setFocusableInTouchMode(true);
			if (c!=null) {
				c.move(0-editMode);
				String s=c.getString(0);
				clipId=new Long(c.getLong(2));
				textField.setText(s);
				c.close();
			}

		} else if (editMode==-1){
			// Template mode records where InputSender was so save() can restore that position
			// after the edit.
			if (InputSender.instance!=null) {
				originalFile=InputSender.instance.currentDir;
				originalIndex=InputSender.instance.currentPos;
			}
			File directory=InputSender.instance.editFile!=null?InputSender.instance.editFile:null;
			fileName="";
			if (directory!=null)
				fileName=directory.getName().trim();
			File currentFile=null;
			// A case-sensitive match against fullPath selects the hotkey buttons. Contains plus
			// equal length means the two strings are equal: with fullPath "/t/a", a hotkey path of
			// "/t/a" shows the cancel button, while "/t/ab" contains it but differs in length, so
			// the set button shows for a directory.
			currentText=ServiceJbKbd.instance.hotkeyPath.trim();
			fullPath=InputSender.instance.currentDir.toString()+"/"+fileName;
			if ((directory!=null) && (directory.isDirectory())) {
				hotkeyButton.setVisibility(View.VISIBLE);
			}
			if (currentText.length()>0) {
				if ((currentText.contains(fullPath)) && (currentText.length()==fullPath.length())) {
					if ((directory.isDirectory()))  {
						hotkeyButton.setVisibility(View.GONE);
						hotkeyCancelButton.setVisibility(View.VISIBLE);
					}
				} else if ((directory!=null) && (directory.isDirectory()))  {
					hotkeyButton.setVisibility(View.VISIBLE);
					hotkeyCancelButton.setVisibility(View.GONE);
				}
			}
			 
			currentFile=InputSender.instance.editFile;

			// A new folder needs only a name, so the text field and the buttons that work on text
			// are hidden, and zero widths keep them from taking space.
			if (InputSender.instance.isNewFolder())  {
				setTitle(R.string.tpl_new_folder);
				nameField.setHint(R.string.tpl_folder_name);
				textField.getLayoutParams().width=0;
				textField.setVisibility(View.GONE);
				v.findViewById(R.id.tpl_fview_button).setVisibility(View.GONE);
				v.findViewById(R.id.tpl_line_cnt_button).setVisibility(View.GONE);
				v.findViewById(R.id.tpl_full_edit).setVisibility(View.GONE);
				specOptionsButton.getLayoutParams().width=0;
			}
			if (currentFile!=null)
			{
				// In mode 2 the ".calc" suffix is cut off for display; save receives whatever name
				// the user leaves, so "prog.calc" is shown and edited as "prog".
				AppSettings.editName=currentFile.getName();
				if (InputSender.mode == 2)
					if (AppSettings.editName.endsWith(".calc"))
						AppSettings.editName=AppSettings.editName.substring(0,AppSettings.editName.length()-5);
				
				nameField.setText(AppSettings.editName);
					// Only regular files are read into the text field; a directory shows just its
					// name.
					if (currentFile.isDirectory()==false)
					{
						String n=null;
						if (InputSender.mode == 1)
							n = AppSettings.readFile(currentFile);
						else
							n = AppSettings.readFile(currentFile);
						if (n!=null)
							textField.setText(n);
					}
			}
			nameField.setOnFocusChangeListener(new SoftInputFocusListener(this));
			// Mode 1 template editing gets the extra insertion and navigation buttons; plusButton
			// here is tpl_plus_button.
			if ((InputSender.mode==1)&&(InputSender.instance.isNewFolder()==false))  {
				((Button)v.findViewById(R.id.tpl_plus_b_button)).setVisibility(View.VISIBLE);
				((Button)v.findViewById(R.id.tpl_plus_f_button)).setVisibility(View.VISIBLE);
				((Button)v.findViewById(R.id.tpl_fview_button)).setVisibility(View.VISIBLE);
				((Button)v.findViewById(R.id.tpl_line_cnt_button)).setVisibility(View.VISIBLE);
				((Button)v.findViewById(R.id.tpl_full_edit)).setVisibility(View.VISIBLE);
				((Button)v.findViewById(R.id.tpl_scobki_button)).setVisibility(View.VISIBLE);
				plusButton.setVisibility(View.VISIBLE);
				helpButton.setVisibility(View.VISIBLE);

				v.findViewById(R.id.tpl_code_key_button).setVisibility(View.VISIBLE);
			} else if ((InputSender.mode==2)&&(InputSender.calcAction==1)) { //save calcprg
				hotkeyButton.setVisibility(View.GONE);
				hotkeyCancelButton.setVisibility(View.GONE);
				setTitle(getString(R.string.calc_save_prg));
				specOptionsButton.setVisibility(View.GONE);
				textField.setHint(R.string.tpl_text_calc_hint);
				v.findViewById(R.id.tpl_code_key_button).setVisibility(View.GONE);
				if (currentFile==null)
					textField.setText(CalcKeyHandler.programText());
			} else if ((InputSender.mode==2)&&(InputSender.calcAction==2)) { //load calcprg
				hotkeyButton.setVisibility(View.GONE);
				hotkeyCancelButton.setVisibility(View.GONE);
				setTitle(getString(R.string.calc_load_prg));
				// fullEditButton refers to the save button at this point, so it is the save button
				// that is hidden here.
				fullEditButton.setVisibility(View.GONE);
				specOptionsButton.setVisibility(View.GONE);
				v.findViewById(R.id.tpl_code_key_button).setVisibility(View.GONE);
				textField.setHint(R.string.tpl_text_calc_hint);

				textField.setFocusableInTouchMode(false);
				nameField.setFocusableInTouchMode(false);
				AppSettings.calcProgram=CalcKeyHandler.readProgram(textField.getText().toString());
			}
		} else if (editMode==-2) { //dictionary editor
			setTitle(getString(R.string.tpl_translate));
			hotkeyButton.setVisibility(View.GONE);
			hotkeyCancelButton.setVisibility(View.GONE);
			specOptionsButton.setVisibility(View.GONE);
			v.findViewById(R.id.tpl_fview_button).setVisibility(View.GONE);
			v.findViewById(R.id.tpl_line_cnt_button).setVisibility(View.GONE);
			v.findViewById(R.id.tpl_full_edit).setVisibility(View.GONE);
			v.findViewById(R.id.tpl_translator_lang).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tpl_code_key_button).setVisibility(View.GONE);
			nameField.setHint(R.string.tpl_translate_in);
			nameField.setMinLines(2);
			nameField.setMaxLines(2);
			nameField.setOnFocusChangeListener(new TplNameFocusListener(this));
			textField.setHint(R.string.tpl_translate_out);
			textField.setMinLines(2);
			textField.setMaxLines(2);
			textField.setOnFocusChangeListener(new TplTextFocusListener(this));
			String f = getIntent().getStringExtra("record");
			if (f!=null) {
				TranslatorDict.editRecord=f;
				String[] flds = f.split("-", 2);
				if (flds.length>0)
					nameField.setText(flds[0]);
				if (flds.length>1)
					textField.setText(flds[1]);
			}
		} else if (editMode==-3) { //edit default keymap
			setTitle(getString(R.string.set_ac_defkey));
			// Mode -3 binds its navigation, search and plus buttons to a separate
			// DefaultKeysClickListener instead of the shared click listener.
			DefaultKeysClickListener listener = new DefaultKeysClickListener(this);
			hotkeyButton.setVisibility(View.GONE);
			hotkeyCancelButton.setVisibility(View.GONE);
			specOptionsButton.setVisibility(View.VISIBLE);
			v.findViewById(R.id.tpl_delete).setVisibility(View.GONE);
			Button b = (Button)v.findViewById(R.id.tpl_scobki_button);
			b.setVisibility(View.VISIBLE);
			
			b = (Button)v.findViewById(R.id.tpl_line_cnt_button);
			b.setVisibility(View.VISIBLE);

			v.findViewById(R.id.tpl_fview_button).setVisibility(View.GONE);
			b= (Button)v.findViewById(R.id.tpl_code_key_button);
			b.setVisibility(View.VISIBLE);
			ImageButton ib;
			ib = (ImageButton)v.findViewById(R.id.tpl_help);
			ib.setOnClickListener(listener);
			ib.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_plus_f_button);
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_plus_b_button);
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_search_button);
			ViewStyler.setIcon(b,new char[]{});
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_tostart_button);
			ViewStyler.setIcon(b,new char[]{});
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_toend_button);
			ViewStyler.setIcon(b,new char[]{});
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);
			b = (Button)v.findViewById(R.id.tpl_plus_button);
			b.setOnClickListener(listener);
			b.setVisibility(View.VISIBLE);

			v.findViewById(R.id.tpl_full_edit).setVisibility(View.GONE);
			v.findViewById(R.id.tpl_translator_lang).setVisibility(View.GONE);
			nameField.setVisibility(View.GONE);
			textField.setVisibility(View.VISIBLE);
			textField.setHint("");

			if (ViewStyler.typeface != null)
				textField.setTypeface(ViewStyler.typeface);
			// Loads the current default keys, puts the cursor at the end, and attaches the watcher
			// only afterwards, so filling the field does not reach it.
			textField.setText(ServiceJbKbd.instance.defaultKeys);
			textField.setSelection(textField.getText().toString().length());
			textField.addTextChangedListener(new TextChangeWatcher(this));
			// Called again so the stored line count wins over any limits set earlier in onCreate.
			restoreLineCount();
		}
		// Cleared so that the setup above does not count as an unsaved edit.
		dataChanged = false;
		// super.onCreate and setContentView run only after every mode has adjusted the inflated
		// view tree.
		super.onCreate(savedInstanceState);
		setContentView(v);
		nameField.requestFocusFromTouch();
	}

	public static void showCodeKeyDialog(EditText text ) {

		// Reads the key-code reference file from the storage directory and cuts a table out of it.
		// For each entry with a class heading, the heading is added in upper case after two blank
		// lines, followed by every line that starts with "-" or a digit. The dialog opens only if
		// at least one line was collected; SearchResultHandler gets the array and the target
		// field.
		String s_nameFileCodeKey = AppSettings.getStorageDir()+"_create_new_kbd.txt";
		String sequenc=TextEditorAct.normalizeText(AppSettings.readFile(new File(s_nameFileCodeKey)));
        if (sequenc!=null) {
        	if (sequenc.length()>0) {
                int j = sequenc.indexOf("");
                if (j>=0) {
                    int k = sequenc.indexOf("",j+"".length());
                    String table;
                    if (k<0)
                    	table=sequenc.substring(j+"".length());
                    else
                    	table=sequenc.substring(j+"".length(),k);
                    ArrayList<String> strings = new ArrayList<String>();

                    String nameClass=null;

                    int end=0;
                    while (true) {
                    	int start = table.indexOf("",end);
	                    if (start<0)
	                        break;
                    	end = table.indexOf("",start+1);
                        if (end<0)
                        	end=table.length()-1;
	                    String tr_td=table.substring(start,end);
	                    if (tr_td.startsWith(""))
	                    {
	                    	j = tr_td.indexOf("");
	                    	if (j>=0)
	                    	{
	                    		k=tr_td.indexOf("\n");
	                    		nameClass=tr_td.substring(j+5,k);
	                    		if ((nameClass!=null) && (nameClass.trim().isEmpty()==false))
	                    		{
	                    			strings.add("\n\n"+nameClass.toUpperCase());
	                    			// A failure while trimming is swallowed and the entry is read
	                    			// untrimmed.
	                    			try {
	                    				tr_td=tr_td.substring(k).trim();
	                    			} catch (Throwable err){}
	                    		}
	                    		BufferedReader rr;
								try {
									rr = new BufferedReader(new StringReader(tr_td));
									String line;
				                    while ((line=rr.readLine())!=null)
				                    {
				                    	if (line.startsWith("-"))
				                    		strings.add(line);
				                    	else
				                    	if ((line.length()>0) && Character.isDigit(line.charAt(0))) //one digit
				                    		strings.add(line);
				                    }
				                    rr.close();
								} catch (Throwable err){}
	                    	} 
	                    }
                    }	
                    // The collected list is copied into an array because the dialog helper takes
                    // String[].
                    if (strings.size()>0)
                    {
                    	String strarr[]=new String[strings.size()];
                    	for (int i=0; i < strarr.length; i++)
                    		strarr[i]=strings.get(i);
  
		                DialogHelper.showItemDialog(current,0, current.getString(R.string.tpl_code_key_title),
		                		current.getString(R.string.tpl_code_key_title_desc), false, null, strarr, 0, 2, new SearchResultHandler(strarr,text));                    
                    }
                }
        	}

        }
 
	}
	/**
	 * With forward true the search always starts at index 0, so it finds the first match;
	 * otherwise it starts one past the selection start. For text "abab" with the cursor at 0,
	 * searching "ab" with false selects index 2. With no match the cursor stays where it was.
	 */
	public final void findText(String string,boolean forward) {
		if (textField!=null)
		{
			String s = textField.getText().toString();
			int index;
			if (forward)
				index= s.indexOf(string);
			else
				index= s.indexOf(string,textField.getSelectionStart()+1);
			if (index>=0)
				textField.setSelection(index);
		}
	}


	private void restoreLineCount() {
		// Falls back to 10 lines when nothing is stored; setLineCount then writes that value
		// straight back.
		setLineCount(AppSettings.getPreferences(current).getInt("tpl_line_edittext_field",10));
	}

	/**
	 * set line count to nLines
	 * and keep value in settings
	 */
	void setLineCount(int nLines) {
		// Equal minimum and maximum give the field a fixed height of nLines lines.
		textField.setMinLines(nLines);
		textField.setMaxLines(nLines);
		AppSettings.getPreferences(current).edit().putInt("tpl_line_edittext_field",nLines).commit();
		if (lineCountButton != null) {
			// The null check lets this run even when the button was never found.
			ViewStyler.setIconText(lineCountButton,""+nLines);
		}
	}

	@Override
	protected void onDestroy() {
		// A null clipId means a file, template or dictionary edit, so InputSender and
		// TranslatorDict are closed; in clipboard mode the clipboard list is shown again instead.
		if ((InputSender.instance!=null) && (clipId==null)) {
			InputSender.instance.close();
		}
		if ((clipId==null) && (TranslatorDict.instance!=null)) {
			TranslatorDict.instance.close();
		} else
		if (clipId!=null) {
			Macros.showClipboardList(false);

		}
		super.onDestroy();
	}
	/**
	 * Returns true when the edit was stored, and false after a validation toast, which leaves the
	 * editor open with focus on the empty field. Clipboard mode updates the row by clipId,
	 * dictionary mode adds "name-text", mode -3 rewrites ac_defkey and reloads autocomplete
	 * without finishing, and template mode creates or renames a folder or saves through
	 * InputSender.
	 */
	final boolean save() {
		boolean flag=false;
		if (editMode>=0){
			finish();
			long id = clipId.longValue();
			AppSettings.getClipboardStore().update(textField.getEditableText().toString(),id);
			flag=true;
		} else if (editMode==-2){
			nameValue=nameField.getEditableText().toString();
			textValue=textField.getEditableText().toString();
			// Both dictionary fields must be non-empty; flag becomes true even when no
			// TranslatorDict instance exists to receive the record.
			if (!((nameValue.isEmpty()) || (textValue.isEmpty()))) {
				if (TranslatorDict.instance!=null) {
					finish();
					TranslatorDict.instance.addRecord(nameValue+"-"+textValue,false);
					TranslatorDict.instance.close();
				}
				flag=true;
			} else {
				AppSettings.showToast(getString(R.string.tpl_fields_empty));
				focusEmptyField(nameValue,textValue);
			}
		} else if (editMode==-3) {
			// The autocomplete keys are cleared before the preference is committed and reloaded
			// after it, so the reload reads the new text.
			if (ServiceJbKbd.instance!=null)
				ServiceJbKbd.instance.autoComplete.keys.clear();
			textValue = textField.getEditableText().toString();
			AppSettings.getPreferences().edit().putString("ac_defkey",textValue).commit();
			if (ServiceJbKbd.instance!=null)
				ServiceJbKbd.instance.autoComplete.reload(null, null);
			dataChanged = false;
			flag = true;
		} else {
			if (InputSender.instance==null) {
				finish();
			}
			// Puts back the directory and position taken in onCreate, so InputSender saves
			// relative to where editing began.
			if ((InputSender.instance!=null) && (originalFile!=null)) {
				InputSender.instance.currentDir=originalFile;
				InputSender.instance.currentPos=originalIndex;
			}	
			nameValue=nameField.getEditableText().toString();
			if ((nameValue.length()==0)) {
				AppSettings.showToast(getString(R.string.tpl_fields_empty));
				focusEmptyField(nameValue,null);
			} else {
				if (InputSender.instance!=null) {
					// The name is sanitized only after the empty check, so a name that sanitizes
					// to nothing is not caught by that check.
					nameValue = AppSettings.sanitizeName(nameValue);
					if ((InputSender.instance.isNewFolder())) { // create folder
						InputSender tm = InputSender.instance;
						File folder = new File(tm.currentDir.getAbsolutePath()+File.separator+nameValue);
						// An existing folder is renamed into the new name; otherwise the folder is
						// created with any missing parents.
						if (tm.editFile!=null)
							tm.editFile.renameTo(folder);
						else
							folder.mkdirs();
					} else {
						textValue = textField.getEditableText().toString();
						switch (InputSender.mode)
						{
						case 1:
							if ((nameValue.length()==0 | textValue.length()==0)) {
								AppSettings.showToast(getString(R.string.tpl_fields_empty));
								focusEmptyField(nameValue,textValue);
								return flag;
							}
							InputSender.instance.save(nameValue,textValue);
							break;
						case 2:
							if (nameValue.length()==0) {
								AppSettings.showToast(getString(R.string.tpl_fields_empty));
								focusEmptyField(nameValue,null);
								return flag;
							}
							// The keyboard mode is set to 1 while InputSender saves and to 7
							// afterwards, refreshing the service each time.
							AppSettings.kbdMode=1;
							ServiceJbKbd.refresh();
							InputSender.instance.save(nameValue,textValue);
							AppSettings.kbdMode=7;
							ServiceJbKbd.refresh();
							break;
						default:
							break;
						}
					}
					finish();
					if (InputSender.instance!=null)
						InputSender.instance.close();
					flag=true;
				}
			}
		}

		return flag;		
	}
	/**
	 * A null argument skips that field. When both are empty the text field requests focus last, so
	 * it ends up focused.
	 */
	private void focusEmptyField(String name,String template) {
		if ((name!=null) && (name.isEmpty())) {
			nameField.requestFocus();
		}
		if ((template!=null) && (template.isEmpty())) {
			textField.requestFocus();
		}
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the app, for example by pressing Home, closes the editor unless keepOpen is set.
		if (keepOpen == false) {
			AppSettings.editorActive = false;
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Only the default-keys editor with unsaved changes asks first; EditorDismissCallback
		// handles the answer.
		if (editMode==-3 && dataChanged) {
			DialogHelper.showYesNoDialog(current, current.getString(R.string.data_changed),
					new EditorDismissCallback(this));
		} else {
			closeEditor();
		}
	}

	/**
	 * Closes without saving. In mode 2 it restores the keyboard mode that onCreate saved in
	 * AppSettings.savedMode; in clipboard mode it reopens the keyboard window and the clipboard
	 * list.
	 */
	public final void closeEditor() {
		AppSettings.editorActive = false;
		if (InputSender.instance!=null)
			InputSender.instance.close();
		finish();
		AppSettings.setEditing(false);
		if (InputSender.mode==2) {
			ServiceJbKbd.instance.kbdMode=AppSettings.savedMode;
			AppSettings.kbdMode=7;
			ServiceJbKbd.refresh();
		} else if (clipId!=null) {
			releaseEditor();
			if (ServiceJbKbd.instance!=null) {
				ServiceJbKbd.instance.showWindow(true);
				Macros.showClipboardList(false);
			}
		}
	}

	/**
	 * Показываем диалог с калькуляторами
	 */
	final void showCalcList() {
		// The calculators are reloaded first, so the labels match the current list;
		// CodePrefixInsertCallback gets the same array to resolve the chosen row.
		AppSettings.loadCalculators(); // обновляем список калькуляторов
		String[] items = new String[AppSettings.calculators.length];

		for (int ii = 0; ii < AppSettings.calculators.length; ii++)
			items[ii] = AppSettings.calculators[ii].getLabel(current);

		DialogHelper.showItemDialog(
				current,
				ThemeUtils.getEffectiveTheme(),
				current.getString(R.string.qs_btn4),
				null,
				false,
				null,
				items,
				-1,
				2,
				new CodePrefixInsertCallback(this, items)
				);

	}

	/**
	 * Показываем диалог с функциями
	 */
	final void showCommands() {
		String[] items = getResources().getStringArray( R.array.tpl_cmd);

		// красиво форматируем команды
		for (int ii = 0; ii < items.length; ii++) {
			String s = items[ii];
			// An entry such as "upper - to caps" becomes "upper\nto caps"; n + 3 skips the
			// three-character separator, and entries without one, or starting with it, are left
			// unchanged.
			int n = s.indexOf(" - ");
			if (n > 0)
			{
				s = s.substring(0, n) + "\n"+s.substring(n + 3);
				items[ii] = s;
			}
		}

		DialogHelper.showItemDialog(
				current,
				ThemeUtils.getEffectiveTheme(),
				current.getString(R.string.cmd_title),
				null,
				false,
				null,
				items,
				-1,
				11,
				new SnippetInsertCallback(this, items)
				);

	}

	/**
	 * Показываем диалог со всеми раскладками
	 */
	final void showLayouts() {
		// Builds two groups: special layouts labelled by ISO code and the rest by language display
		// name, each followed by its file path. Each group is sorted on its own and the special
		// layouts are listed first.
		LayoutLoader.load(false); // обновляем список раскладок
		ArrayList<String> items=new ArrayList<String>();
		
		for (KeyboardDescriptor ld:AppSettings.keyboards) {
			if (ld.layoutType.isSpecial()) {
				String itemName=new StringBuilder().append(ld.layoutType.isoCode)
						.append(" - ").append(ld.getLabel(current)).append("\n")
						.append(current.getString(R.string.tpl_filename)).append(":").append("\n").toString();
				// Paths under the app's keyboards directory drop that prefix plus one separator
				// character, so a path ending in "keyboards/ru/x.xml" is shown as "ru/x.xml"; any
				// other path is shown in full.
				itemName += ld.path.startsWith(AppSettings.getAppDir()+"keyboards") ?
						ld.path.substring((AppSettings.getAppDir()+"keyboards").length()+1) : ld.path;
				items.add(itemName);
			}
		}

		String[] a1=new String[items.size()];

		for (int i = 0; i < items.size(); i++) {
			a1[i] = items.get(i);
		}

		Arrays.sort(a1);
		items.clear();

		for (KeyboardDescriptor ld:AppSettings.keyboards) {
			if (!ld.layoutType.isSpecial()) {
			String itemName = new StringBuilder().append(LanguageEntry
					.displayNameOf(ld.layoutType.isoCode, null))
					.append(" - ")
					.append(ld.getLabel(current)).append("\n")
							.append(current.getString(R.string.tpl_filename)).append(":").append("\n").toString();
			itemName += ld.path.startsWith(AppSettings.getAppDir()+"keyboards") ?
					ld.path.substring((AppSettings.getAppDir()+"keyboards").length()+1) : ld.path;
			items.add(itemName);
			}
		}
		String[] a2=new String[items.size()];

		for (int i = 0; i < items.size(); i++) {
			a2[i] = items.get(i);
		}

		Arrays.sort(a2);
		
		String[] all = new String[a1.length + a2.length];
		
		int c = 0;
		for (int ii = 0; ii < a1.length; ii++) {
			all[c] = a1[ii];
			c++;
		}
		
		for (int ii = 0; ii < a2.length; ii++) {
			all[c] = a2[ii];
			c++;
		}
		
		DialogHelper.showItemDialog(
				current,
				ThemeUtils.getEffectiveTheme(),
				current.getString(R.string.set_select_layout),
				null,
				false,
				null,
				all,
				-1,
				11,
				new SnippetPasteCallback(this, all)
				);

	}


	/**
	 * Вставляем текст в позиции курсора
	 *
	 * @param tc Текст
	 * @param correctPosition Если TRUE - ставим курсор в позицию [
	 */
	final void insertText(String tc, boolean correctPosition) {
		int pos1 = textField.getSelectionStart();
		int pos2 = textField.getSelectionEnd();

		// Ordering the selection ends also covers a selection made backwards, and an empty
		// selection becomes a plain insertion.
		textField.getText().replace(
				(pos1 < pos2) ? pos1 : pos2,
				(pos2 > pos1) ? pos2 : pos1,
				tc);

		// After the replace the cursor sits at the end of the inserted text, so the offset back to
		// "[" is counted from there. Inserting "f[]" (length 3, "[" at index 1) at position 10
		// leaves the cursor at 13, and 13 + (1 - 3) + 1 = 12 places it between the brackets.
		if (correctPosition == true) {
			pos1 = textField.getSelectionStart();

			int n = tc.indexOf("[");
			if (n >= 0) {
				textField.getSelectionStart();
				n = pos1 + (n - tc.length()) + 1;
				textField.setSelection(n);
			}
		}

		textField.requestFocus();
		// Focus returns to the text field and the keyboard's input view is restored after the
		// dialog that triggered the insert.
		ServiceJbKbd.instance.restoreInputView();
	}


	/**
	 * Показываем диалог с командами авто действий
	 */
	final void showSpecOptions() {
		// The keyboard is hidden before the list opens; entries are split onto two lines the same
		// way as in showCommands.
		ServiceJbKbd.instance.hideKeyboard();
		String[] items = getResources().getStringArray(R.array.tpl_spec_instructions);

		// красиво форматируем команды
		for (int ii = 0; ii < items.length; ii++) {
			String s = items[ii];

			int n = s.indexOf(" - ");

			if (n > 0)
			{
				s = s.substring(0, n) + "\n"+s.substring(n + 3);
				items[ii] = s;
			}
		}

		DialogHelper.showItemDialog(
				this,
				0,
				current.getString(R.string.tpl_spec_options),
				null,
				false,
				null,
				items,
				-1,
				11,
				new InsertActionHandler(this, items)
				);
	}
/**
 * The else-if chain closes at most one target, so TranslatorDict is closed only when InputSender
 * is null. closeEditor calls this only when clipId is set, so from there it always takes the
 * clipboard branch.
 */
final void releaseEditor(){
	if ((clipId==null) && (InputSender.instance!=null)) {
		InputSender.instance.close();
	} else
	if ((clipId==null) && (TranslatorDict.instance!=null)) {
		TranslatorDict.instance.close();
	} else
	if (clipId!=null) {
		Macros.showClipboardList(false);

	}
}
/**
 * Each child is measured with an unspecified size, the tallest height (at least 10) plus 25 is
 * applied to all of them, and the minimum width is set to 50. The nine toolbar buttons are then
 * re-added in normal or reversed order, with settings first either way.
 */
public final void layoutToolbar() { 
	if (toolbarLayout!=null) {
		int lastHeight = 10;
		for (int j = 0; j < toolbarLayout.getChildCount(); j++) {
			if (toolbarLayout.getChildAt(j)!=null) {
				toolbarLayout.getChildAt(j).measure(0,0);
				int h = toolbarLayout.getChildAt(j).getMeasuredHeight();
				if (h > lastHeight) {
					lastHeight = h;
				}
			}	
		}
		lastHeight+=25;
		for (int j = 0; j < toolbarLayout.getChildCount(); j++) {
			if (toolbarLayout.getChildAt(j)!=null) {

				toolbarLayout.getChildAt(j).getLayoutParams().height = lastHeight;
				toolbarLayout.getChildAt(j).setMinimumWidth(50);
			}	
		}
		// Removing all views first keeps addView from failing on buttons that are already children
		// of this layout.
		toolbarLayout.removeAllViews();
		if (!invertToolbar) {
			toolbarLayout.addView(settingButton);
			toolbarLayout.addView(favoriteButton);
			toolbarLayout.addView(fullEditButton);
			toolbarLayout.addView(closeButton);
			toolbarLayout.addView(deleteButton);
			toolbarLayout.addView(specOptionsButton);
			toolbarLayout.addView(shareButton);
			toolbarLayout.addView(hotkeyButton);
			toolbarLayout.addView(hotkeyCancelButton);
		} else {
			toolbarLayout.addView(settingButton);
			toolbarLayout.addView(hotkeyCancelButton);
			toolbarLayout.addView(hotkeyButton);
			toolbarLayout.addView(shareButton);
			toolbarLayout.addView(specOptionsButton);
			toolbarLayout.addView(deleteButton);
			toolbarLayout.addView(closeButton);
			toolbarLayout.addView(fullEditButton);
			toolbarLayout.addView(favoriteButton);
		}
			if (toolbarScroll!=null) {  
				// The scroll view is placed below the name field and pinned to the left or right
				// edge according to rightToolbar.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.BELOW, R.id.tpl_name);
				if (!rightToolbar) {
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				} else  {
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				toolbarScroll.setLayoutParams(lp);
			}
	}

	}
}
