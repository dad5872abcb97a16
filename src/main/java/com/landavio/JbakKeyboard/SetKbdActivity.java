/*
 * Runs one settings screen in several modes, chosen by an int intent extra: key height and
 * position for portrait (1) or landscape (2), layout selection (5), skin browsing (6), and
 * vertical touch calibration for portrait (7) or landscape (8). onCreate inflates either the
 * calibration layout or the general layout, hides the controls a mode does not use, and wires
 * listener helper classes that call back into this activity. In modes 5 and 6 the next and
 * previous buttons, gestures and a list dialog step one shared index through either the layouts of
 * a keyboard or a filtered skin list. Choices are written to SharedPreferences (kp_path_,
 * kl_path_, kbd_skin_path, pref_vertcorr_*). onBackPressed writes the final state and tears down
 * shared views. Static fields carry state that helper classes and later launches read.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.IntEditor;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.graphics.BackgroundEngine;
import com.landavio.image.Callback;
import com.landavio.permission.Permissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SetKbdActivity extends Activity {
	
	/**
	 * Set in onCreate and cleared in onDestroy. The static helpers openFullEditor and
	 * showNotSavedLayoutDialog read it, so they must only run while an instance is alive.
	 */
	static SetKbdActivity instance;
	static float pendingScale = 0.0F;
    static int screenMode = 0;
    /**
     * Set to true only in landscape key-height mode (2). It is reset at the start of the
     * non-calibration branch of onCreate and again on back.
     */
    static boolean heightEditing = false;
    /**
     * Shared by two lists: in mode 5 it indexes AppSettings.listKeyboards(keyboardName), and in
     * mode 6 it indexes the filtered skins list. A value of -1 means nothing is selected;
     * onDestroy and onBackPressed reset it to -1.
     */
    static int keyboardIndex = -1;              // currently selected keyboard index
    /**
     * Copied from keyboardIndex when skin mode starts. onBackPressed uses it to pick the skin to
     * persist when skinChanged is set, and falls back to index 4 if it is negative.
     */
    static int selectedSkinIndex;               // currently selected skin index

    /**
     * Cleared when leaving skin mode through back.
     */
    public static ArrayList skinHistory = new ArrayList();
    /**
     * Holds the kbd_skin_path value read at skin-mode start. applySelectedSkin overwrites that
     * preference at every step, so on back without a confirmed change this value is written back
     * to restore the entry skin.
     */
    static String skinPath = null;              // skin path restored on back
    /**
     * Cleared in onCreate and again in onResume after a return from leaving the app.
     */
    public static boolean startupPending = true;


    // --- Instance fields ---
    SharedPreferences prefs = null;
    /**
     * Only modes 5 and 6 set this, in onUserLeaveHint. onResume rebuilds the keyboard view only
     * when it is true, so a plain resume after the first start does no reload.
     */
    boolean wasPaused = false;               // set when the user leaves the activity
    View rootView = null;                    // root layout

    /**
     * Rebuilt from scratch by filterSkins each time. Any filter above 0 puts
     * AppSettings.skinList[0] first, ahead of the matching skins.
     */
    public ArrayList skins = new ArrayList();  // filtered skin list
    String[] skinTypeNames = null;           // skin category dialog labels

    int mode;                                // activity launch mode
    public ArrayList skinCategories = new ArrayList();  // loaded skin category data
    String keyboardName;                     // keyboard whose layouts are listed
    String currentSkinPath = null;           // path of active skin
    /**
     * Mirror of the show_type_skin preference, from 0 to 10, taken at the last filterSkins call.
     */
    int skinFilter = 0;                      // active category filter
    SkinLoader skinLoader = null;

    Button toggleButton;                     // calibration mode toggle
    EditText calibrEdit;                     // calibration test input
    JbKbdView keyboardView;                  // the keyboard rendering view
    TextView calibrTest;                     // calibration test label
    String keyboardPath = "";                // path of the loaded layout
    boolean skinChanged = false;             // skin selection changed since activity started
    TextView versionView;                    // "min version" label
    View.OnTouchListener touchListener = new TouchHandler(this);     // touch listener of the navigation buttons
    TextView heightNoneView;                 // "no height" label
    IntEditor calibrSizeEditor;             // calibration size spinner
    TextView keyboardNameView;               // keyboard name label (header)
    
    ForegroundColorSpan foregroundSpan;
    BackgroundColorSpan backgroundSpan;
    SpannableString testSpannable;

    int pendingIndex = -1;
    Button spareButton = null;
    Button showSkinsButton = null;           // "show skins" filter button
    Button decompileButton = null;           // decompile/export button
    Button deleteButton = null;              // delete skin button
    Button editButton = null;                // edit skin button
    Button constructorButton = null;         // open skin in constructor button
    /**
     * Kept in step with the toggle button label and the visible calibration controls by
     * setManualCalibration.
     */
    boolean manualCalibration = true;
    Runnable pendingRunnable = null;
    ImageButton nextButton = null;           // next navigation button
    ImageButton prevButton = null;           // previous navigation button
    KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardActionHandler(this);
    View.OnClickListener navClickListener = new ClickHandler(this);   // click handler of the navigation buttons

    GestureDetector gestureDetector = null;
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
    
    /**
     * saveSelection writes the portrait preference for 0 or 1 and the landscape preference for 0
     * or 2, so -1 saves nothing.
     */
    int screenType = -1;                     // 0=both, 1=portrait, 2=landscape

    int longPressDelay = 500;
    View.OnClickListener clickListener = new ButtonClickHandler(this);     // general button click handler
    View.OnLongClickListener longClickListener = new LongClickHandler(this);
    int selectedTab = 0;
    /**
     * Updated in onConfigurationChanged only, and only past its SDK early return.
     */
    int lastOrientation = -1;                // last known screen orientation
    int layoutVariant = 0;
    
    
    /**
     * Wraps the base context with the language from AppSettings, so every resource lookup in this
     * activity resolves in that language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper.wrap(base, AppSettings.language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The theme is picked before super.onCreate so that views inflated afterwards use it.
    	if(ThemeUtils.isDefaultTheme()) {
        	setTheme(R.style.ShowTextActThemeBlack);
        }
        else {
        	setTheme(R.style.ShowTextActThemeLight);
        }
        
        super.onCreate(savedInstanceState);
        instance = this;
        // Without the permissions the activity closes and opens the quick settings screen. The
        // return stops any view from being inflated or any static state from changing.
        if(!Permissions.isGranted(this)) {
        	finish();
        	AppSettings.openActivity(Quick_setting_act.class, instance);
        	return;
        }
        gestureDetector = null;
        startupPending = false;
        // The launch mode comes from the intent and defaults to 1, portrait key height, when the
        // extra is absent.
        mode = getIntent().getIntExtra("", 1);
        // Both calibration modes share one layout. Mode 7 locks portrait and mode 8 locks
        // landscape, and the orientation also picks which preference key is read and saved.
        if(mode == 7 || mode == 8) {
        	setRequestedOrientation(mode == 7 
        			? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	setTitle(R.string.calibr_label);
        	rootView = getLayoutInflater().inflate(R.layout.kbd_calibrate, null);
        	calibrEdit = (EditText) rootView.findViewById(R.id.calibr_edit_test);
        	calibrTest = (TextView) rootView.findViewById(R.id.calibr_test);
        	
        	testSpannable = new SpannableString(calibrTest.getText().toString());
	    	
        	toggleButton = (Button) rootView.findViewById(R.id.toggle_calibr);
        	calibrSizeEditor = (IntEditor) rootView.findViewById(R.id.calibr_size);
        	RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.calibr_layout);
        	rl.setBackgroundColor(0xFF000088);
        	rootView.setBackgroundDrawable(BackgroundEngine.defaultBackground());
        	
        	keyboardView = (JbKbdView) rootView.findViewById(R.id.keyboard);
        	
        	// The correction is limited to -100..100. Its start value comes from pref_vertcorr_p
        	// in mode 7 or pref_vertcorr_l in mode 8, with JbKbdView.DEFAULT_VERT_CORR when that
        	// key is unset.
        	calibrSizeEditor.setRange(-100, 100);
        	String option = mode == 7 ? "pref_vertcorr_p" : "pref_vertcorr_l";
        	int vcorr = AppSettings.getPreferences(instance).getInt(option, JbKbdView.DEFAULT_VERT_CORR);
        	calibrSizeEditor.setValue(vcorr);
        	View v = rootView.findViewById(R.id.save);
        	v.setOnClickListener(new CalibrSaveListener(this));
        	calibrSizeEditor.setListener(new CalibrSizeListener(this));
        	KeyboardView.OnKeyboardActionListener kal = new CalibrKeyboardListener(this);
        	View.OnTouchListener otl = new CalibrTouchListener(this);
        	keyboardView.setOnKeyboardActionListener(kal);
        	keyboardView.setOnTouchListener(otl);
        	
        	// Settings are reloaded before the service keyboard is refreshed, so the service sees
        	// current preference values.
        	AppSettings.reloadSettings();

	    	foregroundSpan = new ForegroundColorSpan(0xFF00FF00);
	    	backgroundSpan = new BackgroundColorSpan(0xFF00FF00);
	    	
	    	toggleButton.setOnClickListener(new CalibrToggleListener(this));
	    	// Must run after toggleButton and rootView are assigned, because it changes the button
	    	// text and looks up the calibration views in rootView.
	    	setManualCalibration(true);
	    	
        	// The service instance exists only while the input method is running. When it is
        	// present, it refreshes its keyboard and styles this activity's window.
        	if(ServiceJbKbd.instance != null) {
        		ServiceJbKbd.instance.refreshKeyboard();
        		ServiceJbKbd.instance.applyWindow(getWindow(), -1);
        	}
        setContentView(rootView);
        } /* calibration modes */
        else {
        	// Inflation failures of any kind are caught. An error is shown and the activity ends
        	// rather than continuing with no root view.
        	try {
				rootView = getLayoutInflater().inflate(R.layout.kbd_set_act, null);
			} catch (Throwable e) {
				AppSettings.showError(instance, R.string.kbdact_error_open);
				finish();
				return;
			}
			if(rootView == null) {
				finish();
				return;
			}
        	skinChanged = false;
        	// ViewStyler is constructed only while its static typeface is still null. Later code
        	// reads ViewStyler.typeface for buttons and dialogs.
        	if(ViewStyler.typeface == null) {
        		new ViewStyler(instance);
        	} 
			versionView = (TextView) rootView.findViewById(R.id.min_keyboard_version);
			versionView.setVisibility(View.GONE);
			keyboardNameView = (TextView) rootView.findViewById(R.id.keyboard_name_arrow_down);
			keyboardNameView.setOnClickListener(clickListener);
			// Both the arrow and the name text open the selection through clickListener. After
			// this line the field refers to the name view, which the rest of the class updates.
			keyboardNameView = (TextView) rootView.findViewById(R.id.keyboard_name);
			keyboardNameView.setOnClickListener(clickListener);
			heightNoneView = (TextView) rootView.findViewById(R.id.keyboard_height_none_txt);
			View tv = rootView.findViewById(R.id.select_kbd_head);
			tv.setOnClickListener(clickListener);
			// Has to follow the lookups above, because applyTheme recolours keyboardNameView,
			// heightNoneView and versionView.
			applyTheme();
			prefs = AppSettings.getPreferences();
			KeyboardDescriptor.clearRecent();
			keyboardView = (JbKbdView) rootView.findViewById(R.id.keyboard);
			if(ServiceJbKbd.instance != null)
				ServiceJbKbd.instance.applyWindow(getWindow(), -1);
			else
				ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
			rootView.findViewById(R.id.set_kbd_help).setOnClickListener(clickListener);
			showSkinsButton = (Button) rootView.findViewById(R.id.show_skins);
			showSkinsButton.setEnabled(true);
			showSkinsButton.setOnClickListener(clickListener);
			
			showSkinsButton.setMinWidth(80);
			showSkinsButton.setTextSize(30);
			ViewStyler.setIcon(showSkinsButton, new char[]{});
			showSkinsButton.setVisibility(View.GONE);
			
			decompileButton = (Button) rootView.findViewById(R.id.decompile_skin);
			
			decompileButton.setOnClickListener(clickListener);
			decompileButton.setVisibility(View.GONE);
			
        	deleteButton = (Button) rootView.findViewById(R.id.delete);
        	deleteButton.setOnClickListener(clickListener);
        	deleteButton.setMinWidth(80);
			deleteButton.setTextSize(30);
			ViewStyler.setIcon(deleteButton, new char[]{});
			deleteButton.setVisibility(View.GONE);
			
        	editButton = (Button) rootView.findViewById(R.id.edit);
        	editButton.setOnClickListener(clickListener);
        	editButton.setMinWidth(80);
			editButton.setTextSize(30);
			ViewStyler.setIcon(editButton, new char[]{});
			editButton.setVisibility(View.GONE);
			
			constructorButton = (Button) rootView.findViewById(R.id.to_constructor);
			constructorButton.setOnClickListener(clickListener);
			constructorButton.setMinWidth(80);
			constructorButton.setTextSize(30);
			ViewStyler.setIcon(constructorButton, new char[]{});
			constructorButton.setVisibility(View.GONE);
            nextButton = (ImageButton) rootView.findViewById(R.id.next);
            nextButton.setOnClickListener(navClickListener);
            nextButton.setOnTouchListener(touchListener);
            prevButton = (ImageButton) rootView.findViewById(R.id.prew);
			prevButton.setOnClickListener(navClickListener);
			prevButton.setOnTouchListener(touchListener);
            heightEditing = false;
	    	// Key height modes find the stored layout index first. The later block then shows and
	    	// fills the height, position and up/down editors for this orientation.
	    	if(mode == 2) {
	    		AppSettings.qsFlags[4] = 1;
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    		setTitle(R.string.set_key_height_landscape);
	    		heightEditing = true;
		        findKeyboardIndex();
		        AppSettings.refreshLayout(true);
	    	}
	    	else if(mode == 1) {
	    		AppSettings.qsFlags[4] = 1;
	    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		setTitle(R.string.set_key_height_portrait);
		        findKeyboardIndex();
		        AppSettings.refreshLayout(true);
	    	}
	    	else if(mode == 6) {
        		// currentSkinPath is always null on a new instance, so skinPath is loaded from
        		// kbd_skin_path (default "4") and copied into currentSkinPath.
        		if(currentSkinPath == null)
        			skinPath = AppSettings.getPreferences().getString("kbd_skin_path", "4");
        		if(currentSkinPath == null)
        			currentSkinPath = skinPath;

				// Eleven labels, indexed by the show_type_skin value 0..10. They follow the switch
				// cases in filterSkins: all, internal, external, then categories 0 to 7.
				skinTypeNames = new String[11];
				skinTypeNames[0] = instance.getString(R.string.type_skins_all);
				skinTypeNames[1] = instance.getString(R.string.type_skins_int);
				skinTypeNames[2] = instance.getString(R.string.type_skins_ext);
				skinTypeNames[3] = instance.getString(R.string.type_skins_cat0);
				skinTypeNames[4] = instance.getString(R.string.type_skins_cat1);
				skinTypeNames[5] = instance.getString(R.string.type_skins_cat2);
				skinTypeNames[6] = instance.getString(R.string.type_skins_cat3);
				skinTypeNames[7] = instance.getString(R.string.type_skins_cat4);
				skinTypeNames[8] = instance.getString(R.string.type_skins_cat5);
				skinTypeNames[9] = instance.getString(R.string.type_skins_cat6);
				skinTypeNames[10] = instance.getString(R.string.type_skins_cat7);
				
				decompileButton.setText(R.string.decompil_skin);
	    		setTitle(R.string.set_key_skins);
	    		// Categories must be loaded before filtering, because filter values 3 to 10 look
	    		// up file skins through getCategory, which reads skinCategories.
	    		loadSkinCategories();
	    		filterSkins();
	    		AppSettings.qsFlags[1] = 1;
				String currentSkin = AppSettings.getPreferences().getString("kbd_skin_path", "4");
				// Searches the filtered list for the entry skin path. If the skin is not in the
				// current filter, keyboardIndex keeps its previous static value.
				if(skinPath != null) {
					int index = 0;
					for(KeyboardFile skr: (ArrayList<KeyboardFile>) skins) {
						if(AppSettings.getSkinPath(skr).equals(skinPath)) {
							keyboardIndex = index;
							break;
						}
						index++;
					}
				}
				else 
				{
					int index = 0;
					for(KeyboardFile skr: (ArrayList<KeyboardFile>) skins) {
						if(AppSettings.getSkinPath(skr).equals(currentSkin)) {
							keyboardIndex = index;
							break;
						}
						index++;
					}
				}
				selectedSkinIndex = keyboardIndex;
				versionView.setVisibility(View.VISIBLE);
				
				View hs = rootView.findViewById(R.id.hs_kbd_set_controls);
				hs.setVisibility(View.GONE);
				
				rootView.findViewById(R.id.select_kbd).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.screen_type).setVisibility(View.GONE);
				Button sgst = (Button) rootView.findViewById(R.id.view_type_skin);
				sgst.setVisibility(View.VISIBLE);
				sgst.setOnClickListener(new SkinButtonListener(this));
				updateSkinButton(sgst, false);
				// The stored skin was not found. Starting from -1, cycleSkin(true) selects index 0
				// and applies it, then a toast tells the user.
				if(selectedSkinIndex < 0) {
					selectedSkinIndex = 0;
					keyboardIndex = -1;
					cycleSkin(true);
					AppSettings.showToast(R.string.skin_not_found);
				}
				// Clamps the saved index to the list end before it is used to read the label
				// below.
				if(selectedSkinIndex > skins.size() - 1)
					selectedSkinIndex =	skins.size() - 1;
				applySelectedSkin();
				updateButtonVisibility();
				String name = ((KeyboardFile) skins.get(selectedSkinIndex)).getLabel(this);
				keyboardNameView.setText(name);

				View downloadButton = rootView.findViewById(R.id.save);
				downloadButton.setOnClickListener(new SaveSkinListener(this));
				
				// Reloads the view's skin, then loadSkin(null) reads keyboardView.currentSkin to
				// fill the minimum-version label.
				keyboardView.reloadSkin(true);
	    		loadSkin(null);
				// Only the selection modes 5 and 6 create a detector. onTouchEvent forwards
				// touches to it when it exists.
				gestureDetector = new GestureDetector(instance, gestureListener);
				// One loader is kept per activity. onBackPressed clears it when leaving skin mode.
				if(skinLoader == null)
					skinLoader = new SkinLoader(this);
	    	} /* skin selection */
	    	else if(mode == 5) {
				decompileButton.setText(R.string.kbdact_decompile);	    		
				// Marks input inactive before layouts are switched, and navigation does the same
				// before each step.
				InputState.setActive(false);
				View kbdControls = rootView.findViewById(R.id.hs_kbd_set_controls);
				kbdControls.setVisibility(View.GONE);
				
				rootView.findViewById(R.id.select_kbd).setVisibility(View.VISIBLE);
				View downloadButton = rootView.findViewById(R.id.save);
				downloadButton.setOnClickListener(new SaveLayoutListener(this));
				rootView.findViewById(R.id.screen_type).setOnClickListener(new ScreenTypeListener(this));
				setTitle(R.string.set_select_layout);
				findKeyboardIndex();
				// An optional screen extra preselects portrait, landscape or both. Without it,
				// stepKeyboard below derives the type from the stored preferences.
				screenType = getIntent().getIntExtra("screen", -1);
				if(screenType >= 0)
					setScreenType(screenType);
				// Direction 2 reloads the current index without moving, and turns -1 into 0, so
				// the first layout is shown when none matched.
				stepKeyboard(2);
				updateButtonVisibility();
				gestureDetector = new GestureDetector(instance, gestureListener);
	    	} /* layout selection */
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    	keyboardView.setOnKeyboardActionListener(keyboardActionListener);
	        // The editor panel is laid out horizontally in landscape and vertically in portrait,
	        // based on the current screen rather than the mode.
	        if((mode == 2 || mode == 1)) {
	        	if(AppSettings.isLandscape(instance))
	        		((LinearLayout)rootView.findViewById(R.id.llhor_kbd_set_controls)).setOrientation(LinearLayout.HORIZONTAL);
	        	else
	        		((LinearLayout)rootView.findViewById(R.id.llhor_kbd_set_controls)).setOrientation(LinearLayout.VERTICAL);
	        	TextView v = (TextView) rootView.findViewById(R.id.key_height_txt);
	        	ViewStyler.setIconText(v, "");
	        	v.setVisibility(View.VISIBLE);
	        	IntEditor edit = (IntEditor) rootView.findViewById(R.id.ie_key_height);
	        	edit.clear();
	        	edit.setSteps(new int[]{2,4,8});
	        	// Key height runs from 20 to 200 in landscape or 20 to 400 in portrait, and the
	        	// start value is the stored height for the mode's orientation.
	        	edit.setRange(20, AppSettings.isLandscape(instance)? 200 : 400);
	        	int height = DisplayUtils.getKeyHeight(this, prefs, mode == 1 ? 
	        			Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE);
	        	edit.setListener(new KeyHeightListener(this));
	        	edit.setValue(height);
	        	
	        	Button keyHgDefaults = (Button) rootView.findViewById(R.id.default_size);
		    	ViewStyler.setIcon(keyHgDefaults, new char[]{});
		    	keyHgDefaults.setOnClickListener(new DefaultSizeListener(this, edit));

		    	v = (TextView) rootView.findViewById(R.id.kbd_pos_txt);
	        	ViewStyler.setIconText(v, "");
	        	v.setVisibility(View.VISIBLE);
		    	rootView.findViewById(R.id.hs_kbd_set_controls).setVisibility(View.VISIBLE);
	        	edit = (IntEditor) rootView.findViewById(R.id.ie_kbd_pos);
	        	edit.clear();
	        	edit.setSteps(new int[]{1,5,10});
	        	// The keyboard position offset spans -800..800, starting from
	        	// AppSettings.keyPosPortrait in mode 1 or keyPosLandscape in mode 2.
	        	edit.setRange(-800, 800);
	        	int pos = mode == 1 ? AppSettings.keyPosPortrait 
	        			: AppSettings.keyPosLandscape;
	        	edit.setListener(new KbdPosListener(this));
	        	edit.setValue(pos);
	        	
	        	Button kbdPositions = (Button) rootView.findViewById(R.id.default_kbd_pos);
		    	ViewStyler.setIcon(kbdPositions, new char[]{});
		    	kbdPositions.setOnClickListener(new DefaultPosListener(this, edit));
		    	v = (TextView) rootView.findViewById(R.id.tv_kbd_updown);
	        	ViewStyler.setIconText(v, "");
	        	v.setVisibility(View.VISIBLE);
	        	keyboardView.reloadSkin(true);
        		KeyboardDescriptor.clearRecent();
	        	edit = (IntEditor) rootView.findViewById(R.id.ie_kbd_updown);
	        	edit.clear();
	        	edit.setSteps(new int[]{1,5,10});
	        	edit.setRange(-400, 400);
	        	edit.setListener(new UpdownListener(this));
	        	// The up/down editor gets its start value in a runnable posted to the keyboard
	        	// view, so it runs on the UI thread after onCreate has returned.
	        	keyboardView.post(new UpdownPostRunnable(this, edit));
	        	Button updplus = (Button) rootView.findViewById(R.id.kbd_updown_default);
		    	ViewStyler.setIcon(updplus, new char[]{});
		    	updplus.setOnClickListener(new UpdownDefaultListener(this, edit));
        	}/* key height modes */
	        setContentView(rootView);
        } /* all other modes */
    }
    
    /**
     * Finds which layout of the keyboard named in the intent (or the default keyboard) is stored
     * for portrait or landscape. If the two stored paths are equal, only that path counts.
     * Otherwise the first list entry equal to either path wins: for a list [b, a] with portrait a
     * and landscape b, the result is 0. With no match keyboardIndex stays -1.
     */
    private void findKeyboardIndex() {
		if(prefs == null)
			prefs = AppSettings.getPreferences();
		keyboardName = getIntent().getStringExtra("");
		if(keyboardName == null)
			keyboardName = AppSettings.defaultKeyboardName();
		keyboardIndex = -1;
		ArrayList klist = AppSettings.listKeyboards(keyboardName);
		String portrPath = prefs.getString(
				"kp_path_" + keyboardName, "");
		String landscapePath = prefs.getString(
				"kl_path_" + keyboardName, "");
		int index = 0;
		for(KeyboardDescriptor desc : (ArrayList<KeyboardDescriptor>) klist) {
			if(portrPath.compareTo(landscapePath) == 0) {
				if(portrPath.compareTo(desc.path) == 0) {
					keyboardIndex = index;
					return;
				}
			}
			else {
				if(portrPath.compareTo(desc.path) == 0) {
					keyboardIndex = index;
					return;
				}
				if(landscapePath.compareTo(desc.path) == 0) {
					keyboardIndex = index;
					return;
				}
			}
			index++;
		}
	}
    
    /**
     * Gestures recognised by the detector consume the event. Everything else goes to the default
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(gestureDetector != null && gestureDetector.onTouchEvent(event))
    		return true;
    	return super.onTouchEvent(event);
    }
    
    /**
     * Sets the filter button label to the current category name followed by the skin count, for
     * example "All (25)". When isClick is true it also opens a list dialog of a copy of the
     * labels. skinTypeNames must be filled first, which happens only in skin mode.
     */
    final void updateSkinButton(Button bt, boolean isClick) {
		if(bt != null) {
			String[] skinCats = skinTypeNames.clone();
			int catIndex = AppSettings.getPreferences(instance).getInt("show_type_skin", 0);
			String skinName = skinCats[catIndex];
			Paint paint = new Paint();
			paint.setTypeface(ViewStyler.typeface);
	    	Drawable imgd = BackgroundEngine.textDrawable("", 40, paint);
			bt.setCompoundDrawables(imgd, null, null, null);
			bt.setCompoundDrawablePadding(35);
			String text = skinName;
			text += " (" + skins.size() + ")";
			bt.setTypeface(ViewStyler.typeface);
			bt.setText(text);
			if(isClick) {
				SkinTypeDialogListener dl = new SkinTypeDialogListener(this);
				int lay = R.layout.tpl_instr_list_dark;
				if(!ThemeUtils.isDefaultTheme())
					lay = R.layout.tpl_instr_list_light;
				try {
					skinCats[catIndex] = "" + skinCats[catIndex];
				} catch(Throwable th) {}
				ArrayAdapter<String> ad = new ArrayAdapter<String>(instance, lay, skinCats);
				DialogHelper.showListDialog(instance, ad, 
						instance.getString(R.string.type_skins_title), dl);
			}
		}
	}
    
    /**
     * The field is set before any view work, so it keeps the new value even when the label lookup
     * fails and the exception is swallowed. Type 0 is shown in black and the others in dark red.
     */
    final void setScreenType(int st) {
    	screenType = st;
    	try {
    		TextView screenTypeTV = (TextView) rootView.findViewById(R.id.screen_type);
    		String[] screen_type_vars = getResources().getStringArray(R.array.screen_type_vars);
    		screenTypeTV.setText(screen_type_vars[st]);
    		if(st == 0)
    			screenTypeTV.setTextColor(Color.BLACK);
    		else
    			screenTypeTV.setTextColor(0xFF8B0000);
    	} catch(Throwable e) {}
    }
    
    /**
     * Acts only in layout mode. The path of the layout at keyboardIndex is committed synchronously
     * to the portrait key, the landscape key or both, depending on screenType.
     */
    final void saveSelection() {
    	if(mode == 5) {
    		ArrayList list = AppSettings.listKeyboards(keyboardName);
    		String path = ((KeyboardDescriptor) list.get(keyboardIndex)).path;
    		if((screenType == 0 || screenType == 1))
    			AppSettings.getPreferences().edit().putString("kp_path_" + keyboardName, path).commit();
    		if((screenType == 0 || screenType == 2))
    			AppSettings.getPreferences().edit().putString("kl_path_" + keyboardName, path).commit();
    	}
    }
    
	/**
	 * Resets the static selection and the instance reference, so a later launch does not start
	 * from stale indexes.
	 */
	@Override
    protected void onDestroy() {
		keyboardIndex = -1;
		selectedSkinIndex = -1;
		instance = null;
		super.onDestroy();
    }
	
	/**
	 * In skin mode a confirmed change persists the skin at selectedSkinIndex. Without one, the
	 * skin path from entry is written back, because stepping through skins rewrote the preference.
	 * Key height modes release the service's main view. All preferences are written before
	 * super.onBackPressed finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if(mode == 6) {
	        if(skinChanged) {
	        	if(selectedSkinIndex < 0)
	        		selectedSkinIndex = 4;
	        	AppSettings.getPreferences().edit().putString("kbd_skin_path", 
	        			AppSettings.getSkinPath((KeyboardFile) skins.get(selectedSkinIndex))).commit();
	        	skinChanged = false;
	        }
	        else {
	        	if(skinPath == null)
	        		skinPath = "4";
	            AppSettings.getPreferences().edit().putString("kbd_skin_path", skinPath).commit();
	        }
			skinHistory.clear();
	        skinLoader = null;
		}
		else if(mode == 1 || mode == 2) {
			try {
				// The service or its view may be absent here. Any failure is ignored so that the
				// back handling still completes.
				JbKbdView.releaseView(ServiceJbKbd.instance.mainView);
			} catch(Throwable th) {}
		}
		keyboardIndex = -1;
		selectedSkinIndex = -1;
		skinPath = null;
		// Saves the chosen background colour index, so the next launch shows the same background.
		AppSettings.getPreferences().edit().putInt("kbd_act_back_col", AppSettings.backBgColor).commit();
		keyboardView.setOnKeyboardActionListener(null);
		if(ServiceJbKbd.instance != null) {
			try {
				// keyboardName is set only in the modes that look up layouts. Any failure in this
				// check is caught, so the service's input is still hidden below.
				if(keyboardName.compareTo("calc") == 0)
					ServiceJbKbd.instance.candView.clear();
			} catch (Throwable e) {}
			ServiceJbKbd.instance.setInputVisible(false);
		}
		KeyboardFile.clearRecent();
		heightEditing = false;
		super.onBackPressed();
		if(KeyboardScrollPanel.instance != null)
			KeyboardScrollPanel.release();
		if(AppSettings.getSdkVersion() >= 26 && Quick_setting_act.instance != null)
			Quick_setting_act.saveSettings();
		if(!AppSettings.settingsSaved)
			AppSettings.flushSettings();
    }
	
    /**
     * Moves through the filtered skins with wrap-around and applies the result. With 3 skins,
     * forward from 2 gives 0 and back from 0 gives 2. A negative index selects 0 whatever the
     * direction.
     */
    private void cycleSkin(boolean forward) {
        if (keyboardIndex < 0) {
            keyboardIndex = 0;
        } else if (forward) {
            keyboardIndex++;
            if (keyboardIndex >= skins.size())
                keyboardIndex = 0;
        } else {
            keyboardIndex--;
            if (keyboardIndex < 0)
                keyboardIndex = skins.size() - 1;
        }
        applySelectedSkin();
    }
	
	
    /**
     * Builds path-to-category records only for skins stored as files (paths starting with "/").
     * Each file is read and the text after "Categories=" up to the line end becomes the id. A file
     * without the label gets "0", and a value that is not an integer becomes "2". Unreadable files
     * are skipped.
     */
    private void loadSkinCategories() {
		skinCategories.clear();
		AppSettings.reloadSkins();
		if(AppSettings.skinList == null || AppSettings.skinList.length <= 0)
			return;
		for(KeyboardFile skr: AppSettings.skinList) {
			String skinPath = AppSettings.getSkinPath(skr);
			if(!skinPath.startsWith("/"))
				continue;
			String skn = AppSettings.readFile(new java.io.File(skinPath));
			if(skn == null)
				continue;
			String catLabel = "Categories=";
			int catIndex = skn.indexOf(catLabel);
			if(catIndex == -1) {
				skinCategories.add(new SkinCategory(this, skinPath, "0"));
			}
			else if(catIndex >= 0) {
				String category = "2";
				try {
					// For a line "Categories=13", the id is "13". filterSkins tests ids with
					// contains, so this skin appears under category digit 1 and under digit 3.
					int startIndex = catIndex + catLabel.length();
					if(startIndex < 0)
						startIndex = 0;
					int endIndex = skn.indexOf("\n", catIndex);
					if(endIndex == -1)
						category = skn.substring(startIndex);
					else
						category = skn.substring(startIndex, endIndex);
				} catch(Throwable tr) {
					
				}
				try {
					Integer.parseInt(category);
				} catch(Throwable e) {
					category = "2";
				}
				skinCategories.add(new SkinCategory(this, skinPath, category));
			}
		}
	}
    
    /**
     * Linear search by exact path. A path with no record returns "0", which places it under the
     * first category filter.
     */
    private String getCategory(String path) {
    	if(skinCategories.size() > 0) {
	    	Iterator it = skinCategories.iterator();
	    	while(it.hasNext()) {
	    		SkinCategory sc = (SkinCategory) it.next();
	    		if(sc.path.compareTo(path) == 0)
	    			return sc.categoryId;
	    	}
    	}
    	return "0";
    }
    
    /**
     * Rebuilds skins from AppSettings.skinList for the stored filter: 0 keeps all; 1 keeps assets:
     * paths or numeric paths other than "0"; 2 keeps file paths; 3 to 10 keep skins whose revision
     * (built-in) or file category contains the digit equal to the filter minus 3. If nothing
     * matched, the list falls back to every skin.
     */
    final void filterSkins() {
    	AppSettings.reloadSkins();
    	skins.clear();
    	int showType = AppSettings.getPreferences(instance).getInt("show_type_skin", 0);
    	skinFilter = showType;
    	if(showType > 0)
    		skins.add(AppSettings.skinList[0]);
		for(KeyboardFile skr: AppSettings.skinList) {
			switch(showType) {
			case 0:
				skins.add(skr);
				break;
			case 1:
				String skinpath = AppSettings.getSkinPath(skr);
				// Paths starting with assets: count as internal. Other paths count only if they
				// parse as integers, so a file path fails parsing and is left out.
				if(skinpath.compareTo("0") != 0) {
					if(skinpath.startsWith("assets:")) {
						skins.add(skr);
						break;
					}
					try {
						Integer.parseInt(skinpath);
					} catch(Throwable skn) {
						break;
					}
					skins.add(skr);
				}
				break;
			case 2:
				skinpath = AppSettings.getSkinPath(skr);
				if(skinpath.compareTo("0") != 0) {
					if(skinpath.startsWith("/"))
						skins.add(skr);
				}
				break;
			case 3:
				// File skins use the category read from disk. Built-in skins use their revision
				// string. skinList[0] is skipped here because it was already added at the head of
				// the list.
				if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("0"))
						skins.add(skr);
				}
				else {
					if(skr == AppSettings.skinList[0])
						break;
					if(skr.revision.contains("0"))
						skins.add(skr);
				}
				break;
			case 4:
				if(skr.revision.contains("1"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("1"))
						skins.add(skr);
				}
				break;
			case 5:
				if(skr.revision.contains("2"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("2"))
						skins.add(skr);
				}	
				break;
			case 6:
				if(skr.revision.contains("3"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("3"))
						skins.add(skr);
				}
				break;
			case 7:
				if(skr.revision.contains("4"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("4"))
						skins.add(skr);
				}
				break;
			case 8:
				if(skr.revision.contains("5"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("5"))
						skins.add(skr);
				}
				break;
			case 9:
				if(skr.revision.contains("6"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("6"))
						skins.add(skr);
				}
				break;
			case 10:
				if(skr.revision.contains("7"))
					skins.add(skr);
				else if(skr.path != null && skr.path.startsWith("/")) {
					String cat = instance.getCategory(skr.path);
					if(cat.contains("7"))
						skins.add(skr);
				}
				break;
			}
		}
		// An empty result would leave nothing to select, so every skin is listed instead and the
		// current filter value is written back to the preference.
		if(skins.size() <= 0) {
			skins.clear();
			for(KeyboardFile skr: AppSettings.skinList)
				skins.add(skr);
			AppSettings.getPreferences(instance).edit().putInt("show_type_skin", skinFilter).commit();
		}
    }

    /**
     * Dismisses any popups open on the shared keyboard panel before the layout or skin under it is
     * replaced.
     */
    final void refreshKeyboardView() {
		if(keyboardView != null) {
			if(KeyboardPanel.instance != null)
				KeyboardPanel.instance.dismissPopups();
		}
	}
    
    /**
     * Clamps keyboardIndex into the skins list, shows that skin's label, and commits its path as
     * kbd_skin_path. It then reloads the view's skin, updates the version label and, if the
     * service is running, restyles the window. Because of the commit at every step, onBackPressed
     * has to restore the entry skin when no change was confirmed.
     */
    final void applySelectedSkin() {
    	if(keyboardIndex >= 0 && keyboardIndex > skins.size() - 1)
    		keyboardIndex = skins.size() - 1;
    	if(keyboardIndex < 0)
    		keyboardIndex = 0;
		KeyboardFile skin = (KeyboardFile) skins.get(keyboardIndex);
		keyboardNameView.setText(skin.getLabel(instance));
        currentSkinPath = AppSettings.getSkinPath(skin);
        AppSettings.getPreferences().edit().putString("kbd_skin_path", currentSkinPath).commit(); 
        refreshKeyboardView();
        updateButtonVisibility();
        keyboardView.reloadSkin(true);
        keyboardView.setReady(true);
        loadSkin(keyboardView.currentSkin.load());
        if(ServiceJbKbd.instance != null)
        	ServiceJbKbd.instance.applyWindow(instance.getWindow(), -1);
    }
    
    // Shows the minimal keyboard version the skin needs
    final void loadSkin(KeyboardFile skin) {
    	if(skin == null) {
    		try {
        		skin = keyboardView.currentSkin.load();
        	} catch (Throwable e) {
        		versionView.setVisibility(View.GONE);
        		return;
        	}
    	}
    	String text = getString(R.string.kbdact_minvers_kbd) + ": ";
    	boolean allVers = true;
    	String version = "";
    	if(skin.getOption(39) != 12345678) {
    		allVers = false;
    		version = "2.39.01+";
    	}
    	int param = skin.getOption(2);
    	if(allVers && param > 9) {
    		allVers = false;
        	version = "2.37.10+";
    	}
    	param = skin.getOption(2);
    	if(allVers && param > 9) {
    		allVers = false;
        	version = "2.37.10+";
    	}
    	param = skin.getOption(26);
    	if(allVers && param > 9) {
    		allVers = false;
        	version = "2.37.10+";
    	}
    	param = skin.getOption(10);
    	if(allVers && param > 9) {
    		allVers = false;
        	version = "2.37.10+";
    	}
    	param = skin.getOption(31);
    	if(allVers && param > 9) {
    		allVers = false;
        	version = "2.37.10+";
    	}
    	param = skin.getOption(36);
    	if(allVers && param != 12345678 && param != 0) {
    		allVers = false;
        	version = "2.37.07+";
    	}
    	param = skin.getOption(34);
    	if(allVers && param != 12345678 && param != 0) {
    		allVers = false;
        	version = "2.37.07+";
    	}
    	param = skin.getOption(35);
    	if(allVers && param != 12345678 && param != 0) {
    		allVers = false;
        	version = "2.37.07+";
    	}
    	
		// Takes the largest of options 2, 26, 10 and 31, turning 12345678 into 0 between steps. A
		// result above 1 requires 2.36.04+: option 2 equal to 3 with the others at 0 gives 3.
		int fontSize = Math.max(0, skin.getOption(2));
		fontSize = Math.max((fontSize == 12345678 ? 0 : fontSize), 
				skin.getOption(26));
		fontSize = Math.max((fontSize == 12345678 ? 0 : fontSize), 
				skin.getOption(10));
		fontSize = Math.max((fontSize == 12345678 ? 0 : fontSize), 
				skin.getOption(31));
		if(allVers && (fontSize == 12345678 ? 0 : fontSize) > 1) {
    		allVers = false;
    		version = "2.36.04+";
    	}
		
    	if(allVers) {
    		text += instance.getString(R.string.all);
    	}
    	else {
    		text += version;
    	}
    	// Appends a personal-skin note when the loaded layout defines one longer than one
    	// character. If the keyboard is not a JbKbdKeyboard, the note is skipped.
    	try {
			String ps = ((JbKbdKeyboard)keyboardView.getKeyboard()).definition.personalSkin;
			if(ps != null && ps.length() > 1) {
				ps = getString(R.string.kbdact_personal_skin).toUpperCase();
				text += "\n" + ps;
			}
		} catch(Throwable e) {}
    	versionView.setText(text);
    }
    
    /**
     * Direction 0 steps back with wrap, 1 steps forward with wrap, and 2 keeps the index and only
     * turns -1 into 0. With 4 layouts, back from 0 gives 3. The screen-type label is then taken
     * from the stored paths: 0 if both are equal, 1 or 2 if the shown layout matches only the
     * portrait or the landscape path, and 0 otherwise.
     */
    final void stepKeyboard(int direction) {
    	if(keyboardName == null) {
    		keyboardName = AppSettings.defaultKeyboardName();
    	}

		ArrayList klist = AppSettings.listKeyboards(keyboardName);
		if(direction == 0) {
			if(keyboardIndex == 0)
				keyboardIndex = klist.size() - 1;
			else
				keyboardIndex--;
		}
		else if(direction == 1) {
			keyboardIndex++;
			if(keyboardIndex >= klist.size())
				keyboardIndex = 0;
		}
		else if(direction == 2) {
			if(keyboardIndex < 0)
				keyboardIndex = 0;
		}
		AppSettings.isLandscape(instance);
    	SharedPreferences prefs = AppSettings.getPreferences();
    	String portrLayout = prefs.getString("kp_path_" 
				+ keyboardName, "");
    	String landscLayout = prefs.getString("kl_path_" 
				+ keyboardName, "");
    	setScreenType(0);
    	KeyboardDescriptor desc = ((KeyboardDescriptor) klist.get(keyboardIndex));
    	if(portrLayout.compareTo(landscLayout) == 0) 
    		setScreenType(0);
    	else if(portrLayout.length() > 0 && portrLayout.compareTo(desc.path) == 0) 
    		setScreenType(1);
    	else if(landscLayout.length() > 0 && landscLayout.compareTo(desc.path) == 0) 
    		setScreenType(2);
    		
    	// The view is marked not ready after the keyboard is set, which differs from skin mode,
    	// where applySelectedSkin marks it ready.
    	loadKeyboard((KeyboardDescriptor)klist.get(keyboardIndex));
    	keyboardView.setReady(false);
    }
    
    /**
     * Releases any scroll panel and popups and clears cached descriptors before building the new
     * keyboard. keyboardPath is recorded because the layout hint dialog uses its file name.
     * updateEmptyView then decides between the keyboard, the scroll panel and the no-height label.
     */
    private void loadKeyboard(KeyboardDescriptor desc) {
    	if(KeyboardScrollPanel.instance != null)
    		KeyboardScrollPanel.release();
    	refreshKeyboardView();
    	KeyboardDescriptor.clearRecent();
        keyboardView.setKeyboard(AppSettings.createKeyboard(desc));
        keyboardPath = desc.path;
    	if(keyboardNameView != null)
    		keyboardNameView.setText(desc.getLabel(this));
    	updateEmptyView();
    }
    
    /**
     * Gesture-driven step. Unlike onNavButtonClick, skin mode refilters before cycling, so a
     * filter changed in the dialog takes effect. Button visibility is refreshed after either mode
     * moves.
     */
    final void navigate(boolean forward) {
    	switch(mode) {
    	case 5:
    		InputState.setActive(false);
    		if(forward)
    			stepKeyboard(1);
    		else
    			stepKeyboard(0);
    		break;
    	case 6:
            filterSkins();
            cycleSkin(forward);
    		break;
    	}
        updateButtonVisibility();
    }
    
    /**
     * Button-driven step: the next button moves forward and any other id moves back. Skin mode
     * clears cached skin files instead of refiltering.
     */
    final void onNavButtonClick(int viewId) {
    	boolean forward = (viewId == R.id.next);
    	switch(mode) {
    	case 5:
    		InputState.setActive(false);
    		if(forward)
    			stepKeyboard(1);
    		else
    			stepKeyboard(0);
    		break;
    	case 6:
            KeyboardFile.clearRecent();
            cycleSkin(forward);
    		break;
    	}
        updateButtonVisibility();
    }
    
	/**
	 * Manual mode shows the input area and test label. Automatic mode shows the test edit field
	 * and the size editor. The two sets are never visible together.
	 */
	final void setManualCalibration(boolean manual) {
		manualCalibration = manual;
		if(manual) {
			toggleButton.setText(R.string.calibr_toggle_manual);
			rootView.findViewById(R.id.calibr_input).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.calibr_test).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.calibr_edit_test).setVisibility(View.GONE);
			rootView.findViewById(R.id.calibr_size).setVisibility(View.GONE);
		}
		else {
			toggleButton.setText(R.string.calibr_toggle_auto);
			rootView.findViewById(R.id.calibr_input).setVisibility(View.GONE);
			rootView.findViewById(R.id.calibr_test).setVisibility(View.GONE);
			rootView.findViewById(R.id.calibr_edit_test).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.calibr_size).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns right after the base call on SDK levels 12 to 17. Otherwise calibration modes,
	 * recognised by a non-null size editor, reload settings, and layout mode reloads the current
	 * layout. The skin is then reloaded in every mode.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(AppSettings.getSdkVersion() <= 17 && AppSettings.getSdkVersion() > 11)
			return;
		lastOrientation = newConfig.orientation;
		if(calibrSizeEditor != null)
			AppSettings.reloadSettings();
		else if(mode == 5)
    		stepKeyboard(2);
		if(keyboardView != null)
			keyboardView.reloadSkin(true);
		KeyboardDescriptor.clearRecent();
    }
	
	/**
	 * Without a dialog, the value goes to the portrait key in mode 7 or the landscape key
	 * otherwise, and the screen closes through onBackPressed so its cleanup runs. With a dialog,
	 * the message shows the value and the default, and CalibrSaveConfirm receives the value.
	 */
	final void saveCalibration(boolean showDialog, int value) {
		if(!showDialog) {
			if(mode == 7)
				AppSettings.getPreferences().edit().putInt("pref_vertcorr_p", value).commit();
			else
				AppSettings.getPreferences().edit().putInt("pref_vertcorr_l", value).commit();
			onBackPressed();
		}
		else {
			String msg = String.format(getString(R.string.calibr_save), value, JbKbdView.DEFAULT_VERT_CORR);
			DialogHelper.showYesNoDialog(instance, msg, new CalibrSaveConfirm(this, value));
		}
	}
	/**
	 * Paints the root background for backBgColor 0 to 8, with any other value using the default.
	 * Text starts white and turns black on the light or gradient choices 4, 6 and 7. The mode
	 * checks skip the text views in calibration modes, whose layout lacks them and where the
	 * fields stay null.
	 */
	final void applyTheme() {
		if(rootView == null)
			return;
    	if(mode != 7 && mode != 8) {
			TextView tv = keyboardNameView;
			tv.setTextColor(Color.WHITE);
			tv = (TextView) rootView.findViewById(R.id.keyboard_name_arrow_down);
			tv.setTextColor(Color.WHITE);
			tv = heightNoneView;
			tv.setTextColor(Color.WHITE);
			tv = versionView;
			tv.setTextColor(Color.WHITE);
    	}
		switch(AppSettings.backBgColor) {
    	case 0:
    		rootView.setBackgroundDrawable(BackgroundEngine.defaultBackground());
    		break;
    	case 1:
    		rootView.setBackgroundColor(0xFF000000);
    		break;
    	case 2:
    		rootView.setBackgroundColor(0xFFFF00FF);
    		break;
    	case 3:
    		rootView.setBackgroundColor(0xFFFF0000);
    		break;
    	case 4:
    		rootView.setBackgroundColor(0xFFCCCCCC);
    		if(mode != 7 && mode != 8) {
    			TextView tv = (TextView) rootView.findViewById(R.id.keyboard_name_arrow_down);
    			tv.setTextColor(Color.BLACK);
    			tv = keyboardNameView;
    			tv.setTextColor(Color.BLACK);
    			tv = heightNoneView;
    			tv.setTextColor(Color.BLACK);
    			tv = versionView;
    			tv.setTextColor(Color.BLACK);
    		}
    		break;
    	case 5:
    		rootView.setBackgroundColor(0xFF444444);
    		break;
    	case 6: {
    		Callback gradient = new Callback(0xFFFF8C00, 0xFFAA0000).derive(0, 0);
    		gradient.cornerRadius = 0;
    		rootView.setBackground(gradient.getDrawable());
    		if(mode != 7 && mode != 8) {
    			TextView tv = keyboardNameView;
    			tv.setTextColor(Color.BLACK);
    			tv = (TextView) rootView.findViewById(R.id.keyboard_name_arrow_down);
    			tv.setTextColor(Color.BLACK);
    			tv = heightNoneView;
    			tv.setTextColor(Color.BLACK);
    			tv = versionView;
    			tv.setTextColor(Color.BLACK);
    		}
    		break;
    	}
    	case 7: {
    		Callback gradient = new Callback(0xFF00FFEE, 0xFFAA0000).derive(0, 0);
    		gradient.cornerRadius = 0;
    		rootView.setBackground(gradient.getDrawable());
    		if(mode != 7 && mode != 8) {
    			TextView tv = keyboardNameView;
    			tv.setTextColor(Color.BLACK);
    			tv = (TextView) rootView.findViewById(R.id.keyboard_name_arrow_down);
    			tv.setTextColor(Color.BLACK);
    			tv = heightNoneView;
    			tv.setTextColor(Color.BLACK);
    			tv = versionView;
    			tv.setTextColor(Color.BLACK);
    		}
    		break;
    	}
    	case 8: {
    		Callback gradient = new Callback(0xFF8B008B, 0xFFAA0000).derive(0, 0);
    		gradient.cornerRadius = 0;
    		rootView.setBackground(gradient.getDrawable());
    		break;
    	}
    	default:
    		rootView.setBackground(BackgroundEngine.defaultBackground());
    		break;
    	}
	}
	
	/**
	 * Reads the static instance, so it must only be called while the activity exists.
	 */
	static void openFullEditor(String path) {
		AppSettings.showTextWindow(instance, R.string.tpl_full_edit, path, 68);
	}
	
	/**
	 * Lists the layouts (mode 5) or the freshly filtered skins (mode 6) with the current index
	 * preselected. In mode 5 a label not ending in .xml gets a file-name line: "Russian" with path
	 * /k/ru.xml becomes "Russian", a newline, the file-name label, and "ru.xml". An assets: skin
	 * shows the text after its first colon. Other modes return before hiding the keyboard.
	 */
	final void showSelectDialog() {
		int pos = 0;
		String lst[] = null;
		String lab = null;
		String desc = null;
		switch(mode) {
		case 5:
			lab = SetKbdActivity.instance.getString(R.string.set_select_layout);
			desc = SetKbdActivity.instance.getString(R.string.set_select_skin_layout_desc);
			InputState.setActive(false);
			ArrayList list = AppSettings.listKeyboards(keyboardName);
			lst = new String[list.size()];
			for(int i = 0; i < list.size(); i++) {
				lst[i] = ((KeyboardDescriptor) list.get(i)).getLabel(SetKbdActivity.instance);
				if(!lst[i].endsWith(".xml")) {
					lst[i] += "\n" + SetKbdActivity.instance.getString(R.string.tpl_filename) + ":\n";
					String path = ((KeyboardDescriptor) list.get(i)).path;
					if(path.endsWith(".xml")) {
						int pidx = path.lastIndexOf("/");
						if(pidx >= 0) {
							pidx++;
							lst[i] += path.substring(pidx);
						}
					}
					else
						lst[i] += ((KeyboardDescriptor) list.get(i)).path + ".xml";
				}
			}
			pos = keyboardIndex;
			break;
		case 6:
			lab = SetKbdActivity.instance.getString(R.string.set_key_skins);
			desc = SetKbdActivity.instance.getString(R.string.set_select_skin_layout_desc);
	    	KeyboardFile.clearRecent();
            filterSkins();
            lst = new String[skins.size()];
			for(int i = 0; i < skins.size(); i++) {
				lst[i] = ((KeyboardFile) skins.get(i)).getLabel(SetKbdActivity.instance);
				if(((KeyboardFile) skins.get(i)).path != null && ((KeyboardFile) skins.get(i)).path.contains("assets:")) {
					lst[i] += "\n";
					lst[i] += SetKbdActivity.instance.getString(R.string.tpl_filename) + ":\n";
					lst[i] += ((KeyboardFile) skins.get(i)).path.substring(((KeyboardFile) skins.get(i)).path.indexOf(":") + 1);
				}
			}
			pos = keyboardIndex;
			break;
		}
		if(lst == null)
			return;
		// A scroll-panel layout is hidden while the dialog is open. The keyboard view is hidden
		// and detached from key events until the dialog's dismiss listener runs.
		if(updateEmptyView())
			KeyboardScrollPanel.getRootView().setVisibility(View.GONE);
		if(keyboardView != null) {
			keyboardView.setVisibility(View.GONE);
			keyboardView.setOnKeyboardActionListener(null);
			if(ServiceJbKbd.instance != null)
				ServiceJbKbd.instance.setInputVisible(false);
		}
		boolean scroll = false;
		switch(mode) {
		case 6:
			 scroll = true;
		}
		DialogHelper.showItemDialog(instance, ThemeUtils.getEffectiveTheme() , lab, desc, scroll, null, lst, pos, 9, 
				new KbdSelectDismissListener(this),
				new KbdSelectCallback(this));
	}
	
	/**
	 * Shows the keyboard view by default. If a scroll panel exists and the keyboard has zero keys,
	 * the panel's root view goes into the scroll container at the panel's keyboardHeight in place
	 * of the keyboard. A null key list shows the no-height label instead. The return value tells
	 * the caller whether the keyboard is empty.
	 */
	final boolean updateEmptyView() {
		if(keyboardView == null || heightNoneView == null)
    		return false;
    	LinearLayout ll = (LinearLayout) rootView.findViewById(R.id.ll_scroll_keyboard);
    	ll.setVisibility(View.GONE);
    	boolean empty = false;
    	boolean scrollPanel = false;
    	heightNoneView.setVisibility(View.GONE);
    	keyboardView.setVisibility(View.VISIBLE);
    	List<Keyboard.Key> keys = keyboardView.getKeyboard().getKeys();
    	empty = keys == null;
        	scrollPanel = KeyboardScrollPanel.instance != null;
        	scrollPanel &= keys != null;
        	scrollPanel &= keys.size() <= 0;
        	if(scrollPanel) {
        		empty = true;
        		keyboardView.setVisibility(View.GONE);
        		if(KeyboardScrollPanel.instance != null) {
            		if(ll.getChildCount() > 0)
            			ll.removeAllViews();
            		View pnlView = KeyboardScrollPanel.getRootView();
            		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
            				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
            		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            		rl.height = KeyboardScrollPanel.keyboardHeight;
            		ll.addView(pnlView, rl);
            		empty = true;
            		ll.setVisibility(View.VISIBLE);
            	}
        	}
        if(empty) {
        	if(scrollPanel) {
        		empty = true;
        	}
        	else
        		heightNoneView.setVisibility(View.VISIBLE);
        }
        return empty;
	}
	
	final void updateButtonVisibility() {
		if(decompileButton != null)
			decompileButton.setVisibility(View.GONE);
		if(deleteButton != null)
			deleteButton.setVisibility(View.GONE);
		if(editButton != null)
			editButton.setVisibility(View.GONE);
		if(constructorButton != null)
			constructorButton.setVisibility(View.GONE);
		if(showSkinsButton != null)
			showSkinsButton.setVisibility(View.GONE);

		switch(mode) {
		case 5:
    		if(!(keyboardIndex < 0  & keyboardIndex > AppSettings.keyboards.size() - 1)) {
    			ArrayList list = AppSettings.listKeyboards(keyboardName);
    			KeyboardDescriptor desc = (KeyboardDescriptor) list.get(keyboardIndex);
    			if(!desc.path.startsWith("/")) {
    				if(decompileButton != null)
    					decompileButton.setVisibility(View.VISIBLE);
    			}
    			if(((KeyboardDescriptor) list.get(keyboardIndex)).path.startsWith("/")) {
    				if(deleteButton != null)
    					deleteButton.setVisibility(View.VISIBLE);
    				if(editButton != null)
    					editButton.setVisibility(View.VISIBLE);
    			}
    		}
    		break;
		case 6:
			if(showSkinsButton != null)
				showSkinsButton.setVisibility(View.VISIBLE);
    		if(keyboardView.currentSkin.path != null && keyboardView.currentSkin.path.startsWith("assets:")) {
    			if(decompileButton != null)
    				decompileButton.setVisibility(View.VISIBLE);
    		}
    		if(keyboardView.currentSkin.path != null && keyboardView.currentSkin.path.startsWith("/")) {
    			if(deleteButton != null)
    				deleteButton.setVisibility(View.VISIBLE);
    		}
    		if(keyboardView.currentSkin.path != null && keyboardView.currentSkin.path.startsWith("/")) {
    			if(editButton != null)
    				editButton.setVisibility(View.VISIBLE);
    			if(constructorButton != null)
    				constructorButton.setVisibility(View.VISIBLE); 
    		}
    		break;
		}
	}
    
	/**
	 * When the user leaves the selection modes, key events are detached and the service's input is
	 * hidden. wasPaused tells onResume to rebuild the view.
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		switch(mode) {
		case 5:
		case 6:
	    	keyboardView.setOnKeyboardActionListener(null);
	    	if(ServiceJbKbd.instance != null)
				ServiceJbKbd.instance.setInputVisible(false);
	    	KeyboardFile.clearRecent();
			wasPaused = true;
			break;
		}
	}
	
	/**
	 * Rebuilds only after a leave hint. Both modes clear caches and reload the skin, and layout
	 * mode also reloads the current layout. The key listener is reattached last so no key events
	 * reach a half-built view.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(wasPaused) {
			wasPaused = false;
			startupPending = false;
			switch(mode) {
			case 5:
				KeyboardFile.clearRecent();
				keyboardView.reloadSkin(true);
        		KeyboardDescriptor.clearRecent();
				keyboardView.setReady(false);
		        stepKeyboard(2);
				break;
			case 6:
				KeyboardFile.clearRecent();
				keyboardView.reloadSkin(true);
        		KeyboardDescriptor.clearRecent();
				keyboardView.setReady(false);
				break;
			}
			keyboardView.setOnKeyboardActionListener(keyboardActionListener);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_set_kbd_act, menu);
	    return true;
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
    
	/**
	 * Offers nine background entries numbered 0 to 8, matching the cases in applyTheme, with the
	 * current backBgColor preselected. BackgroundPicker handles the choice.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.ska_back_act:
	    	String colors[] = new String[9];
	    	String prefx = instance.getString(R.string.background) + " ";
	    	for(int i = 0; i < 9; i++)
	    		colors[i] = prefx + i;
	    	DialogHelper.showItemDialog(instance, ThemeUtils.getEffectiveTheme(),
	    			instance.getString(R.string.kbdact_back),
	    			null, false, null, colors, AppSettings.backBgColor, 4,
	    			new BackgroundPicker(this));
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	// Hint dialog with clickable snippets that run the loaded layout file
	static void showNotSavedLayoutDialog(SetKbdActivity activity) {
		// Keeps only the file name of the loaded layout path, so /k/ru.xml becomes ru.xml.
		String name = activity.keyboardPath;
		int pidx = name.lastIndexOf("/");
		if(pidx >= 0) {
			pidx++;
			name = name.substring(pidx);
		}
		ArrayList ranges = new ArrayList();
		String text = instance.getString(R.string.kbdact_notsave_layout);
		String result = "";
		int idx = text.indexOf("");
		if(idx > 0) {
			String head = text.substring(0, idx);
			String snippet = "\u0262: $runKeyboard[" + name + "]";
			// Each insert drops four characters of the message at the found position and puts a
			// snippet there. Its range starts three characters into the snippet, leaving that
			// prefix outside the link, and its end is inclusive.
			ranges.add(new LinkRange(activity, idx + 3, snippet.length() + idx));
			result = head + snippet + text.substring(idx + 4);
			text = result;
		}
		int idx1 = text.indexOf("");
		if(idx1 > 0) {
			String head = result.substring(0, idx1);
			String snippet = "\u0262: $[{$runKeyboard[" + name + "]},txt]";
			ranges.add(new LinkRange(activity, idx1 + 3, snippet.length() + idx1));
			result = head + snippet + text.substring(idx1 + 4);
			text = result;
		}
		int idx2 = text.indexOf("");
		if(idx2 > 0) {
			String head = result.substring(0, idx2);
			String snippet = "\u0262: android:template=\"$runKeyboard[" + name + "]\" ";
			ranges.add(new LinkRange(activity, idx2 + 3, snippet.length() + idx2 - 1));
			text = head + snippet + text.substring(idx2 + 4);
		}
		String full = text + "\n\n";
		TextView view = new TextView(instance);
		view.setPadding(5, 5, 5, 5);
		view.setTypeface(ViewStyler.typeface);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable spannable = new SpannableString(full);
		// Each recorded range becomes one clickable NoticeSpan over its inclusive bounds, which is
		// why end + 1 is used. The link movement method set above makes the spans respond to taps.
		for(LinkRange range : (ArrayList<LinkRange>) ranges) {
			String snippet = full.substring(range.start, range.end + 1);
			spannable.setSpan(new NoticeSpan(activity, snippet), range.start, range.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(spannable);
		DialogHelper.showViewDialog(instance, view, instance.getString(R.string.mm_close), null, null, null);
	}
}
