package com.landavio.JbakKeyboard;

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

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/* Активность просмотра и редактирования текста.
 * Поведение задается битовыми флагами {@link #flags}, переданными в intent*/
public class ShowTextAct extends Activity {
	static ShowTextAct instance = null;
	

	public static String uriTextFilePrefix="URI_TEXT_FILE://\n";
	
	public static String nameFilePrefix="NAMEFILE://";
	public static String endSectionPrefix="END_SECTION://";
	
	public int defaultFont = 0;
		
	public static int selectedIndex = -1; 
	
	int fontIndex = defaultFont;

	/**Битовые флаги режима работы*/
	public int flags = 0;
	/**Путь к файлу или строка, переданная в intent*/
	public String filePath= "";
	

	public int titleResId = 0;
	/**Если true то контент был изменен, проверяется в onBackPressed*/
	public boolean contentChanged = false;
	/**Если true то только режим просмотра */
	public boolean readOnly = false;
	public boolean wrapText = false;
	/**Если true то текст черный на белом фоне*/
	public boolean colorEditText = true;
	/**Если true то выводить номера строк*/
	public boolean showLineNumbers = true;	
	/**максимальное количество строк при котором выводятся номера строк*/
	public int maxLineNumbers = 5000;
	/**Если true то кнопки слева */
	public boolean toolbarLeft = true;
	/**Поиск по регулярному выражению*/
	public static boolean regexSearch=false;
	public static boolean regexCase=false;
	public static boolean extraFlag=false;
	
	static boolean regexSearchOn=true;
	static boolean savedRegexCase=true;
	
	/**Найденный текст*/
	public String foundText = null;
	public static ArrayList searchMatches = new ArrayList();		
	// Временные переменные для сохранения значений при открытии окна настроек
	// они используются для всяких действий, чтобы восстановить результат
	boolean savedShowLineNumbers = true;	
	boolean savedColorEditText = true;
	boolean savedBigText = false;
	private boolean savedWrapText = false;
	boolean savedToolbarLeft = true;
	
	int savedFontIndex = fontIndex;
	
	//список содержит структуру с названием сциции и ее позицией в тексте
	ArrayList sections = new ArrayList();	
	
	
	LinearLayout toolbar = null;	
	FrameLayout.LayoutParams toolbarParams = null;
	
	int toolbarGravity = Gravity.LEFT;
	
	boolean bigText = false;
	/**Открыта панель поиска*/
	boolean searchOpen = false;
	
	Button tempButton = null;
	public static String lastEditedLabel = "Last edited: ";
	
	static Menu optionsMenu = null;
	RelativeLayout searchPanel, replacePanel;
	MyEditText editText = null;
	EditText searchEdit = null;
	EditText replaceEdit = null;
	TextView searchResult = null;
	ProgressBar progressBar = null;
	CheckBox regexCaseBox=null;
	int matchIndex=-1;
	
    public ContentResolver contentResolver = null;
    public  Uri fileUri = null;
	
	
	TextWatcher textWatcher = new ContentTextWatcher(this);
    Thread.UncaughtExceptionHandler defaultHandler;
    
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    String searchText = null;
    /**
     * Используется как временная переменная чтобы найти введенный текст в методе {@link #findNext(int)} <br>
     * {@link #searchEdit} , {@link #editText} 
     */
    String lowerCaseContent = null;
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
    float textSize = 17;
    
    @Override
	protected void attachBaseContext(Context newBase) {    	
		super.attachBaseContext(ContextWrapper.wrap(newBase,App.locale));
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(ThemeUtils.isDefaultTheme())
			setTheme(com.landavio.JbakKeyboard.R.style.ShowTextActThemeBlack);
		else
			setTheme(com.landavio.JbakKeyboard.R.style.ShowTextActThemeLight);		
		setTitle(com.landavio.JbakKeyboard.R.string.te_title);
		super.onCreate(savedInstanceState);
		setContentView(com.landavio.JbakKeyboard.R.layout.show_text_act);
		instance = this;
		ThemeUtils.applyWindowStyle(this,ThemeUtils.isDefaultTheme());
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        if(ViewStyler.typeface==null)
        	new com.landavio.ctrl.ViewStyler(instance);
        
		optionsMenu = null;		
		sections = new ArrayList();
		
		filePath="";
		readOnly = false;
		titleResId = 0;		
		flags = 0;
		
        Intent intent = getIntent();
        if (intent!=null)
        {        	
        	if (intent.getIntExtra("internal_text", 0)==1)
        	{
        		flags = intent.getIntExtra("flags", 0);
            	titleResId = intent.getIntExtra("title", 0);
            	filePath = intent.getStringExtra("");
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
        			contentResolver = null;
        			fileUri = null;
        			String type = intent.getType();
        			String action = intent.getAction();
        			if ((type != null)&&Intent.ACTION_VIEW.equals(action)
        				||Intent.ACTION_EDIT.equals(action))
        					{
        					filePath="";
        					fileUri = intent.getData();
        					if (fileUri!=null)
        					{        					
        						String path = Uri.decode(fileUri.getEncodedPath());
        						String scheme = fileUri.getScheme();
        	                    if ("file".equals(scheme)) 
        	                    { 	                                                
        	                    	filePath = path;
        	                    } 
        	                    else 
        	                        if ("content".equals(scheme)) 
        	                        { 
        	            				contentResolver = getContentResolver();        	            		
        	            				filePath = "external file";
        	            				filePath = path;
        	                        } 
        	                        else 
        	                        {
        	                        	filePath = path.toString();
        	                        }        	                    
        					}
        					if (filePath!=null)
        						flags += 68;        					        					       				 					
        				}
        		}
        	}/**---  Конец запрос того что нужно выводить из intent*/
        }    
		
		searchResult = null;
		editText = null;
		searchEdit = null;
		searchPanel = null;
		replacePanel = null;
        toolbar = (LinearLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_llcontrol);        
 		toolbarGravity =  com.landavio.JbakKeyboard.AppSettings.getPrefs(instance).getInt("lh_rh_showact_toolbar", Gravity.LEFT);
        toolbarLeft = toolbarGravity == Gravity.LEFT;
        savedToolbarLeft = toolbarLeft;
        toggleToolbarSide(false);
        
        searchPanel = (RelativeLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_rlsearch_panel);
        replacePanel = (RelativeLayout)findViewById(com.landavio.JbakKeyboard.R.id.desc_rlsearch_replace_panel);
        
        progressBar = (ProgressBar) findViewById(com.landavio.JbakKeyboard.R.id.desc_load_progress);  
		progressBar.setVisibility(View.GONE);         
        progressBar.setMax(10);
        progressBar.setProgress(0);
        editText = ((MyEditText)findViewById(com.landavio.JbakKeyboard.R.id.desc_et1));

		fontIndex = AppSettings.getPrefs(instance).getInt("", defaultFont);
		new FontSettings();
		Typeface mTypeface = FontSettings.idToTypeface(fontIndex);   
		editText.setTypeface(mTypeface);
		wrapText = false;
		colorEditText = AppSettings.getPrefs(instance).getBoolean("sta_color_edittext", true);   
		ThemeUtils.applyWindowStyle(instance, !colorEditText); 
		showLineNumbers = AppSettings.getPrefs(instance).getBoolean("sta_show_number_line", true);	
		maxLineNumbers = AppSettings.parseInt(AppSettings.getPrefs(instance).getString("sta_show_max_number_line","5000"),10);
		editText.setup(showLineNumbers, colorEditText, maxLineNumbers);                
        
        reloadContent();
        editText.addTextChangedListener(textWatcher);
        editText.setFocusableInTouchMode(true);
        toolbar = (LinearLayout)instance.findViewById(com.landavio.JbakKeyboard.R.id.desc_llcontrol);
        if (toolbar!=null)
        {
			if (Build.VERSION.SDK_INT>=16)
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
		        
		    	tempButton.setOnLongClickListener(new SaveLongClickListener(this));
			}       		                		
		}
        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_search);
        tempButton.setVisibility(View.VISIBLE);
        
        tempButton = (Button)toolbar.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_sellang);
        tempButton.setVisibility(View.VISIBLE);
        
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
	        setTitle(getDisplayName(false));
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
		bigText = AppSettings.getPrefs(instance).getBoolean("", false);		
        applyColors();
		bigText = AppSettings.getPrefs(instance).getBoolean("", false);
		regexCase=false;
		regexSearch = AppSettings.getPrefs(instance).getBoolean("sta_search_regex", false);
		if(regexSearch)
			regexCase = AppSettings.getPrefs(instance).getBoolean("sta_search_regex_case", false);
        adjustToolbarHeight();
        AppSettings.update();
        StartupHelper.init();
	}
	
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		optionsMenu = menu;
		MenuItem menuItem = optionsMenu.findItem(com.landavio.JbakKeyboard.R.id.sta_content);
		if (menuItem!=null)
		{
			//Пункт содержания скрыт
			menuItem.setVisible(false);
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
			if (sections==null)
			{
				b = true;
			}
			else			
			{
				if (sections.size()<=0)
					b = true;
			}
			if (b)
			{
		        Toast.makeText(instance,instance.getString(com.landavio.JbakKeyboard.R.string.empty),Toast.LENGTH_LONG).show();
			}
			else
			{
				String[] mstrArray = new String[sections.size()];;
				
				for(int i=0;i<sections.size();i++)
				{
					SectionItem stsi = null;
					stsi = (SectionItem)sections.get(i);
					mstrArray[i] = stsi.title;
					if (mstrArray[i]==null)
						mstrArray[i] = "";
				}
				DialogHelper.showItemDialog(instance, 0, instance.getString(com.landavio.JbakKeyboard.R.string.content), null, false, null, mstrArray,-1, 2,new ContentSelectListener(this));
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
	protected void onUserLeaveHint()
	{
		if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 256))
			finishActivity();
	}
	/**
	 * Возвращает имя файла или полный путь к нему.
	 * Если {@link #filePath} начинается с {@link #uriTextFilePrefix}, то имя файла идет после
	 * {@link #nameFilePrefix} и заканчивается разделителем - \n
	 * @param expandLen если false, то возвращается только часть после последнего "/"
	 * @return имя или путь к файлу
	 */
	public final String getDisplayName(boolean expandLen)
	{
		int p;
		int p1;
		String fileNameExpand = "";
		if (this.filePath.startsWith(uriTextFilePrefix)) 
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
				p = fileNameExpand.lastIndexOf("/");
				if (p>0)
					fileNameExpand = fileNameExpand.substring(p+1);				
			}			
		}
		else
		{
			if (!expandLen)
			{
				p = this.filePath.lastIndexOf("/");
				if (p>0)
					fileNameExpand = this.filePath.substring(p+1);			
			}
			else
			{
				fileNameExpand = filePath;
			}
		}
		return fileNameExpand;		
	}
	
	public final void toggleToolbarSide(boolean toggle) 
	{
		if (toolbar!=null)
		{			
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
					AppSettings.getPrefs(instance).edit().putInt("lh_rh_showact_toolbar", toolbarGravity).commit();
				}
				toolbarParams.gravity = toolbarGravity;
				toolbar.setLayoutParams(toolbarParams);				
			}
		}
	}
	private boolean writeContent(String text)
	{
		boolean r = false;
		OutputStream os = null;
		if ((contentResolver!=null)&&(fileUri!=null))
		{
	        try
	        {   
	    		os = contentResolver.openOutputStream(fileUri);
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
	
    public void onClick(View v) 
    {    	
        switch (v.getId())
        {
            case com.landavio.JbakKeyboard.R.id.desc_btn_show_search_replace:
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
            	if(regexSearch)
            	{
            		if(searchMatches.size()==0)
            		{
            			highlightMatches(-1);
            		}
            		else
            			moveMatch(-1);
            	}
            	else
            		findNext(-1);
            }
            break;
            case com.landavio.JbakKeyboard.R.id.desc_search_down:
            {
            	if(regexSearch)
            	{
            		if(searchMatches.size()==0)
            		{
            			highlightMatches(-1);
            		}
            		else
            			moveMatch(1);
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
            	closeSearch();
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_replace:
            	if(regexSearch)
            	{
            		if(searchMatches.size()==0)
            			highlightMatches(-1);
            		if(searchMatches.size()!=0&&foundText!=null)
            		{
            			editText.setSelection((Integer)searchMatches.get(matchIndex), (Integer)searchMatches.get(matchIndex)+foundText.length());
            			if(replaceSelection())
            				highlightMatches((Integer)searchMatches.get(matchIndex));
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
            	int count=0;
            	boolean isFind=findNext(0);
            	editText.requestFocus();
            	while(isFind)
            	{
            		if(replaceSelection())
            			count++;
            		isFind=findNext(1);
            	}
            	AppSettings.showMessage(instance.getString(com.landavio.JbakKeyboard.R.string.relace_all_toast)+": "+String.valueOf(count));
            }
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_setting:
            {	
        		savedColorEditText = colorEditText;
        		savedBigText = bigText;
        		savedWrapText = wrapText;
        		regexSearchOn=regexSearch;
        		savedRegexCase=regexCase;
        		savedToolbarLeft = toolbarLeft;
        		savedShowLineNumbers = showLineNumbers;
        		LayoutInflater mInflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		
        		ScrollView settingsView = (ScrollView) mInflater.inflate(com.landavio.JbakKeyboard.R.layout.show_text_setting, null);
        		
        		RelativeLayout rl = (RelativeLayout)settingsView.findViewById(com.landavio.JbakKeyboard.R.id.sts_main_rl);		        

        		TextView tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_title);		       
        		tv.setText(com.landavio.JbakKeyboard.R.string.ime_settings);
        		applyTextColor(colorEditText,tv);
        		
        		CheckBox chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_et_color);
        		ViewStyler.setIcon(chk, new char[]{});
        		applyTextColor(colorEditText,chk);
        		chk.setChecked(!colorEditText);        		
        		chk.setOnClickListener(new ColorCheckListener(this));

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
        		ViewStyler.setIconText(chk,""+instance.getString(com.landavio.JbakKeyboard.R.string.sta_regex));
        		chk.setClickable(false);
        		applyTextColor(colorEditText,chk);
        		chk.setChecked(regexSearch);	        		
        		chk.setOnClickListener(new RegexCheckListener(this));
        		
        		regexCaseBox = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_search_regex_case);        		
            	if(ViewStyler.typeface!=null)
            		regexCaseBox.setTypeface(ViewStyler.typeface);        		
        		regexCaseBox.setChecked(regexCase);        		
        		updateRegexCaseBox();
        		regexCaseBox.setOnClickListener(new RegexCaseCheckListener(this));
        		
        		
        		chk = (CheckBox) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_show_num_line);	        		
        		chk.setText(com.landavio.JbakKeyboard.R.string.sta_show_number_line);
        		applyTextColor(colorEditText,chk);        		
        		chk.setChecked(showLineNumbers);	        		
        		chk.setOnClickListener(new LineNumbersCheckListener(this));

        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_info1);		        		
        		applyTextColor(colorEditText,tv);
        		
        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_max_number_line);		        		
        		applyTextColor(colorEditText,tv);
        		
        		tv = (TextView)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_tv_font);		        		
        		applyTextColor(colorEditText,tv);
        		
        		IntEditor ie = (IntEditor)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_ie_max_number_line);
        		
        		ie.setLightMode(colorEditText);
        		ie.setValue(AppSettings.parseInt(AppSettings.getPrefs(instance).getString("sta_show_max_number_line","5000"),10));
        		ie.setSteps(new int[]{250,500,1000});
        		ie.setRange(1000, 50000);   
        		ie.setOnChangeListener(new MaxLinesChangeListener(this));
        		Button button = (Button)rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_def_max_number_line);
        		ViewStyler.setIcon(button, new char[]{});
        		button.setOnClickListener(new DefaultMaxLinesListener(this,ie));
        		
				savedFontIndex = fontIndex;
        		Spinner spinner = (Spinner) rl.findViewById(com.landavio.JbakKeyboard.R.id.sts_sp_font);
        		ArrayAdapter<CharSequence> spinnerArrayAdapter=ArrayAdapter.createFromResource(
        				instance, com.landavio.JbakKeyboard.R.array.array_fonts, android.R.layout.simple_spinner_item);        		
               // Set layout to use when the list of choices appear		        			        		
        		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);        		
        		spinner.setAdapter(spinnerArrayAdapter);
        		spinner.setOnItemSelectedListener(new FontSelectListener(this));        			
        		spinner.setSelection(fontIndex);

        		rl.findViewById(com.landavio.JbakKeyboard.R.id.fvset_tv_count);		        		
        		SettingsDialogListener listener = new SettingsDialogListener(this);
        		if(colorEditText==ThemeUtils.isDefaultTheme())
        			DialogHelper.setThemeOverride(ThemeUtils.themeForDark(false));
        		 DialogHelper.showViewDialog(instance, settingsView, 
        				instance.getString(com.landavio.JbakKeyboard.R.string.ok),
        				instance.getString(com.landavio.JbakKeyboard.R.string.cancel), null, listener);
        	break;
            }                        	            		
            case com.landavio.JbakKeyboard.R.id.desc_btn_sellang:
            {	        				 	    
            	String[] langArr = listLanguageCodes();
            	if ((langArr!=null)&&(langArr.length!=0))
            	{            		
					Arrays.sort(langArr);
				 	String[] mstrArray = new String[langArr.length];;
					for (int i=0;i<langArr.length;i++)
					{				
						Locale loc = new Locale(langArr[i]);				
						mstrArray[i] = loc.getDisplayName();
						mstrArray[i] = AppSettings.capitalize(mstrArray[i]);
					}
					int resId = com.landavio.JbakKeyboard.R.layout.tpl_instr_list_light;
					if (ThemeUtils.isDefaultTheme())
						resId = com.landavio.JbakKeyboard.R.layout.tpl_instr_list_dark;
				    ArrayAdapter adapter = new ArrayAdapter(
				    		this, resId ,mstrArray);							
										
					DialogHelper.showListDialog(instance, adapter, instance.getString(com.landavio.JbakKeyboard.R.string.euv_lang_text), new LanguageSelectListener(this,langArr));					
            	}
            	break;       	
            }

            case com.landavio.JbakKeyboard.R.id.desc_btn_start:
            	editText.requestFocus();
            	editText.setSelection(0);
            break;
            
            case com.landavio.JbakKeyboard.R.id.desc_btn_end:
            	editText.requestFocus();
            	editText.setSelection(editText.getText().toString().length());
            break;	
            
            case com.landavio.JbakKeyboard.R.id.desc_btn_search:
				if (searchPanel!=null)
				{
					if (searchPanel.getVisibility() == View.GONE)
					{
						if (!searchOpen)
						{
							if (searchPanel!=null)
							{
						        ViewStyler.setIcon((Button)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_btn_show_search_replace), new char[]{});
								searchPanel.setVisibility(View.VISIBLE);
								searchResult = (TextView)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_result);
								searchMatches.clear();
								if(regexSearch)
								{
									updateSearchCount(-1, 0);
									searchResult.setVisibility(View.VISIBLE);
								}
								else
									searchResult.setVisibility(View.GONE);
								searchEdit = (EditText)searchPanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_search_edit);
								searchEdit.setOnEditorActionListener(new SearchActionListener(this));
								searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
								searchEdit.addTextChangedListener(new SearchTextWatcher(this));
								replaceEdit = (EditText)replacePanel.findViewById(com.landavio.JbakKeyboard.R.id.desc_replace_edit);						
								
								replaceEdit.setOnEditorActionListener(new ReplaceActionListener(this));
								replaceEdit.setOnFocusChangeListener(new ReplaceFocusListener(this));
								lowerCaseContent = null;
								AppSettings.showKeyboard(searchEdit, true);
								if (searchEdit.getText().toString().length()>0)
									findNext(0);
							}
							searchOpen = true;
						}
					}
					else
					{
						closeSearch();
					}
					
				}            			            		
            break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_pgup:            	
            	editText.requestFocus();
            	editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE,KeyEvent.KEYCODE_PAGE_UP));
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_pgdn:
            	editText.requestFocus();            	
            	editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE,KeyEvent.KEYCODE_PAGE_DOWN));
            	break;
            case com.landavio.JbakKeyboard.R.id.desc_btn_save:
            	if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64))				                   
            	{
                    String internal = editText.getText().toString();
            		if ((contentResolver!=null)&&(fileUri!=null))
            		{
            			if (writeContent(internal))
            			{
            				com.landavio.JbakKeyboard.AppSettings.toast(com.landavio.JbakKeyboard.R.string.saved);
            				contentChanged = false;	            				
            			}
            			else
            				com.landavio.JbakKeyboard.AppSettings.toast(com.landavio.JbakKeyboard.R.string.not_save);		            		            
            		}
            		else
            		{
            			if (com.landavio.JbakKeyboard.AppSettings.saveFile(getDisplayName(true), internal))
            			{
            				com.landavio.JbakKeyboard.AppSettings.toast(com.landavio.JbakKeyboard.R.string.saved);
            				contentChanged = false;	            				
            			}
            			else
            				com.landavio.JbakKeyboard.AppSettings.toast(com.landavio.JbakKeyboard.R.string.not_save);
            		}
            	}
            	break;
        } 
        
    }
    public final boolean replaceSelection()
    {
    	if(editText.getSelectionStart()!=editText.getSelectionEnd())
    	{
    		editText.requestFocus();
    		String replaceText=replaceEdit.getText().toString();
    		if(replaceText!=null&&replaceText.length()!=0)
    		{
    			AppSettings.replaceSelection(editText, replaceText);
    			return true;
    		}
    	}
    	return false;
    }
    public final void closeSearch()
    {
		int start = editText.getSelectionStart();
		
		/**Следующий блок убирает подсветку найденного*/
		BackgroundColorSpan[] backgroundSpans = (BackgroundColorSpan[]) editText
				.getText().getSpans(0, editText.getText().toString().length(),
						BackgroundColorSpan.class);
		if(backgroundSpans!=null && backgroundSpans.length>0)
		{
			for(BackgroundColorSpan span : backgroundSpans)
			{
				editText.getText().removeSpan(span);
			}
		}
		
		editText.setSelection(start);
		editText.setEnabled(true);		        		           
		if (searchPanel!=null)
		{
			searchPanel.setVisibility(View.GONE);
	   		replacePanel.setVisibility(View.GONE);
			searchEdit = null;
	    	lowerCaseContent = null;
	    	replaceEdit=null;
	    	searchOpen = false;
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
    	searchText = searchEdit.getText().toString().toLowerCase().trim();    	        	
    	if (searchText.length()==0)
    		;
    	else
    	{		                      		 
    		if (lowerCaseContent==null)
    			lowerCaseContent = editText.getText().toString().toLowerCase();
    		if (dirNext>=0)
    		{
    			searchStart = editText.getSelectionEnd();
    		}
    		else
    			searchStart = editText.getSelectionStart();					
    		if(dirNext==0)
    			searchStart=0;
    		foundIndex = -1;
    		if (dirNext>=0)
    		{
    			foundIndex = lowerCaseContent.indexOf(searchText, searchStart);
    		}
    		else
    		{
    			searchStart--; 
    			if (searchStart<0)
    				searchStart = 0;
    			
    			foundIndex = lowerCaseContent.lastIndexOf(searchText, searchStart);
    			if (foundIndex<0)
    			{
    				searchStart = lowerCaseContent.length()-1;
    				if (searchStart<0)
    					searchStart = 0;
    				foundIndex = lowerCaseContent.lastIndexOf(searchText, searchStart);
    			}
    		}				
    		if (foundIndex>=0)
    		{
                editText.requestFocus();            		             		                		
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
    public final void highlightMatches(int start)
    {
    	if(editText.isSelected())
    	{
    		AppSettings.showMessage("selected");
    	}
    	updateSearchCount(-1, 0);
		BackgroundColorSpan[] backgroundSpans = (BackgroundColorSpan[]) editText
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
        int[] ints = RegexHelper.findMatchOffsets(editText.getText().toString(), search, regexCase);
        searchMatches.clear();
        if (ints != null)
        {
            for(qtdMatches=0; qtdMatches<ints.length; qtdMatches++) 
                searchMatches.add((int) ints[qtdMatches]);
	        if(searchMatches.size()>0)
	        {
	        	foundText=null;
	    		if(RegexHelper.lastMatch!=null)
	    			foundText=RegexHelper.lastMatch;
	    		/**Подсвечивает найденные элементы*/
	        	for(int i=0;i<searchMatches.size();i++)
	        	{
	        		editText.getText().setSpan(new BackgroundColorSpan(0x88FF8C00), (int)searchMatches.get(i), (int)searchMatches.get(i)+foundText.length(),
	        		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        	}
	    		RegexHelper.lastMatch=null;
	            editText.requestFocus();
	        	editText.setSelection((int)searchMatches.get(0));
	        	matchIndex=0;
	        }
	        if(searchOpen)	        
	            applyColors();
	        else
	        	editText.setEnabled(true);
	        editText.setCursorVisible(true);        
	        if(start>=0&&searchMatches.size()>0)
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
	        		updateSearchCount(matchIndex+1, searchMatches.size());
	        		editText.requestFocus();
	        		editText.setSelection((int)searchMatches.get(matchIndex));
	        		return;
	        	}
	        }
	        moveMatch(0);
	        return;
        }
    }
    private void updateSearchCount(int current,int count)
    {
    	if(searchResult==null) return;
    	if(current==-1)
    		searchResult.setText("[0/0]");
    	else
    		searchResult.setText("["+current+"/"+count+"]");
    }
    /**
     * 
     * @param direction -1 выше, 1 ниже, 0 первое совпадение
     */
    private void moveMatch(int direction)
    {
    	if(searchResult==null) return;
    	if(searchMatches.size()==0)
    	{
        	updateSearchCount(-1,0);
        	return;
    	}
    	if(direction==0)
    		matchIndex=0;
    	else if(direction==1)
    	{
    		matchIndex++;
    		if(matchIndex>=searchMatches.size())
    		{
    			matchIndex=0;
    		}
    	}
    	else if(direction==-1)
    	{
    		matchIndex--;
    		if(matchIndex<0)
    			matchIndex=searchMatches.size()-1;
    	}
    	updateSearchCount(matchIndex+1,searchMatches.size());
    	editText.requestFocus();
    	editText.setSelection((int)searchMatches.get(matchIndex));
    }
	@Override
    public void onBackPressed()
    {
    	boolean b = true;
        if (searchOpen)
        	closeSearch();
        else
       	{
	        if (!com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 256))
	        {
        		b = !(com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 16)
        				|com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64)) 
        				|!contentChanged ;
	        	if (!b)
	        	{
	        		DialogHelper.showThreeResDialog(instance, instance.getString(com.landavio.JbakKeyboard.R.string.data_changed), com.landavio.JbakKeyboard.R.string.yes,
	        				com.landavio.JbakKeyboard.R.string.no, com.landavio.JbakKeyboard.R.string.cancel, new CloseDialogListener(this));
	        		b = false;
	        	}
	        	else
	        	{	        	
	        		finishPreferences();
	        		if (TplEditorAct.instance!=null)
	        		{
	        			TplEditorAct.instance.active = false;
	        		}
	        	}       	
	        }
        	if (b)
        		finishActivity();
       	}        
    }
    public final void finishActivity()
    {
		contentChanged = false;
		filePath = null;
  		editText = null;
  		sections = null;
  		optionsMenu = null;
		searchEdit = null;
		replaceEdit = null;
		super.onBackPressed();
		if (instance!=null)
		{
			instance.onDestroy();
			instance = null;
		}        		
    }
    public final void finishPreferences()
    {
        if (com.landavio.JbakKeyboard.AppSettings.hasFlag(flags, 64)
        		&& (JbKbdPreferenceAct.instance!=null))
        {
        	JbKbdPreferenceAct.instance.finish();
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
				toolbar.measure(0,0);												
	            int h = toolbar.getMeasuredHeight()+15;
				tbp.height = h;
			}
			toolbar.setLayoutParams(tbp);
			
			textSize = 17;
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
    public final void reloadContent()
    {
    	if(progressBar!=null)
    		progressBar.setVisibility(View.VISIBLE);
    	if(searchOpen)
    		closeSearch();
		new Handler().postDelayed(new LoadTextRunnable(this), 500);        
    }
    
    public static String normalizeNewlines(String text) 
    {
        return text != null ? text.replaceAll("\r\n", "\n") : text;
    }
    
    private String[] listLanguageCodes()
	{		
		String[] langArr = null;
		if (filePath!=null)
		try 
		{
			String[] files= instance.getAssets().list("");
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
					for (int i=0,count1=0;i<tmpArr.length;i++)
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
				}
			}
		} 
		catch (IOException e)
		{
		}
		return langArr;
	}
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
    private static void applyTextColor(boolean white, TextView tv)
    {
		if (white==ThemeUtils.isDefaultTheme())
		{
			tv.setTextColor(Color.BLACK);
		}    	
    }
    public final void updateRegexCaseBox()
    {
    	if(regexCaseBox!=null)
    	{
    		String caseTitle = instance.getString(com.landavio.JbakKeyboard.R.string.sta_regex_case);
    		if(ViewStyler.typeface!=null)
    			caseTitle=""+caseTitle;
    		if(regexSearchOn)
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
    
	public final void parseSections(String content)
	{
		sections.clear();		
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
					SectionItem stsi = new SectionItem(line, index);
					sections.add(stsi);
					pos = index+4;
				}
				else
					pos = -1;
			} while (pos>=0);    			
   		}
	}	
}
