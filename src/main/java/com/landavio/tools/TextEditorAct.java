/*
 * A text viewer and editor. onCreate learns from the intent what to show: an internal call passes
 * flags, a title and the text, while an outside VIEW or EDIT request passes a file or content URI.
 * It then builds the toolbar and schedules TextLoadTask to load the text. Bits of flags choose the
 * features: 1 read-only, 2 no search button, 4 no language button, 64 a file with a save button
 * and its name as title, 256 no save button, closing when the user leaves and no unsaved-changes
 * question, 512 a contents menu item. Search has two paths sharing one panel: plain text through
 * findNext, and regular expressions through regexSearch, whose matches sit in the static
 * matchPositions and matchEnds and are walked by moveToMatch. The settings dialog first copies
 * live values into the tmp fields, and its listeners work on those.
 */
package com.landavio.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.landavio.ctrl.ViewStyler;
import com.landavio.ctrl.FontSettings;
import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.MyEditText;
import com.landavio.ctrl.RegexHelper;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.JbKbdPreferenceAct;
import com.landavio.JbakKeyboard.TplEditorAct;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/* Активность просмотра и редактирования текста.
 * Поведение задается битовыми флагами {@link #flags}, переданными в intent*/
public class TextEditorAct extends Activity {
	/**
	 * The window that is open now. Helper classes reach it through this field, and finishActivity
	 * sets it back to null.
	 */
	public static TextEditorAct inst = null;
	

	/**
	 * Compared with startsWith, so a filePath holding inline text must begin with this exact
	 * prefix, trailing newline included.
	 */
	public static String textPrefix="URI_TEXT_FILE://\n";
	
	public static String nameFilePrefix="NAMEFILE://";
	public static String textSeparator="END_SECTION://";
	
	public int defaultFont = 0;
		
	public static int selectedIndex = -1; 
	
	/**
	 * Starts from defaultFont at construction. loadEditorSettings later replaces it with the
	 * stored "sta_font" value.
	 */
	int fontId = defaultFont;

	/**Битовые флаги режима работы*/
	public int flags = 0;
	/**Путь к файлу или строка, переданная в intent*/
	public String filePath= "";
	

	/**
	 * String resource id used as title for an internal call. With 0 and without flag 64, onCreate
	 * sets an empty title.
	 */
	public int titleResId = 0;
	/**Если true то контент был изменен, проверяется в onBackPressed*/
	public boolean modified = false;
	/**Если true то только режим просмотра */
	public boolean readOnly = false;
	/**
	 * False means horizontal scrolling instead of wrapping; applyWordWrap passes the inverse to
	 * setHorizontallyScrolling.
	 */
	public boolean wordWrap = false;
	/**Если true то текст черный на белом фоне*/
	public boolean colorEditText = true;
	/**Если true то выводить номера строк*/
	public boolean showLineNumbers = true;	
	/**максимальное количество строк при котором выводятся номера строк*/
	public int maxLineNumbers = 5000;
	/**Если true то кнопки слева */
	public boolean toolbarLeft = true;
	/**Поиск по регулярному выражению*/
	public static boolean searchRegex=false;
	/**
	 * Case option of regex search. onCreate reads it only when searchRegex is on; otherwise it is
	 * forced to false.
	 */
	public static boolean searchRegexCase=false;
	public static boolean extraFlag=false;
	
	/**
	 * Pending regex options while the settings dialog is open. refreshRegexState enables the case
	 * box from tmpSearchRegex, not from the live flag.
	 */
	static boolean tmpSearchRegex=true;
	static boolean tmpSearchRegexCase=true;
	
	/**Найденный текст*/
	public String foundText = null;
	/**
	 * Start offsets of the last regex search, in text order. They are static, so they outlive a
	 * window; opening the search panel and updateSearchViews clear them.
	 */
	public static ArrayList<Integer> matchPositions = new ArrayList<Integer>();		
	/**Where each match of matchPositions ends*/
	public static ArrayList<Integer> matchEnds = new ArrayList<Integer>();
	// Временные переменные для сохранения значений при открытии окна настроек
	// они используются для всяких действий, чтобы восстановить результат
	boolean tmpShowLineNumbers = true;	
	boolean tmpColorEditText = true;
	/**
	 * Snapshots taken in onClick when the settings dialog opens, alongside tmpColorEditText and
	 * tmpShowLineNumbers.
	 */
	boolean savedBigText = false;
	private boolean savedWrapText = false;
	boolean savedToolbarLeft = true;
	
	int tmpFont = fontId;
	
	//список содержит структуру с названием сциции и ее позицией в тексте
	ArrayList<ContentsEntry> contents = new ArrayList<ContentsEntry>();	
	
	
	/**
	 * onCreate looks it up again after scheduling the load. rebuildToolbar adds its code-made
	 * buttons to it, and toggleToolbarSide moves it by gravity.
	 */
	LinearLayout toolbar = null;	
	FrameLayout.LayoutParams toolbarParams = null;
	
	/**
	 * Only LEFT or RIGHT. It is stored under "lh_rh_showact_toolbar" and flipped by
	 * toggleToolbarSide.
	 */
	int toolbarGravity = Gravity.LEFT;
	
	/**
	 * When true, the text is 5 larger and the toolbar 15 pixels taller than its natural height.
	 * loadEditorSettings derives it from bigTextInt.
	 */
	boolean bigText = false;
	/**Открыта панель поиска*/
	boolean searchInitialized = false;
	
	Button tempButton = null;
	public static String lastEditedLabel = "Last edited: ";
	
	/**
	 * Static copy of the last menu passed to onPrepareOptionsMenu. onCreate and finishActivity
	 * reset it to null.
	 */
	static Menu menu = null;
	RelativeLayout searchPanel, replacePanel;
	MyEditText editText = null;
	EditText searchEdit = null;
	EditText replaceEdit = null;
	TextView searchResultView = null;
	ProgressBar progressBar = null;
	CheckBox regexCaseBox=null;
	/**
	 * Index into matchPositions of the current regex match, -1 before any search. moveToMatch
	 * wraps it around both ends.
	 */
	int matchIndex=-1;
	
    /**
     * Set only for a content URI opened from outside. Together with uri, it makes the save button
     * write through saveToUri instead of to a path.
     */
    public ContentResolver resolver = null;
    public  Uri uri = null;
	
	
	TextWatcher textWatcher = new ContentTextWatcher(this);
    /**
     * The handler that was in place before onCreate installed LongReadingExceptionHandler;
     * onDestroy puts it back.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    String searchText = null;
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    String searchState = null;
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    int searchStart = 0;
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    int foundIndex = -1;
    /**
     * Size in sp given to setTextSize. adjustToolbarHeight and applyFontSize recompute it as
     * fontSize, plus 5 with bigText.
     */
    float textSize = 17;
    
    @Override
	protected void attachBaseContext(Context newBase) {    	
		// The base context is replaced by ContextWrapper.wrap with the app's language setting
		// before the activity reads any resource.
		super.attachBaseContext(ContextWrapper.wrap(newBase,AppSettings.language));
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be chosen before super.onCreate and setContentView; a theme set later
		// does not reach views already inflated.
		if(ThemeUtils.isDefaultTheme())
			setTheme(com.landavio.JbakKeyboard.R.style.ShowTextActThemeBlack);
		else
			setTheme(com.landavio.JbakKeyboard.R.style.ShowTextActThemeLight);		
		setTitle(com.landavio.JbakKeyboard.R.string.te_title);
		super.onCreate(savedInstanceState);
		setContentView(com.landavio.JbakKeyboard.R.layout.show_text_act);
		inst = this;
		ThemeUtils.applyWindowStyle(this,ThemeUtils.isDefaultTheme());
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is process-wide, so it covers every thread, not only this window's.
        Thread.setDefaultUncaughtExceptionHandler(new LongReadingExceptionHandler(this));
        if(ViewStyler.typeface==null)
        	new com.landavio.ctrl.ViewStyler(inst);
        
		// These fields are reset here because static fields, and the values of an earlier window,
		// survive in the same process.
		menu = null;		
		contents = new ArrayList<ContentsEntry>();
		
		filePath="";
		readOnly = false;
		titleResId = 0;		
		flags = 0;
		
        Intent intent = getIntent();
        if (intent!=null)
        {        	
        	// internal_text 1 marks a call from inside the app that passes flags and title as
        	// extras. Anything else is treated as an outside VIEW or EDIT request.
        	if (intent.getIntExtra("internal_text", 0)==1)
        	{
        		flags = intent.getIntExtra("flags", 0);
            	titleResId = intent.getIntExtra("title", 0);
            	filePath = intent.getStringExtra("");
				// Flag 1 makes the text view-only.
				if(com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 1))
				{
					readOnly = true;
				}
        	} 
        	else
        	{
        		if (intent==null)
        		{
        			filePath = "";
        		}
        		else
        		{
        			resolver = null;
        			uri = null;
        			String type = intent.getType();
        			String action = intent.getAction();
        			// Accepted are a VIEW with a MIME type, or any EDIT. && binds tighter than ||,
        			// so EDIT needs no type.
        			if ((type != null)&&Intent.ACTION_VIEW.equals(action)
        				||Intent.ACTION_EDIT.equals(action))
        					{
        					filePath="";
        					uri = intent.getData();
        					if (uri!=null)
        					{        					
        						// The encoded path is decoded, so escaped characters appear in
        						// their plain form in the title and the save path.
        						String path = Uri.decode(uri.getEncodedPath());
        						String scheme = uri.getScheme();
        	                    // A file URI is saved by path through AppSettings.saveFile. A
        	                    // content URI keeps the resolver, so saving goes back through
        	                    // saveToUri. Any other scheme keeps only the path.
        	                    if ("file".equals(scheme)) 
        	                    { 	                                                
        	                    	filePath = path;
        	                    } 
        	                    else 
        	                        if ("content".equals(scheme)) 
        	                        { 
        	            				resolver = getContentResolver();        	            		
        	            				filePath = "external file";
        	            				filePath = path;
        	                        } 
        	                        else 
        	                        {
        	                        	filePath = path.toString();
        	                        }        	                    
        					}
        					// 68 is 64 plus 4: an opened file gets the save button and its name as
        					// title, and the language button is hidden. flags is still 0 in this
        					// branch, so the sum sets exactly those two bits.
        					if (filePath!=null)
        						flags += 68;        					        					       				 					
        				}
        		}
        	}/**---  Конец запрос того что нужно выводить из intent*/
        }    
		
		searchResultView = null;
		editText = null;
		searchEdit = null;
		searchPanel = null;
		replacePanel = null;
        toolbar = (LinearLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_llcontrol);        
 		// The stored side is read first; toggleToolbarSide(false) then applies it without flipping
 		// it.
 		toolbarGravity =  com.landavio.JbakKeyboard.AppSettings.getPreferences(inst).getInt("lh_rh_showact_toolbar", Gravity.LEFT);
        toolbarLeft = toolbarGravity == Gravity.LEFT;
        savedToolbarLeft = toolbarLeft;
        toggleToolbarSide(false);
        
        searchPanel = (RelativeLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_rlsearch_panel);
        replacePanel = (RelativeLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_rlsearch_replace_panel);
        
        // Shown while text loads or its size changes. reloadText and adjustToolbarHeight show it,
        // and afterLoad hides it.
        progressBar = (ProgressBar) findViewById(com.landavio.JbakKeyboard.R.id.desc_load_progress);  
		progressBar.setVisibility(View.GONE);         
        progressBar.setMax(10);
        progressBar.setProgress(0);
        editText = ((MyEditText)findViewById(com.landavio.JbakKeyboard.R.id.desc_et1));

		fontId = AppSettings.getPreferences(inst).getInt("", defaultFont);
		new FontSettings();
		Typeface mTypeface = FontSettings.idToTypeface(fontId);   
		editText.setTypeface(mTypeface);
		wordWrap = false;
		applyWordWrap();
		colorEditText = AppSettings.getPreferences(inst).getBoolean("sta_color_edittext", true);   
		ThemeUtils.applyWindowStyle(inst, !colorEditText); 
		showLineNumbers = AppSettings.getPreferences(inst).getBoolean("sta_show_number_line", true);	
		// Stored as a string; AppSettings.parseInt reads it in base 10, with "5000" as default.
		maxLineNumbers = AppSettings.parseInt(AppSettings.getPreferences(inst).getString("sta_show_max_number_line","5000"),10);
		// Line numbering is configured on the view before the text is loaded.
		editText.setup(showLineNumbers, colorEditText, maxLineNumbers);                
        
        // Loading is only scheduled here; TextLoadTask brings the text half a second later.
        reloadText();
        editText.addTextChangedListener(textWatcher);
        editText.setFocusableInTouchMode(true);
        toolbar = (LinearLayout)inst.findViewById(com.landavio.JbakKeyboard.R.id.desc_llcontrol);
        if (toolbar!=null)
        {
			// Icons are set only from Jelly Bean on; older systems keep the buttons as the layout
			// defines them.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
			{			        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_setting);
		        ViewStyler.setIcon(tempButton, new char[]{});
			  
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_sellang);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_start);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_end);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_search);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_pgup);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_pgdn);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_save);
		        ViewStyler.setIcon(tempButton, new char[]{});
		        
		    	// A long press on save goes to ToolbarLongClickListener, the same class
		    	// rebuildToolbar gives to the code-made buttons.
		    	tempButton.setOnLongClickListener(new ToolbarLongClickListener(this));
			}       		                		
		}
        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_search);
        tempButton.setVisibility(View.VISIBLE);
        
        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_sellang);
        tempButton.setVisibility(View.VISIBLE);
        
        // Save is hidden by default and shown again only for flag 64 without flag 256.
        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_save);
        /**Установка видимости группы кнопок save*/
        tempButton.setVisibility(View.GONE);			
        if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64))
        {
	        if (!com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 256))
	        {
		        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_save);
		        tempButton.setVisibility(View.VISIBLE);
	        }
	        // For an opened file the title is the part of the path after the last slash.
	        setTitle(getFilePath(false));
        }
        else 
        	if (titleResId!=0)
        		setTitle(getString(titleResId));
        	else        	
        		setTitle("");
        if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 2))
        {
            tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_search);
        	tempButton.setVisibility(View.GONE);
        }
        
        if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 4))
        {
            tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_sellang);
        	tempButton.setVisibility(View.GONE);
        }        
        AppSettings.setupEditText(editText);
		bigText = AppSettings.getPreferences(inst).getBoolean("", false);		
        // Colors follow colorEditText, read from "sta_color_edittext" earlier in onCreate.
        applyColors();
		bigText = AppSettings.getPreferences(inst).getBoolean("", false);
		searchRegexCase=false;
		// Regex search and its case option come back from preferences; case stays off whenever
		// regex is off.
		searchRegex = AppSettings.getPreferences(inst).getBoolean("sta_search_regex", false);
		if(searchRegex)
			searchRegexCase = AppSettings.getPreferences(inst).getBoolean("sta_search_regex_case", false);
        // Runs after flags, colors and toolbar side are set. It reads font, big text, search
        // options and history, and rebuilds the code-made toolbar buttons.
        loadEditorSettings();
        // Called after loadEditorSettings, so toolbar height and text size use the stored big-text
        // value.
        adjustToolbarHeight();
        AppSettings.init();
        AppSettings.init();
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		TextEditorAct.menu = menu;
		// Runs each time the menu is about to open, so the contents item follows the latest
		// contents list.
		MenuItem menuItem = menu.findItem(com.landavio.JbakKeyboard.R.id.sta_content);
		if (menuItem!=null)
		{
			// The contents item is shown only for a document whose contents were found (TextLoadTask)
			menuItem.setVisible(AppSettings.hasFlag(flags, 512) && contents != null && contents.size() > 0);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(com.landavio.JbakKeyboard.R.menu.memu_show_text_act, menu);
		return true;
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean b = false;
		switch (item.getItemId())
		{
		 case com.landavio.JbakKeyboard.R.id.sta_content://Кнопка Content
		 {
			// Null or empty contents show a toast instead of a dialog; either way the item counts
			// as handled.
			if (contents==null)
			{
				b = true;
			}
			else			
			{
				if (contents.size()<=0)
					b = true;
			}
			if (b)
			{
		        Toast.makeText(inst,inst.getString(com.landavio.JbakKeyboard.R.string.empty),Toast.LENGTH_LONG).show();
			}
			else
			{
				// Titles are copied in list order, so an index chosen in the dialog is also an
				// index into contents.
				String[] mstrArray = new String[contents.size()];;
				
				for(int i=0;i<contents.size();i++)
				{
					ContentsEntry entry = null;
					entry = contents.get(i);
					mstrArray[i] = entry.text;
					if (mstrArray[i]==null)
						mstrArray[i] = "";
				}
				DialogHelper.showItemDialog(inst, 0, inst.getString(com.landavio.JbakKeyboard.R.string.content), null, false, null, mstrArray,-1, 2,new SelectPositionCallback(this));
			}
			b = true;
		 }
		 break;
		 default:
			b = super.onOptionsItemSelected(item);
		}	
		return b;		
	}
	
	@Override
	protected void onDestroy()
	{
		// the handler set in onCreate holds this window: the one it replaced comes back
		Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
		super.onDestroy();
	}
	@Override
	protected void onUserLeaveHint()
	{
		// A flag 256 window does not outlive the user leaving it; it closes without the
		// unsaved-changes question.
		if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 256))
			finishActivity();
	}
	/**
	 * Возвращает имя файла или полный путь к нему.
	 * Если {@link #filePath} начинается с {@link #textPrefix}, то имя файла идет после
	 * {@link #nameFilePrefix} и заканчивается разделителем - \n
	 * @param expandLen если false, то возвращается только часть после последнего "/"
	 * @return имя или путь к файлу
	 */
	public final String getFilePath(boolean expandLen)
	{
		int p;
		int p1;
		String fileNameExpand = "";
		// Inline text: the name lies between nameFilePrefix and the next newline. It stays empty
		// if the prefix is missing, sits at index 0, or has no newline after it.
		if (this.filePath.startsWith(textPrefix)) 
		{
			String rval = this.filePath;
			int max = 300;
			if (rval.length()<max)
				max = rval.length();			
			p = this.filePath.indexOf(nameFilePrefix);								
			if (p>0)
			{
				p1 = this.filePath.indexOf("\n",p);
				if (p1<0)
				{
					fileNameExpand = "";
				}
				else
					fileNameExpand = this.filePath.substring(p+nameFilePrefix.length(), p1);
			}			
			if (!expandLen)
			{
				p = this.filePath.lastIndexOf("/");
				if (fileNameExpand!=null)
				{
					if (fileNameExpand.length()==0)
					{
						fileNameExpand = "";
					}
				}
				else				
					fileNameExpand = "";
				// Only the part after the last slash is kept; a stored name "docs/notes.txt" gives
				// "notes.txt". A slash at index 0 is left in place because the test is p>0.
				p = fileNameExpand.lastIndexOf("/");
				if (p>0)
					fileNameExpand = fileNameExpand.substring(p+1);				
			}			
		}
		else
		{
			if (!expandLen)
			{
				// Without a slash, lastIndexOf gives -1 and p+1 is 0, so the whole path comes
				// back; "/sdcard/a.txt" gives "a.txt".
				p = this.filePath.lastIndexOf("/");
				fileNameExpand = this.filePath.substring(p+1);			
			}
			else
			{
				fileNameExpand = filePath;
			}
		}
		return fileNameExpand;		
	}
	
	/**
	 * With toggle false it only applies the current gravity. With true it swaps LEFT and RIGHT,
	 * updates toolbarLeft and stores the new side at once with commit.
	 */
	public final void toggleToolbarSide(boolean toggle) 
	{
		if (toolbar!=null)
		{			
			// The cast requires the toolbar's parent to be a FrameLayout.
			toolbarParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
			if (toolbarParams!=null)
			{
				if (toggle)
				{
					if (toolbarGravity==Gravity.LEFT)
						toolbarGravity=Gravity.RIGHT;
					else
						toolbarGravity=Gravity.LEFT;
					toolbarLeft = toolbarGravity == Gravity.LEFT;
					AppSettings.getPreferences(inst).edit().putInt("lh_rh_showact_toolbar", toolbarGravity).commit();
				}
				toolbarParams.gravity = toolbarGravity;
				toolbar.setLayoutParams(toolbarParams);				
			}
		}
	}
	/**
	 * Writes the whole text to the content URI in "wt" mode, which truncates first, so a shorter
	 * text leaves no old tail. getBytes encodes with the platform's default charset. The result is
	 * true only when write and close both succeed; any failure returns false after trying to close
	 * the stream.
	 */
	boolean saveToUri(String text)
	{
		boolean r = false;
		OutputStream os = null;
		if ((resolver!=null)&&(uri!=null))
		{
	        try
	        {   
	    		os = resolver.openOutputStream(uri, "wt");
	            os.write(text.getBytes());
	    		os.close();
	    		r = true;
	        } 
	        catch (Throwable e)
	        {
	        	if (os!=null)
	        	{
		            try 
		            {
						os.close();
					} 
		            catch (IOException e2) 
					{
					}	        		
	        	}
	        }			
		}
		return r;
	}
	
    /**
     * Button handler of the layout, chosen by view id. Ids not listed here go to clickListener,
     * which serves the code-made toolbar buttons.
     */
    public void onClick(View v) 
    {    	
        switch (v.getId())
        {
            case com.landavio.JbakKeyboard.R.id.desc_btn_show_search_replace:
            	// Opening the replace row puts focus in its field with the old text selected, so
            	// typing overwrites it.
            	if(replacePanel.getVisibility()==View.GONE)
            	{
            		replacePanel.setVisibility(View.VISIBLE);
            		replaceEdit.requestFocus();
            		replaceEdit.selectAll();
            	}
            	else
            	{
            		replacePanel.setVisibility(View.GONE);
            	}
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_search_up:
            {
            	// In regex mode with no stored matches, a new search runs first; otherwise the
            	// stored matches are stepped through with wrap-around. Plain mode searches
            	// backwards from the selection start.
            	if(searchRegex)
            	{
            		if(matchPositions.size()==0)
            		{
            			regexSearch(-1);
            		}
            		else
            			moveToMatch(-1);
            	}
            	else
            		findNext(-1);
            }
            break;
            case com.landavio.JbakKeyboard.R.id.desc_search_down:
            {
            	if(searchRegex)
            	{
            		if(matchPositions.size()==0)
            		{
            			regexSearch(-1);
            		}
            		else
            			moveToMatch(1);
            	}
            	else
                	findNext(1);            	
            }
            break;
            case com.landavio.JbakKeyboard.R.id.desc_search_close:         	            	
            	if(searchPanel!=null)
            		searchPanel.setVisibility(View.GONE);
            	if(editText!=null)
            		editText.setEnabled(true);
            	hideSearchPanel();
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_replace:
            	// The current match's range is selected and replaced, then the search runs again
            	// from that match's start, so offsets fit the changed text. With matches at 10, 20
            	// and 30, replacing the one at 20 leads regexSearch(20) to the first match
            	// starting after 20.
            	if(searchRegex)
            	{
            		if(matchPositions.size()==0)
            			regexSearch(-1);
            		if(matchPositions.size()!=0&&foundText!=null)
            		{
            			editText.setSelection(matchPositions.get(matchIndex), matchEnds.get(matchIndex));
            			if(replaceSelection())
            				regexSearch(matchPositions.get(matchIndex));
            		}
            	}
            	else
            	{
            		if(replaceSelection())
            		{
            			findNext(1);
            		}
            	}
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_replace_all:
            {
            	// Starts from the top with findNext(0), then replaces and searches forward until
            	// nothing more is found. count grows only when replaceSelection changed text, so
            	// an empty replace field reports 0.
            	int count=0;
            	boolean isFind=findNext(0);
            	editText.requestFocus();
            	while(isFind)
            	{
            		if(replaceSelection())
            			count++;
            		isFind=findNext(1);
            	}
            	AppSettings.showMessage(inst.getString(com.landavio.JbakKeyboard.R.string.relace_all_toast)+": "+String.valueOf(count));
            }
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_setting:
            {	
        		// Live values are copied into the pending tmp fields before the dialog's listeners
        		// change them.
        		initTmpSettings();
        		tmpColorEditText = colorEditText;
        		savedBigText = bigText;
        		savedWrapText = wordWrap;
        		tmpSearchRegex=searchRegex;
        		tmpSearchRegexCase=searchRegexCase;
        		savedToolbarLeft = toolbarLeft;
        		tmpShowLineNumbers = showLineNumbers;
        		LayoutInflater mInflater = (LayoutInflater) inst.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		
        		ScrollView settingsView = (ScrollView) mInflater.inflate(com.landavio.JbakKeyboard.R.layout.show_text_setting, null);
        		
        		RelativeLayout rl = (RelativeLayout)settingsView.findViewById(com.landavio.JbakKeyboard.R.id.sts_main_rl);		        

        		TextView tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_title);		       
        		tv.setText(com.landavio.JbakKeyboard.R.string.ime_settings);
        		applyTextColor(colorEditText,tv);
        		
        		CheckBox chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_et_color);
        		ViewStyler.setIcon(chk, new char[]{});
        		applyTextColor(colorEditText,chk);
        		// The box shows the inverse of colorEditText: checked means light text on black.
        		chk.setChecked(!colorEditText);        		
        		chk.setOnClickListener(new InverseCheckListener(this));

				tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_title);	        		
				applyTextColor(colorEditText,tv);

        		chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_big_size);
        		ViewStyler.setIcon(chk, new char[]{});
        		applyTextColor(colorEditText,chk);
        		chk.setChecked(bigText);	        		
        		chk.setOnClickListener(new BigSizeCheckListener(this));
				
        		chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_toolbar_left_right);
        		ViewStyler.setIcon(chk, new char[]{});
        		applyTextColor(colorEditText,chk);
        		chk.setChecked(toolbarLeft);	        		
        		chk.setOnClickListener(new ToolbarSideCheckListener(this));
        		
        		chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_search_regex);
        		ViewStyler.setIconText(chk,""+inst.getString(com.landavio.JbakKeyboard.R.string.sta_regex));
        		// setOnClickListener below makes the box clickable again, since Android marks a
        		// view clickable when it gets a click listener.
        		chk.setClickable(false);
        		applyTextColor(colorEditText,chk);
        		chk.setChecked(searchRegex);	        		
        		chk.setOnClickListener(new RegexCheckListener(this));
        		
        		regexCaseBox = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_search_regex_case);        		
            	if(ViewStyler.typeface!=null)
            		regexCaseBox.setTypeface(ViewStyler.typeface);        		
        		regexCaseBox.setChecked(searchRegexCase);        		
        		// Called after the case box is checked, so with regex off it is shown unchecked
        		// and disabled.
        		refreshRegexState();
        		regexCaseBox.setOnClickListener(new RegexCaseCheckListener(this));
        		
        		
        		chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_show_num_line);	        		
        		chk.setText(com.landavio.JbakKeyboard.R.string.sta_show_number_line);
        		applyTextColor(colorEditText,chk);        		
        		chk.setChecked(showLineNumbers);	        		
        		chk.setOnClickListener(new ShowNumberLineCheckListener(this));

        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_info1);		        		
        		applyTextColor(colorEditText,tv);
        		
        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_max_number_line);		        		
        		applyTextColor(colorEditText,tv);
        		
        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_font);		        		
        		applyTextColor(colorEditText,tv);
        		
        		IntEditor ie = (IntEditor)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_ie_max_number_line);
        		
        		ie.setLightMode(colorEditText);
        		// Same stored string as in onCreate; the editor moves in steps of 250, 500 or 1000
        		// within 1000 to 50000.
        		ie.setValue(AppSettings.parseInt(AppSettings.getPreferences(inst).getString("sta_show_max_number_line","5000"),10));
        		ie.setSteps(new int[]{250,500,1000});
        		ie.setRange(1000, 50000);   
        		ie.setListener(new MaxLinesChangeListener(this));
        		Button button = (Button)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_def_max_number_line);
        		ViewStyler.setIcon(button, new char[]{});
        		button.setOnClickListener(new DefaultMaxLinesListener(this,ie));
        		
				tmpFont = fontId;
        		Spinner spinner = (Spinner) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_sp_font);
        		ArrayAdapter<CharSequence> spinnerArrayAdapter=ArrayAdapter.createFromResource(
        				inst, com.landavio.JbakKeyboard.R.array.array_fonts, android.R.layout.simple_spinner_item);        		
               // Set layout to use when the list of choices appear		        			        		
        		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        		
        		spinner.setAdapter(spinnerArrayAdapter);
        		spinner.setOnItemSelectedListener(new FontSelectListener(this));        			
        		// The spinner position is used as the font id, so array_fonts must list the fonts
        		// in id order.
        		spinner.setSelection(fontId);

        		rl.findViewById(com.landavio.JbakKeyboard.R.id.fvset_tv_count);		        		
        		bindToolOptions(rl);
        		SettingsApplyCallback listener = new SettingsApplyCallback(this);
        		if(colorEditText==ThemeUtils.isDefaultTheme())
        			DialogHelper.setThemeOverride(ThemeUtils.themeForDark(false));
        		 DialogHelper.showViewDialog(inst, settingsView, 
        				inst.getString(com.landavio.JbakKeyboard.R.string.cancel),
        				inst.getString(com.landavio.JbakKeyboard.R.string.ok), null, listener); // SettingsApplyCallback applies on -2
        	break;
            }                        	            		
            case com.landavio.JbakKeyboard.R.id.desc_btn_sellang:
            {	        				 	    
            	// Asset names containing filePath give language codes. They are sorted and shown
            	// by display name, and the sorted codes go to the callback, so a picked row maps
            	// back to its code.
            	String[] langArr = getLanguages();
            	if ((langArr!=null)&&(langArr.length!=0))
            	{            		
					Arrays.sort(langArr);
				 	String[] mstrArray = new String[langArr.length];;
					for (int i=0;i<langArr.length;i++)
					{				
						// Locale.getDisplayName gives the language name in the device's default
						// locale; "en" shows as English.
						Locale loc = new Locale(langArr[i]);				
						mstrArray[i] = loc.getDisplayName();
						mstrArray[i] = AppSettings.capitalize(mstrArray[i]);
					}
					int resId = com.landavio.JbakKeyboard.R.layout.tpl_instr_list_light;
					if (ThemeUtils.isDefaultTheme())
						resId = com.landavio.JbakKeyboard.R.layout.tpl_instr_list_dark;
				    ArrayAdapter adapter = new ArrayAdapter(
				    		this, resId ,mstrArray);							
										
					DialogHelper.showListDialog(inst, adapter, inst.getString(com.landavio.JbakKeyboard.R.string.euv_lang_text), new FileTemplateChooserCallback(clickListener,langArr));					
            	}
            	break;       	
            }

            case com.landavio.JbakKeyboard.R.id.desc_btn_start:
            	editText.requestFocus();
            	editText.setSelection(0);
            break;
            
            case com.landavio.JbakKeyboard.R.id.desc_btn_end:
            	editText.requestFocus();
            	// Collapses the selection to the end of the text.
            	editText.setSelection(editText.getText().toString().length());
            break;	
            
            case com.landavio.JbakKeyboard.R.id.desc_btn_search:
				if (searchPanel!=null)
				{
					if (searchPanel.getVisibility() == View.GONE)
					{
						// Set-up runs once per showing of the panel. hideSearchPanel clears
						// searchInitialized and the field references, so the next opening binds
						// them again.
						if (!searchInitialized)
						{
							if (searchPanel!=null)
							{
						        ViewStyler.setIcon((Button)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_show_search_replace), new char[]{});
								searchPanel.setVisibility(View.VISIBLE);
								searchResultView = (TextView)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_result);
								matchPositions.clear();
								if(searchRegex)
								{
									// In regex mode the counter starts at [0/0].
									resetSearch(-1, 0);
									searchResultView.setVisibility(View.VISIBLE);
								}
								else
									searchResultView.setVisibility(View.GONE);
								searchEdit = (EditText)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_edit);
								searchEdit.setOnEditorActionListener(new SearchActionListener(this));
								searchEdit.setOnFocusChangeListener(new FocusBackgroundListener(this));
								searchEdit.addTextChangedListener(new SearchTextWatcher(this));
								replaceEdit = (EditText)replacePanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_replace_edit);						
								
								replaceEdit.setOnEditorActionListener(new ReplaceActionListener(this));
								replaceEdit.setOnFocusChangeListener(new ReplaceFocusListener(this));
								// A null searchState makes findNext take a fresh lower-case copy
								// of the text.
								searchState = null;
								AppSettings.showKeyboard(searchEdit, true);
								// Text left in the field from before is searched again from the
								// top.
								if (searchEdit.getText().toString().length()>0)
									findNext(0);
							}
							updateSearchViews();
							searchInitialized = true;
						}
					}
					else
					{
						hideSearchPanel();
					}
					
				}            			            		
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_pgup:            	
            	editText.requestFocus();
            	// Paging is sent as key events, so the view scrolls by its own page handling.
            	editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE,KeyEvent.KEYCODE_PAGE_UP));
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_pgdn:
            	editText.requestFocus();            	
            	editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE,KeyEvent.KEYCODE_PAGE_DOWN));
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_save:
            	// Saving needs flag 64. A content URI goes back through the resolver; otherwise
            	// AppSettings.saveFile writes the full path. modified is cleared only after a
            	// successful write.
            	if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64))				                   
            	{
                    String internal = editText.getText().toString();
            		if ((resolver!=null)&&(uri!=null))
            		{
            			if (saveToUri(internal))
            			{
            				com.landavio.JbakKeyboard.AppSettings.showToast(com.landavio.JbakKeyboard.R.string.saved);
            				modified = false;	            				
            			}
            			else
            				com.landavio.JbakKeyboard.AppSettings.showToast(com.landavio.JbakKeyboard.R.string.not_save);		            		            
            		}
            		else
            		{
            			if (com.landavio.JbakKeyboard.AppSettings.saveFile(getFilePath(true), internal))
            			{
            				com.landavio.JbakKeyboard.AppSettings.showToast(com.landavio.JbakKeyboard.R.string.saved);
            				modified = false;	            				
            			}
            			else
            				com.landavio.JbakKeyboard.AppSettings.showToast(com.landavio.JbakKeyboard.R.string.not_save);
            		}
            	}
            	break;
            default:
            	clickListener.onClick(v);
        } 
        
    }
    /**
     * Replaces the current selection with the replace field's text through AppSettings.insertText.
     * It returns false and changes nothing when there is no selection or the field is empty, so
     * callers neither count nor move on.
     */
    public final boolean replaceSelection()
    {
    	if(editText.getSelectionStart()!=editText.getSelectionEnd())
    	{
    		editText.requestFocus();
    		String replaceText=replaceEdit.getText().toString();
    		if(replaceText!=null&&replaceText.length()!=0)
    		{
    			AppSettings.insertText(editText, replaceText);
    			return true;
    		}
    	}
    	return false;
    }
    public final void hideSearchPanel()
    {
		// The selection start is read before the spans are removed, and the cursor is put back
		// there.
		int start = editText.getSelectionStart();
		
		/**Следующий блок убирает подсветку найденного*/
		BackgroundColorSpan[] backgroundSpans = editText
				.getText().getSpans(0, editText.getText().toString().length(),
						BackgroundColorSpan.class);
		// Every background highlight over the whole text is removed, including the regex match
		// marks.
		if(backgroundSpans!=null && backgroundSpans.length>0)
		{
			for(BackgroundColorSpan span : backgroundSpans)
			{
				editText.getText().removeSpan(span);
			}
		}
		
		editText.setSelection(start);
		editText.setEnabled(true);		        		           
		// The search and replace fields are dropped and searchInitialized cleared, so the search
		// button sets the panel up again next time.
		if (searchPanel!=null)
		{
			searchPanel.setVisibility(View.GONE);
	   		replacePanel.setVisibility(View.GONE);
			searchEdit = null;
	    	searchState = null;
	    	replaceEdit=null;
	    	searchInitialized = false;
		}
    	
    }
    
    /**
     * Исспользуется при поиске <br>
     * {@link #searchEdit}
     * @param dirNext int значение select<br>
     * если dirNext=0 поиск начинается с начала текста<br>
     * если dirNext=1 поиск начинается от места окончания выделения<br>
     * если dirNext=-1 поиск идет назад от начала выделения<br>
     * @return true удача
     */
    public final boolean findNext(int dirNext)
    {
    	if(editText.isSelected())
    	{
    		editText.setSelection(editText.getSelectionStart());
    	}
    	boolean r = false;    	    	
    	// Pattern and text are both lower-cased, so plain search ignores case. The pattern is
    	// trimmed, so spaces at its ends are not searched.
    	searchText = searchEdit.getText().toString().toLowerCase().trim();    	        	
    	if (searchText.length()==0)
    		;
    	else
    	{		                      		 
    		// The lower-case copy is cached while searchState stays non-null; opening or hiding
    		// the panel drops it.
    		if (searchState==null)
    			searchState = editText.getText().toString().toLowerCase();
    		if (dirNext>=0)
    		{
    			searchStart = editText.getSelectionEnd();
    		}
    		else
    			searchStart = editText.getSelectionStart();					
    		// dirNext 0 starts at 0 whatever the selection is.
    		if(dirNext==0)
    			searchStart=0;
    		foundIndex = -1;
    		if (dirNext>=0)
    		{
    			// Forward search begins at the selection end and does not wrap; doSearch wraps by
    			// retrying with 0.
    			foundIndex = searchState.indexOf(searchText, searchStart);
    		}
    		else
    		{
    			// Backwards starts one before the selection start, so the current match is not
    			// found again, and wraps to the end if nothing lies before. In "ab ab" with the
    			// second "ab" selected at 3..5, the search starts at 2 and finds 0.
    			searchStart--; 
    			if (searchStart<0)
    				searchStart = 0;
    			
    			foundIndex = searchState.lastIndexOf(searchText, searchStart);
    			if (foundIndex<0)
    			{
    				searchStart = searchState.length()-1;
    				if (searchStart<0)
    					searchStart = 0;
    				foundIndex = searchState.lastIndexOf(searchText, searchStart);
    			}
    		}				
    		if (foundIndex>=0)
    		{
                editText.requestFocus();            		             		                		
        		// The cursor is placed first, then the match range is selected.
        		editText.setSelection(foundIndex);
    			editText.setSelection(foundIndex, foundIndex+searchText.length());            		
    			r = true;
    		}
    	}
    	return r;
    }    
    /**
     * Подсвечивает все совпадения регулярного выражения
     * @param start - the current position
     */
    public final void regexSearch(int start)
    {
    	if(editText.isSelected())
    	{
    		AppSettings.showMessage("selected");
    	}
    	// The counter is reset and every old highlight removed before new matches are collected.
    	resetSearch(-1, 0);
		BackgroundColorSpan[] backgroundSpans = editText
				.getText().getSpans(0, editText.getText().toString().length(),
						BackgroundColorSpan.class);
		if(backgroundSpans!=null && backgroundSpans.length>0)
		{
			for(BackgroundColorSpan span : backgroundSpans)
			{
				editText.getText().removeSpan(span);
			}
		}
    	String search = searchEdit.getText().toString();
    	int qtdMatches;
        // Matches are found in the current text with the case option. Each end is then read from
        // RegexHelper.lastEnds in the same order as the starts.
        int[] ints = RegexHelper.findMatchOffsets(editText.getText().toString(), search, searchRegexCase);
        matchPositions.clear();
        matchEnds.clear();
        if (ints != null)
        {
            for(qtdMatches=0; qtdMatches<ints.length; qtdMatches++) 
                matchPositions.add(ints[qtdMatches]);
	        if(matchPositions.size()>0)
	        {
	        	// foundText stays null when the helper gives no matched text, and the replace
	        	// button then does nothing.
	        	foundText=null;
	    		if(RegexHelper.lastMatch!=null)
	    			foundText=RegexHelper.lastMatch;
	    		/**Подсвечивает найденные элементы*/
	        	for(int i=0;i<matchPositions.size();i++)
	        	{
	        		matchEnds.add(RegexHelper.lastEnds.get(i));
	        		editText.getText().setSpan(new BackgroundColorSpan(0x88FF8C00), (int)matchPositions.get(i), (int)matchEnds.get(i),
	        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        	}
	    		// lastMatch is cleared so a later search cannot pick up this one's text.
	    		RegexHelper.lastMatch=null;
	            editText.requestFocus();
	        	// The cursor goes to the first match, and matchIndex 0 agrees with it.
	        	editText.setSelection((int)matchPositions.get(0));
	        	matchIndex=0;
	        }
	        if(searchInitialized)	        
	            applyColors();
	        else
	        	editText.setEnabled(true);
	        editText.setCursorVisible(true);        
	        // With a start position, the loop looks for index i where ints[i-1] <= start <
	        // ints[i], the first match beginning after start. A start at or after the last match
	        // falls back to that last match. A start before the first match, or a single match,
	        // leaves index -1 and falls through to moveToMatch(0). With matches at 10, 20 and 30:
	        // start 15 picks 20, start 35 picks 30, start 5 picks the first.
	        if(start>=0&&matchPositions.size()>0)
	        {
	        	// ищем совпадение, в диапазон которого попадает позиция start
	        	int index=1;
	        	int lastIndex=-1;
	        	while(true)
	        	{
	        		if(index>=ints.length)
	        		{
	        			index=lastIndex;
	        			break;
	        		}
	        		if(start>=ints[index-1])
	        		{
	        			if(start<ints[index])
	        				break;
	        			lastIndex=index<0?0:index;
	        		}
	        		index++;
	        	}
	        	if(index>=0)
	        	{
	        		matchIndex=index>=ints.length?ints.length:index;
	        		resetSearch(matchIndex+1, matchPositions.size());
	        		editText.requestFocus();
	        		editText.setSelection((int)matchPositions.get(matchIndex));
	        		return;
	        	}
	        }
	        // Without a usable start, the first match is shown and the counter set.
	        moveToMatch(0);
	        return;
        }
    }
    /**
     * current -2 hides the counter, -1 shows [0/0], and any other value shows [current/count],
     * such as [2/5]. Nothing happens before the search panel has set searchResultView.
     */
    void resetSearch(int current,int count)
    {
    	if(searchResultView==null) return;
    	searchResultView.setVisibility(current==-2?View.GONE:View.VISIBLE);
    	if(current==-1)
    		searchResultView.setText("[0/0]");
    	else
    		searchResultView.setText("["+current+"/"+count+"]");
    }
    /**
     * 
     * @param direction -1 выше, 1 ниже, 0 первое совпадение
     */
    void moveToMatch(int direction)
    {
    	if(searchResultView==null) return;
    	if(matchPositions.size()==0)
    	{
        	resetSearch(-1,0);
        	return;
    	}
    	if(direction==0)
    		matchIndex=0;
    	else if(direction==1)
    	{
    		// Stepping wraps: past the last match goes to the first, and before the first goes to
    		// the last. With 3 matches, index 2 plus one gives 0 and the counter shows [1/3].
    		matchIndex++;
    		if(matchIndex>=matchPositions.size())
    		{
    			matchIndex=0;
    		}
    	}
    	else if(direction==-1)
    	{
    		matchIndex--;
    		if(matchIndex<0)
    			matchIndex=matchPositions.size()-1;
    	}
    	resetSearch(matchIndex+1,matchPositions.size());
    	editText.requestFocus();
    	editText.setSelection((int)matchPositions.get(matchIndex));
    }
	@Override
    public void onBackPressed()
    {
    	boolean b = true;
        // Back first closes an open search panel and does nothing else.
        if (searchInitialized)
        	hideSearchPanel();
        else
       	{
	        if (!com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 256))
	        {
        		// The question is asked only for modified text with flag 16 or 64; otherwise b
        		// stays true. With flags 68 and modified true, b is false and the three-button
        		// dialog opens, and CloseDialogListener handles the answer.
        		b = !(com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 16)
        				|com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64)) 
        				|!modified ;
	        	if (!b)
	        	{
	        		DialogHelper.showThreeResDialog(inst, inst.getString(com.landavio.JbakKeyboard.R.string.data_changed), com.landavio.JbakKeyboard.R.string.yes,
	        				com.landavio.JbakKeyboard.R.string.no, com.landavio.JbakKeyboard.R.string.cancel, new CloseDialogListener(this));
	        		b = false;
	        	}
	        	else
	        	{	        	
	        		// Closing without the question also finishes an open preferences screen for
	        		// flag 64 and clears keepOpen of an open template editor.
	        		finishPreferences();
	        		if (TplEditorAct.current!=null)
	        		{
	        			TplEditorAct.current.keepOpen = false;
	        		}
	        	}       	
	        }
        	if (b)
        		finishActivity();
       	}        
    }
    /**
     * Drops the references to text, view, menu and search fields before the default back handling
     * finishes the window, then clears inst. editText is null afterwards, so nothing may touch it.
     */
    public final void finishActivity()
    {
		modified = false;
		filePath = null;
  		editText = null;
  		contents = null;
  		menu = null;
		searchEdit = null;
		replaceEdit = null;
		super.onBackPressed();
		if (inst!=null)
		{
			inst = null;
		}        		
    }
    public final void finishPreferences()
    {
        if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64)
        		&& (JbKbdPreferenceAct.inst!=null))
        {
        	JbKbdPreferenceAct.inst.finish();
        }    	    	
    }
    /**
     * Устанавливает высоту {@link #toolbar} в зависимости от {@link #bigText}
     * и размер текста {@link #textSize}
     */
    public final void adjustToolbarHeight()
    {
        if (toolbar!=null)
        {
			ViewGroup.LayoutParams tbp = toolbar.getLayoutParams();			
			tbp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			if (bigText)
			{
				// measure(0,0) measures with unspecified size, giving the toolbar's natural
				// height, to which 15 pixels are added.
				toolbar.measure(0,0);												
	            int h = toolbar.getMeasuredHeight()+15;
				tbp.height = h;
			}
			toolbar.setLayoutParams(tbp);
			
			// Text size is fontSize, 5 more with bigText, so 17 becomes 22. The old cursor
			// position goes to TextSizeRunnable one second later, with the progress bar shown
			// meanwhile.
			textSize = fontSize;
        	if(editText!=null)
        	{
        		int position=editText.getSelectionStart();
        		if(bigText)
        			textSize+=5;
        		if(progressBar!=null)
        		{
        			progressBar.setVisibility(View.VISIBLE);
        		}
        		editText.postDelayed(new TextSizeRunnable(this,position), 1000);
        	}						
 		}     	
    }
    /**
     * Shows the progress bar and closes any open search panel, so no highlights or cached text
     * stay behind. The loading itself is left to TextLoadTask, half a second later, on this
     * thread's Handler.
     */
    public final void reloadText()
    {
    	if(progressBar!=null)
    		progressBar.setVisibility(View.VISIBLE);
    	if(searchInitialized)
    		hideSearchPanel();
		new Handler().postDelayed(new TextLoadTask(this), 500);        
    }
    
    public static String normalizeText(String text) 
    {
        // Windows line ends become "\n", a lone "\r" stays, and null is returned as is.
        return text != null ? text.replaceAll("\r\n", "\n") : text;
    }
    
    /**
     * Builds language codes from the root asset names that contain filePath. A leading underscore
     * is dropped and the part before the next underscore is kept, so "_en_x" gives "en"; names
     * without a further underscore are skipped. Codes are not de-duplicated. The result is null
     * when filePath is null, the list is empty or listing fails.
     */
    String[] getLanguages()
	{		
		String[] langArr = null;
		if (filePath!=null)
		try 
		{
			String[] files= inst.getAssets().list("");
			if (files!=null)
			{
				if (files.length>0)
				{
					langArr = new String[files.length];
					for (int i=0;i<files.length;i++)
					{
						langArr[i] = null;
					}
					int count = 0;
					for (int i=0;i<files.length;i++)
					{						
						if (files[i].contains(filePath))
						{
							langArr[count++] = files[i];
						}
					}
					// Two passes compact the hits: count the kept names, then copy them without
					// gaps.
					count = 0;
					for (int i=0;i<langArr.length;i++)
					{						
						if (langArr[i]==null)
						{
							
						}
						else						
							count++;
					}
					
					String[] tmpArr = new String[count];
					for (int i=0,j=0;i<langArr.length;i++)
					{						
						if (langArr[i]!=null)
						{
							tmpArr[j] = langArr[i];
							j++;
						}						
					}
					
					langArr = new String[tmpArr.length];
					int count1=0;
					for (int i=0;i<tmpArr.length;i++)
					{						
						if (tmpArr[i]!=null)
						{
							String lang = tmpArr[i];
							if (tmpArr[i].startsWith("_"))
								lang = tmpArr[i].substring(1);
							int p = lang.indexOf("_");
							if (p>=0)
							{
								lang = lang.substring(0,p);
								langArr[count1++] = lang;
							}
						}						
					}					
					// only the names that have a language part are kept
					langArr = Arrays.copyOf(langArr, count1);
				}
			}
		} 
		catch (IOException e)
		{
		}
		return langArr;
	}
    /**
     * Returns the app's language setting unless it contains "---"; in that case the result is
     * chosen by tests on the system locale's language code.
     */
    public static String getLanguageTag()
    {
    	String result = Locale.getDefault().getLanguage();
    	if (AppSettings.language.contains("---"))
    	{
			if (
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains("kk"))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains("tt"))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))||
		    		(result.contains(""))
		    		)
					result = "";
		    	else
		    		if (result.contains(""))
		    		{
		    			result = "";
		    		}
					else
					{
						result = "";
					}				
    	}
    	else
    	{    		
    		result = AppSettings.language;
    	}
		return result;
    }
    /**
     * Needs editText and progressBar to be set. colorEditText true gives black on white, false
     * gives white on black.
     */
    public final void applyColors()
    {
    	if (colorEditText)
    	{
    		editText.setTextColor(Color.BLACK);
    		editText.setBackgroundColor(Color.WHITE);
    		progressBar.setBackgroundColor(Color.WHITE);            		
    	}
    	else
    	{
    		editText.setTextColor(Color.WHITE);
    		editText.setBackgroundColor(Color.BLACK);
    		progressBar.setBackgroundColor(Color.BLACK);
    	}
    }
    /**
     * Makes a label black only when the editor color flag equals the default-theme flag. Otherwise
     * the text keeps the color it already has.
     */
    private static void applyTextColor(boolean white, TextView tv)
    {
		if (white==ThemeUtils.isDefaultTheme())
		{
			tv.setTextColor(Color.BLACK);
		}    	
    }
    public final void refreshRegexState()
    {
    	if(regexCaseBox!=null)
    	{
    		String caseTitle = inst.getString(com.landavio.JbakKeyboard.R.string.sta_regex_case);
    		if(ViewStyler.typeface!=null)
    			caseTitle=""+caseTitle;
    		// With regex on in the pending settings, the case box is usable and titled. With it
    		// off, the box is unchecked, disabled, and its title moves into the hint.
    		if(tmpSearchRegex)
    		{
	    		regexCaseBox.setHint(null);
	    		regexCaseBox.setText(caseTitle);
	    		regexCaseBox.setClickable(true);
	            regexCaseBox.setEnabled(true);	
    		}
    		else
    		{
                regexCaseBox.setChecked(false);
                regexCaseBox.setHint(caseTitle);
                regexCaseBox.setText(null);
                regexCaseBox.setClickable(false);
                regexCaseBox.setEnabled(false);        			
    		}
            applyTextColor(colorEditText, regexCaseBox);
    	}
    }
    
	/**
	 * Clears contents and refills it by scanning for section markers. Each entry's title is the
	 * text from 4 characters after a match to the end of that line, its position is the match
	 * index, and the next scan starts 4 characters past the match. A match with no newline after
	 * it ends the scan; null or empty content leaves the list empty.
	 */
	public final void buildContents(String content)
	{
		contents.clear();		
   		if ((content!=null) && (content.length()>0))
   		{
	   		int pos = -1;
			do
			{
				int index = -1;
				if (pos<=0)
					index = content.indexOf("");				
				else
				{
					int i = pos+4;
					index = content.indexOf("",i);
				}
				int indexEndOfLine = -1;
				if (index!=-1)
					indexEndOfLine = content.indexOf("\n",index+4);				
				if ((index>=0)&&(indexEndOfLine>=0))
				{
					String line = content.substring(index+4,indexEndOfLine);
					ContentsEntry entry = new ContentsEntry(line, index);
					contents.add(entry);
					pos = index+4;
				}
				else
					pos = -1;
			} while (pos>=0);    			
   		}
	}	

	// The rest of the editor, used by its helpers in this package (toolbar buttons made in code,
	// search history, the settings they apply, go to line, sending the text to the keyboard).
	/**Toolbar buttons made in code; their ids are the cases of EditorButtonListener*/
	EditorButtonListener clickListener = new EditorButtonListener(this);
	public static int cursorPos = -1;
	/**
	 * loadEditorSettings hands a saved position to cursorPos once and resets it to -1, so a saved
	 * position is used a single time.
	 */
	public static int savedCursorPos = -1;
	public static int btnWidth = 0, btnHeight = 0;
	View rootView, searchExtraPanel;
	Button searchHistoryButton;
	ViewGroup rootLayout;
	LinearLayout searchLineLayout;
	TextView infoView, regexView, caseView;
	/**
	 * Most recent first, at most 20 entries, stored as newline-joined text under
	 * "sta_search_hist".
	 */
	ArrayList<String> searchHistory = new ArrayList<String>();
	/**Optional toolbar buttons (101-105), stored as a comma list*/
	ArrayList<Integer> toolbarButtons = new ArrayList<Integer>();
	/**
	 * Views added by rebuildToolbar, kept so the next rebuild can remove them.
	 */
	ArrayList<View> codeButtons = new ArrayList<View>();
	int searchButtonOption = View.VISIBLE;
	int fontSize = 17, chosenFontSize = 17;
	/**
	 * Sizes offered for the text; newFontSizeItems makes an array with one slot per size.
	 */
	int[] fontSizeValues = {12, 14, 15, 17, 19, 21, 24, 28, 32};
	int toolsBtnSize, tmpToolsBtnSize, bigTextInt, tmpBigTextInt, searchOption, tmpSearchOption, selectedPosition;
	boolean tmpShowSearchSearch, showSearchSearch = true, goLine, tmpGoLine, extraOption, tmpExtraOption;
	boolean showNumberParagraph, tmpShowNumberParagraph, highlightCursorLine, tmpHighlightCursorLine;
	boolean highlightBottomLine, tmpHighlightBottomLine, flagChecked, stateChecked, optionChecked;

	/**Reads the settings that the settings dialog and the toolbar store*/
	final void loadEditorSettings()
	{
		android.content.SharedPreferences p = AppSettings.getPreferences(this);
		rootView = findViewById(android.R.id.content);
		rootLayout = (ViewGroup) rootView;
		searchExtraPanel = replacePanel;
		fontId = p.getInt("sta_font", fontId);
		editText.setTypeface(FontSettings.idToTypeface(fontId));
		// Big text is stored as an int; the boolean read earlier is only the default when no int
		// is stored.
		bigTextInt = p.getInt("sta_big_text_int", bigText ? 1 : 0);
		bigText = bigTextInt != 0;
		goLine = p.getBoolean("sta_go_line", false);
		showSearchSearch = p.getBoolean("sta_show_search_search", true);
		showNumberParagraph = p.getBoolean("sta_show_number_line_paragrapf", false);
		highlightCursorLine = p.getBoolean("sta_show_highlight_cursor_line", false);
		highlightBottomLine = p.getBoolean("sta_show_highlight_bottom_line", false);
		toolsBtnSize = p.getInt("tools_btn_size", 0);
		toolbarButtons.clear();
		// A comma list, with a trailing comma in the default. Empty pieces are skipped, and every
		// other piece must parse as an integer.
		for (String id : p.getString("toolbar_btn_custom", "101,103,104,105,").split(","))
			if (id.trim().length() > 0)
				toolbarButtons.add(Integer.valueOf(id.trim()));
		searchHistory.clear();
		for (String h : AppSettings.getPreferences().getString("sta_search_hist", "").split("\n"))
			if (h.length() > 0)
				searchHistory.add(h);
		if (savedCursorPos >= 0)
		{
			cursorPos = savedCursorPos;
			savedCursorPos = -1;
		}
		editText.setHighlightCursorLine(highlightCursorLine);
		editText.setHighlightBottomLine(highlightBottomLine);
		updateNumberParagraph();
		// Runs on every call, so rebuildToolbar has to remove the earlier code-made buttons first.
		rebuildToolbar();
	}
	/**Pending values of the settings dialog start equal to the live ones*/
	final void initTmpSettings()
	{
		tmpFont = fontId;
		tmpToolsBtnSize = toolsBtnSize;
		tmpBigTextInt = bigTextInt;
		tmpShowSearchSearch = showSearchSearch;
		tmpSearchOption = searchOption;
		tmpGoLine = goLine;
		tmpExtraOption = extraOption;
		tmpShowNumberParagraph = showNumberParagraph;
		tmpHighlightCursorLine = highlightCursorLine;
		tmpHighlightBottomLine = highlightBottomLine;
	}
	/**Adds the code-made buttons to the toolbar: the menu, the keyboard's undo (key -336) and the chosen options*/
	final void rebuildToolbar()
	{
		for (View v : codeButtons)
			toolbar.removeView(v);
		codeButtons.clear();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(1);
		ids.add(3);
		ids.addAll(toolbarButtons);
		String[] labels = getResources().getStringArray(com.landavio.JbakKeyboard.R.array.te_toolbar_labels);
		ToolbarLongClickListener longClick = new ToolbarLongClickListener(this);
		for (int id : ids)
		{
			Button b = new Button(this);
			b.setId(id);
			// Label index: 1 maps to 0, 3 to 1, and an option id to id - 99, so 101 gives 2 and
			// 105 gives 6; te_toolbar_labels needs at least 7 entries.
			b.setText(labels[id == 1 ? 0 : id == 3 ? 1 : id - 99]);
			b.setOnClickListener(clickListener);
			b.setOnLongClickListener(longClick);
			// 0 keeps the default button text size.
			if (toolsBtnSize > 0)
				b.setTextSize(toolsBtnSize);
			toolbar.addView(b);
			codeButtons.add(b);
		}
	}
	void showMainMenu()
	{
		openOptionsMenu();
	}
	void showOptions(boolean show)
	{
		if (show)
			onClick(findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_setting));
	}
	/**Shows or hides an optional toolbar button (101-105)*/
	void setOption(int id, boolean on)
	{
		// Adding keeps the list free of duplicates.
		if (on && !toolbarButtons.contains(id))
			toolbarButtons.add(id);
		// Integer.valueOf makes remove drop the id itself, not the element at that index.
		if (!on)
			toolbarButtons.remove(Integer.valueOf(id));
	}
	void setLineNumbers(boolean show)
	{
		showLineNumbers = show;
		editText.setup(showLineNumbers, colorEditText, maxLineNumbers);
	}
	void updateNumberParagraph()
	{
		editText.setNumberParagraphs(showNumberParagraph);
	}
	void applyWordWrap()
	{
		editText.setHorizontallyScrolling(!wordWrap);
	}
	/**
	 * Same size rule as adjustToolbarHeight, applied at once: fontSize 14 with bigText gives 19.
	 */
	void applyFontSize()
	{
		textSize = fontSize;
		if (bigText)
			textSize += 5;
		editText.setTextSize(textSize);
	}
	String[] newFontSizeItems()
	{
		return new String[fontSizeValues.length];
	}
	void applyBigText()
	{
		// bigTextInt 0 means off and any other value on; toolbar height and text size follow.
		bigText = bigTextInt != 0;
		adjustToolbarHeight();
	}
	void applySearchOption(boolean on)
	{
		AppSettings.setVisible(searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_search), showSearchSearch);
	}
	void applyExtraOption(boolean on)
	{
		if (!extraOption)
			searchExtraPanel.setVisibility(View.GONE);
	}
	void refreshEditor()
	{
		// Reapplies line numbering, paragraph numbers and colors from the live fields after they
		// change.
		editText.setup(showLineNumbers, colorEditText, maxLineNumbers);
		updateNumberParagraph();
		applyColors();
	}
	void afterTextSet()
	{
		// MinLinesRunnable runs later from the view's message queue, not inside this call.
		editText.post(new MinLinesRunnable(this));
	}
	void afterLoad()
	{
		if (progressBar != null)
			progressBar.setVisibility(View.GONE);
	}
	/**Path, size and date of the edited file*/
	String getFileInfo(boolean full)
	{
		// Returns the name, then size in bytes and last-modified date of the file at the full
		// path. When no file exists there, only the name is returned.
		String name = getFilePath(full);
		java.io.File f = new java.io.File(getFilePath(true));
		if (!f.exists())
			return name;
		return name + "\n" + f.length() + " bytes\n" + lastEditedLabel
				+ java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(f.lastModified()));
	}
	/**The search panel's history, regex and case controls follow the current state*/
	void updateSearchViews()
	{
		searchLineLayout = (LinearLayout) searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_sea_ll_one_line);
		searchHistoryButton = searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_history);
		// The history button appears only when there is history. Regex and case indicators are
		// full alpha when on and 0.4 when off, and the case indicator shows only in regex mode.
		searchHistoryButton.setVisibility(searchHistory.size() > 0 ? View.VISIBLE : View.GONE);
		regexView = (TextView) searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_tv_regex);
		caseView = (TextView) searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_tv_case);
		regexView.setAlpha(searchRegex ? 1f : 0.4f);
		caseView.setAlpha(searchRegexCase ? 1f : 0.4f);
		caseView.setVisibility(searchRegex ? View.VISIBLE : View.GONE);
		searchButtonOption = showSearchSearch ? View.VISIBLE : View.GONE;
		AppSettings.applyToButton(searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_search), searchButtonOption);
		matchPositions.clear();
		// Outside regex mode the counter is hidden (-2). Cleared matches make the next regex step
		// search again.
		resetSearch(searchRegex ? -1 : -2, 0);
	}
	void startSearch()
	{
		AppSettings.hideKeyboard();
		doSearch();
	}
	/**Searches for the text of the search field and keeps it in the history*/
	void doSearch()
	{
		String text = searchEdit.getText().toString();
		if (text.trim().length() == 0)
		{
			AppSettings.showToast(com.landavio.JbakKeyboard.R.string.empty);
			return;
		}
		// The entry moves to the front without duplicates, and the list is cut to 20 before being
		// stored with commit.
		searchHistory.remove(text);
		searchHistory.add(0, text);
		while (searchHistory.size() > 20)
			searchHistory.remove(searchHistory.size() - 1);
		StringBuilder sb = new StringBuilder();
		for (String h : searchHistory)
			sb.append(h).append('\n');
		AppSettings.getPreferences().edit().putString("sta_search_hist", sb.toString()).commit();
		if (searchHistoryButton != null)
			searchHistoryButton.setVisibility(View.VISIBLE);
		// Plain search continues from the selection end and wraps to the top once.
		if (searchRegex)
			regexSearch(-1);
		else if (!findNext(1))
			findNext(0);
	}
	void handleSearchExtraPanel()
	{
		searchEdit.requestFocus();
	}
	void showSearchHistory()
	{
		// Row 0 is the clear action, so history entry i is row i+1.
		String[] items = new String[searchHistory.size() + 1];
		items[0] = getString(com.landavio.JbakKeyboard.R.string.clear);
		for (int i = 0; i < searchHistory.size(); i++)
			items[i + 1] = searchHistory.get(i);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, colorEditText
				? com.landavio.JbakKeyboard.R.layout.tpl_instr_list_light : com.landavio.JbakKeyboard.R.layout.tpl_instr_list_dark, items);
		DialogHelper.showListDialog(this, adapter, getString(com.landavio.JbakKeyboard.R.string.search), new HistoryItemCallback(this, items));
	}
	void onHistoryCleared()
	{
		searchHistory.clear();
	}
	void onHistoryClearCanceled()
	{
		showSearchHistory();
	}
	/**The settings dialog's options of the code-made toolbar and the editor view*/
	final void bindToolOptions(View rl)
	{
		int[] ids = {com.landavio.JbakKeyboard.R.id.sts_highlight_cursor_line, com.landavio.JbakKeyboard.R.id.sts_highlight_bottom_line,
				com.landavio.JbakKeyboard.R.id.sts_number_paragraph, com.landavio.JbakKeyboard.R.id.sts_show_search_search,
				com.landavio.JbakKeyboard.R.id.sts_btn_101, com.landavio.JbakKeyboard.R.id.sts_btn_102,
				com.landavio.JbakKeyboard.R.id.sts_btn_103, com.landavio.JbakKeyboard.R.id.sts_btn_104};
		boolean[] on = {highlightCursorLine, highlightBottomLine, showNumberParagraph, showSearchSearch,
				toolbarButtons.contains(101), toolbarButtons.contains(102), toolbarButtons.contains(103), toolbarButtons.contains(104)};
		View.OnClickListener[] listeners = {new CursorLineCheckListener(this), new BottomLineCheckListener(this),
				new ShowNumberParagraphCheckListener(this), new ShowSearchCheckListener(this), new ToolbarFontSizeCheckListener(this),
				new ToolbarSettingsCheckListener(this), new ToolbarLineNumbersCheckListener(this), new ToolbarWordWrapCheckListener(this)};
		// ids, on and listeners are parallel arrays: an option must be added to all three at the
		// same index.
		for (int i = 0; i < ids.length; i++)
		{
			CheckBox box = (CheckBox) rl.findViewById(ids[i]);
			applyTextColor(colorEditText, box);
			box.setChecked(on[i]);
			box.setOnClickListener(listeners[i]);
		}
	}
}
