/*
 * Shows an activity that lists favorite and installed applications from the shared lists in
 * AppSettings, where each entry holds a name and a package name separated by a newline. onCreate
 * builds the views and, when the keyboard state allows, calls refreshList. refreshList rebuilds
 * the favorites rows with reorder buttons, then the all-apps rows through addAppItem, and
 * loadAppIcon fills each icon from the package manager. Clicks go to listener objects that receive
 * this activity, and startRescan runs the rescan on a separate thread. saveList writes the
 * favorites to preferences, and onBackPressed asks for confirmation while item_changed is set.
 */
package com.landavio.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ViewStyler;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.ThemeUtils;

public class RunappAct extends Activity {
	/**
	 * Icon width and height in pixels for each row; the 64 default holds only until onCreate reads
	 * the runapp_label_size dimension.
	 */
	public static int runappLabelSize = 64;
	/**
	 * Set to the most recent instance in onCreate; the static buildInfoText and the dialogs read
	 * it, so they need onCreate to have run first.
	 */
	static RunappAct			activityInstance 		= null;
	LinearLayout favoriteLayout = null;
	LinearLayout allLayout = null;
	LinearLayout toolsLayout = null;
	/**
	 * Set from the runapp_noclose checkbox in onClick.
	 */
	boolean noClose = false;
	/**
	 * Flipped by the runapp_mode button, whose background is cyan while this is true and blue
	 * while it is false.
	 */
	boolean toggler_mods = false;
	/**
	 * Records whether the input view was on screen at creation, so onBackPressed can show the
	 * keyboard again.
	 */
	boolean kbShown = false;
	/**
	 * Cleared by saveList; while it is true, a back press asks before leaving.
	 */
	boolean item_changed = false;
	ProgressBar progressBar = null;
	CheckBox rescanCheckBox = null;
	/**
	 * Row height for all-apps rows, applied in addAppItem.
	 */
	int lblData = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * ARGB color for app names in the all-apps list, chosen by theme in onCreate.
	 */
	int item_color_text = 0;
	Spannable label_app = null;
	
	/**
	 * The listeners get this activity so they can reach its fields and methods.
	 */
	View.OnClickListener item_click = new AppItemClickListener(this);
	View.OnClickListener buttizer = new FavoriteReorderListener(this);
	Handler handler = new RunappHandler(this, Looper.getMainLooper());
	boolean pickMode = false;
	boolean needRestart = false;
	/**
	 * dr, ai and s are scratch values that loadAppIcon, refreshList and addAppItem overwrite for
	 * each row; none keeps its meaning from one row to the next.
	 */
	Drawable dr = null;
	ApplicationInfo ai = null;
	String s = null;
	
    @Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with the chosen language makes strings and resources resolve
		// in that language for this activity.
		super.attachBaseContext(ContextWrapper.wrap(newBase,AppSettings.language));
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated views take it.
		setTheme(ThemeUtils.currentTheme);
		setTitle(R.string.mm_runapp);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.run_app);
		activityInstance = this;
		
		ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		
		// A ViewStyler is created only when none exists; the setIcon calls below are guarded by
		// the same check.
		if (ViewStyler.instance == null) {
			new ViewStyler(activityInstance);
		}
		
		favoriteLayout = (LinearLayout) findViewById(R.id.runapp_ll_favorite);
		allLayout = (LinearLayout) findViewById(R.id.runapp_ll_all);
		toolsLayout = (LinearLayout) findViewById(R.id.runapp_lltools);
		toolsLayout.setVisibility(View.GONE);
		
		progressBar = (ProgressBar)findViewById(R.id.runapp_load_progress);
		progressBar.setVisibility(View.GONE);
		
		Button toggler = (Button) findViewById(R.id.runapp_mode);
		if (ViewStyler.instance != null) ViewStyler.setIcon(toggler, new char[]{});
		
		Button btnSaveAppsList = (Button) findViewById(R.id.runapp_savelist);
		if (ViewStyler.instance != null) ViewStyler.setIcon(btnSaveAppsList, new char[]{});
		
		toggler_mods = false;
		rescanCheckBox = (CheckBox)findViewById(R.id.runapp_rescan_cb);
		rescanCheckBox.setChecked(false);
		if (ThemeUtils.isDefaultTheme()) {
			item_color_text = 0xFF00FFFF;
		} else {
			item_color_text = 0xFF0000FF;
		}
		noClose = false;
		runappLabelSize = activityInstance.getResources().getDimensionPixelSize(R.dimen.runapp_label_size);
		updateToolsVisibility(0);
		kbShown = false;
		if (AppSettings.getInputView() != null && AppSettings.getInputView().isShown())
				kbShown = true;
		// A state below 2 shows a yes/no dialog handled by RunappSettingsCallback and leaves the
		// lists unbuilt; otherwise the keyboard is hidden, settings are loaded and the lists are
		// drawn.
		if (AppSettings.getKeyboardState(activityInstance) < 2) {
			DialogHelper.showYesNoDialog(activityInstance,
				activityInstance.getString(R.string.sc_kbd_not_active),
				new RunappSettingsCallback(this));
		} else {
			AppSettings.hideKeyboard();
			AppSettings.init();
			refreshList();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
/**
 *
 *
 * @param mode РЕЖИМ ОБНОВЛЕНИЯ LLTOOLS
 * <br>0: скрыть лаяут
 * <br>1: показать лаяут
 * <br>2: проверять есть ли элементы в списке runapp
 */
	private void updateToolsVisibility(int mode) {
		if (toolsLayout != null) {
			switch(mode) {
				case 0:
				toolsLayout.setVisibility(View.GONE);
				break;
				case 1:
				toolsLayout.setVisibility(View.VISIBLE);
				break;
				case 2:
				// The flag becomes true at the first favorite with any text, and the loop ends
				// there; modes other than 0, 1 and 2 change nothing.
				boolean empty = false;
				for (int i = 0; i < AppSettings.favoriteApps.size(); i++) {
					if (AppSettings.favoriteApps.get(i).length() > 0) {
						empty = true;
						break;
					}
				}
				/*В ГЛАВНОМ СПИСКЕ ПРОГРАМ НЕТ, ПРОВЕРЯЕМ В ДРУГИХ СПИСКАХ*/
				if (!empty && AppSettings.allApps[0].length() > 0) empty = true;
				if (empty) toolsLayout.setVisibility(View.VISIBLE);
				else toolsLayout.setVisibility(View.GONE);
				break;
			}
		}
	}
	/**
	 * Builds a plain-text report of the all-apps list; level 1 adds version and install details
	 * from the package manager, and any other level gives only name and package. For the entry
	 * "Notes\norg.sample.notes" the output begins "Notes\npacketName: org.sample.notes\n", and
	 * each entry ends with "---".
	 */
	public static String buildInfoText(int level) {
		PackageManager pmana = activityInstance.getPackageManager();
		String infoTxt = "";
		// список заполнен подряд, первый пустой элемент завершает его
		for (int i = 0; i < AppSettings.allApps.length && AppSettings.allApps[i].length() > 0; i++) {
				String name = null;
				try {
					// An entry with no newline makes indexOf return -1, so substring throws and
					// the entry is skipped.
					name = AppSettings.allApps[i].substring(0,
									AppSettings.allApps[i].indexOf("\n"));
				} catch (Throwable t) {
					name = null;
				}
				if (name == null) continue;
				infoTxt += name + "\n";
				String pack_name = null;
				try {
					pack_name = AppSettings.allApps[i].
									substring(AppSettings.allApps[i].indexOf("\n") + 1);
				} catch (Throwable t) {
					pack_name = null;
				}
				if (pack_name == null) continue;
				infoTxt += "packetName: " + pack_name + "\n";
				if (level == 1) {
					try {
						// If the package is not installed or any lookup fails, ERROR DATA replaces
						// the details, and the separator still follows.
						PackageInfo pi = pmana.getPackageInfo(pack_name, 0);
						infoTxt += "versionName: " + pi.versionName + "\n";
						infoTxt += "versionCode: " + pi.versionCode + "\n";
						// The min and target SDK lines are added only from API 24 on, that is,
						// strictly above M.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
							infoTxt += "minSdkVersion: " +
										pi.applicationInfo.minSdkVersion + "\n";
							infoTxt += "targetSdkVersion: " +
										pi.applicationInfo.targetSdkVersion + "\n";
						}
						infoTxt += "firstInstallDate: " +
									AppSettings.formatDate("d/MM/yyyy", pi.firstInstallTime) + "\n";
						infoTxt += "lastUpdateDate: " +
									AppSettings.formatDate("d/MM/yyyy", pi.lastUpdateTime) + "\n";
					} catch (Throwable t) {
						infoTxt += "ERROR DATA\n\n";
					}
				}
				infoTxt += "---\n";
		}
		return infoTxt;
	}
	/**
	 * Rebuilds both lists from AppSettings. The tools bar is hidden first and shown at the end
	 * only if some entry exists. Nothing happens before onCreate has found the two layouts.
	 */
	public final void refreshList() {
		if (favoriteLayout == null || allLayout == null) return;
		updateToolsVisibility(0);

		/*  ИЗБРАННЫЕ ПРИЛОЖЕНИЯ */
		favoriteLayout.removeAllViews();
		// Empty favorites are removed in place; i is stepped back so the element shifted into slot
		// i is checked too.
		for (int i = 0; i < AppSettings.favoriteApps.size(); i++) {
			if (AppSettings.favoriteApps.get(i).compareToIgnoreCase("") == 0) {
				AppSettings.favoriteApps.remove(i);
				i--;
			}
		}
		int i_2 = 0;
		for (int i = 0; i < AppSettings.favoriteApps.size(); i++) {
			String label_app_1 = AppSettings.favoriteApps.get(i);
			i_2 = i;
			
			s = null;
			try {
				// The package is the part after the first newline; if there is none, indexOf gives
				// -1 and the whole string is used.
				s = label_app_1.substring(label_app_1.indexOf("\n") + 1);
			} catch (Throwable t) {
				s = null;
			}

			// The name is colored magenta and the package green; the span bounds need the entry to
			// contain a newline.
			label_app = new SpannableString(label_app_1);
			label_app.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, label_app_1.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			label_app.setSpan(new ForegroundColorSpan(Color.GREEN), label_app_1.indexOf("\n") + 1, label_app_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Each row takes ids from its index i: number i+1500, icon i+1200, buttons i+300,
			// i+600 and i+900, and label i. The RelativeLayout rules refer to these ids, so they
			// must stay distinct within a row. For i=2 the label sits right of view 1202 and left
			// of button 902.
			RelativeLayout rl = new RelativeLayout(this);
			
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			TextView number = new TextView(this);
			number.setId(i + 1500);
			number.setText(String.valueOf(i) + ".");
			number.setTextSize(14);
			number.setGravity(Gravity.CENTER);
			number.setLayoutParams(params3);
			rl.addView(number);
			RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
					runappLabelSize, runappLabelSize);
			params8.addRule(RelativeLayout.RIGHT_OF, i + 1500);

			ImageView icon = new ImageView(this);
			icon.setId(i + 1200);
			icon.setLayoutParams(params8);
			rl.addView(icon);
			// The first row gets button 300 at the right edge with 900 left of it, or only button
			// 900 at the right edge when it is the sole favorite.
			if (i == 0)  {
				//если на первом месте
				if (AppSettings.favoriteApps.size() != 1) {
					
					rl.addView(createNavButton(i + 300, "", true, -1));
					rl.addView(createNavButton(i + 900, "", false, i + 300));
								
				} else {
					rl.addView(createNavButton(i + 900, "", true, i + 300));
				}

				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.LEFT_OF, i + 900);
				params1.addRule(RelativeLayout.RIGHT_OF, i + 1200);

				TextView label = new TextView(this);
				label.setText(label_app);
				label.setTextSize(17);
				label.setOnClickListener(item_click);
				label.setId(i);
				label.setOnLongClickListener(new RunappItemLongClickListener(this));
				label.setGravity(Gravity.LEFT);
				label.setLayoutParams(params1);
				loadAppIcon(icon, s);
				rl.addView(label);
			} else {
				if (i > 0 && i_2 > 0) {
					// Middle rows chain three buttons from the right edge: 300, then 600 left of
					// it, then 900 left of that.
					if(i_2 < AppSettings.favoriteApps.size() - 1) {
						rl.addView(createNavButton(i + 300, "", true, -1));
						rl.addView(createNavButton(i + 600, "", false, i + 300));
						rl.addView(createNavButton(i + 900, "", false, i + 600));

						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params1.addRule(RelativeLayout.LEFT_OF, i + 900);
						params1.addRule(RelativeLayout.RIGHT_OF, i + 1200);

						TextView label = new TextView(this);
						label.setText(label_app);
						label.setLayoutParams(params1);
						label.setTextSize(17);
						label.setGravity(Gravity.LEFT);
						label.setOnClickListener(item_click);
						label.setId(i);
						label.setOnLongClickListener(new RunappItemLongClickListener(this));
						loadAppIcon(icon, s);
						rl.addView(label);
					} else if (i_2 == AppSettings.favoriteApps.size() - 1) {
						// последний элемент
						rl.addView(createNavButton(i + 600, "", true, -1));
						rl.addView(createNavButton(i + 900, "", false, i + 600));
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params1.addRule(RelativeLayout.LEFT_OF, i + 900);
						params1.addRule(RelativeLayout.RIGHT_OF, i + 1200);

						TextView label = new TextView(this);
						label.setText(label_app);
						label.setTextSize(17);
						label.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						label.setLayoutParams(params1);
						loadAppIcon(icon, s);
						label.setOnClickListener(item_click);
						label.setId(i);
						label.setOnLongClickListener(new RunappItemLongClickListener(this));
						rl.addView(label);
					}
				}
			}
			// Every branch has already added the number and the icon, so each row is added.
			if (rl.getChildCount() > 0) {
				favoriteLayout.addView(rl);
			}
			i_2++;
		}
		/*  ВСЕ ПРИЛОЖЕНИЯ */
		allLayout.removeAllViews();
		try {
			// The try wraps the whole loop, so an exception from any entry ends the listing at
			// that entry; all-apps labels get ids i+1500.
			for (int i = 0; i < AppSettings.allApps.length; i++) {
				if (AppSettings.allApps[i].length() > 0) {
					addAppItem(AppSettings.allApps[i], i + 1500);
				}
			}
		} catch (Throwable t) {

		}
		updateToolsVisibility(2);
	}
	/**
	 * Makes an empty-text reorder button handled by buttizer. With lefright true it is pinned to
	 * the parent's right edge and idbutt is ignored; with false it is placed left of the view
	 * whose id is idbutt.
	 */
	private Button createNavButton (int id, String plusminus, boolean lefright, int idbutt) {
		Button butt = new Button(this);
		butt.setText(plusminus);
		butt.setOnClickListener(buttizer);
		RelativeLayout.LayoutParams pr = null;
		if (lefright == true) {
			pr = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		} else if (lefright == false) {
			pr = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pr.addRule(RelativeLayout.LEFT_OF, idbutt);
		}
		butt.setLayoutParams(pr);
		butt.setId(id);
		return butt;
	}
	/**
	 * Dispatches by view id among the activity's own controls; ids not listed do nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.runapp_save:
			saveList();
			AppSettings.showToast(getString(R.string.settings_saved));
			break;
		case R.id.runapp_noclose:
			noClose = ((CheckBox)v).isChecked();
			break;
		case R.id.runapp_rescan_cb:
			startRescan();
			break;
		case R.id.runapp_all_rescaning:
			startRescan();
			break;
			
		case R.id.runapp_savelist:
			// Saving needs at least one scanned app; an empty first entry means the list is empty,
			// since the list is filled contiguously.
			if (AppSettings.allApps[0].length() <= 0) {
				DialogHelper.showMessage(activityInstance, R.string.runapp_all_app_empty);
				break;
			}
			// The two choices are offered in a list dialog whose row layout follows the theme, and
			// RunappSaveListCallback handles the pick.
			String[] list = {activityInstance.getString(R.string.runapp_simple_list),
							activityInstance.getString(R.string.runapp_full_list)};
			int lay_id = R.layout.tpl_instr_list_light;
			if (ThemeUtils.isDefaultTheme()) {
				lay_id = R.layout.tpl_instr_list_dark;
			}
			
			ArrayAdapter<String> instrAdapter = new ArrayAdapter<String>(this,
					lay_id, list);
			DialogHelper.showListDialog(activityInstance, instrAdapter,
				activityInstance.getString(R.string.runapp_save_list_title),
					new RunappSaveListCallback(this));
			break;
		case R.id.runapp_mode:
			Button butt = (Button)v;
			toggler_mods = !toggler_mods ? true : false;
			if (toggler_mods)
				butt.setBackgroundResource(R.drawable.round_button_cyan);
			else
				butt.setBackgroundResource(R.drawable.round_button_blue);
			break;
		}
	}

	// сканирование всех приложений выполняется в задаче, запускаемой с задержкой
	private void startRescan() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		if (allLayout != null) {
			allLayout.setVisibility(View.GONE);
		}
		// The Handler uses the calling thread's looper. The Thread object is built now but started
		// one second later, so RunappLoadAppsTask runs off the UI thread while the progress bar
		// shows and the list is hidden.
		new Handler().postDelayed(new Thread(new RunappLoadAppsTask(this))::start, 1000);
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, a yes/no dialog handled by RunappDialogCallback replaces leaving.
		// Otherwise the activity closes, and the keyboard comes back if it was visible at
		// creation.
		if (item_changed) {
			DialogHelper.showYesNoDialog(activityInstance,
				activityInstance.getString(R.string.data_changed),
					new RunappDialogCallback(this));
		} else {
			super.onBackPressed();
			if (!item_changed && kbShown) {
				AppSettings.showKeyboard();
			}
		}
	}
	/**
	 * Rewrites the favorites under the keys runapp0, runapp1 and so on, with runapp_count holding
	 * their number. Keys runapp0 to runapp299 are removed first with apply; each new value is
	 * written with commit in its own edit.
	 */
	public final void saveList() {
		for (int i = 0; i < 300; i++) {
			AppSettings.getPreferences().edit().remove("runapp" + String.valueOf(i)).apply();
		}
		ArrayList<String> startArray = new ArrayList<String>();
		for (int i = 0; i < AppSettings.favoriteApps.size(); i++) {
			startArray.add(AppSettings.favoriteApps.get(i));
		}
		int all = AppSettings.favoriteApps.size();
		// runapp_count is set to -5 before the entries are written and to the real count only
		// after all of them, so an interrupted save leaves -5 rather than a count matching partial
		// data. With three favorites, runapp0 to runapp2 are written and runapp_count ends at 3.
		AppSettings.getPreferences().edit().putInt("runapp_count", -5).commit();
		for (int i = 0; i < startArray.size(); i++) {
			AppSettings.getPreferences().edit().putString("runapp" + String.valueOf(i), startArray.get(i)).commit();
		}
		AppSettings.getPreferences().edit().putInt("runapp_count", all).commit();
		item_changed = false;
	}
	/**
	 * Puts the icon of package s into butt, using the fields ai and dr. An icon of 200 pixels or
	 * more in either intrinsic dimension is not shown, and a missing package or any failure leaves
	 * the view empty.
	 */
	private void loadAppIcon(ImageView butt, String s) {
		if (s == null) return;
		butt.setPadding(5, 2, 5, 2);
		try {
			ai = activityInstance.getPackageManager().getPackageInfo(s, 0).applicationInfo;
			if (ai == null) return;
			dr = ai.loadIcon(getPackageManager());
			if (dr == null) return;
			// Получаем размеры иконки.
			int iconHeight = dr.getIntrinsicHeight();
			int iconWidth = dr.getIntrinsicWidth();
			
			if (iconHeight < 200 && iconWidth < 200) {
				butt.setImageDrawable(dr);
			}
		} catch (Throwable t) {}
	}
	/**
	 * метод добавляет новый элемент
	 * в список всех приложений
	 *
	* @param ai_label содержит имя + пакет
	* @param count_app идентификатор элемента
	 */
	private void addAppItem(String ai_label, int count_app) {
		// Adds one row to the all-apps layout: the icon with id count_app+10000, the label right
		// of it with id count_app, then a 2-pixel divider that is white on the default theme and
		// black otherwise. For count_app 1503 the icon id is 11503.
		allLayout = (LinearLayout) findViewById(R.id.runapp_ll_all);
		s = null;
		try {
			s = ai_label.substring(ai_label.indexOf("\n") + 1);
		} catch (Throwable t) {
			s = null;
		}
		label_app = new SpannableString(ai_label);
		label_app.setSpan(new ForegroundColorSpan(item_color_text), 0, ai_label.indexOf("\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		label_app.setSpan(new ForegroundColorSpan(Color.GREEN), ai_label.indexOf("\n") + 1, ai_label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			RelativeLayout rl = new RelativeLayout(activityInstance);

		RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(
				runappLabelSize, runappLabelSize);
		icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ImageView icon = new ImageView(this);
			
			icon.setId(count_app + 10000);
			icon.setLayoutParams(icon_params);
			loadAppIcon(icon, s);

			rl.addView(icon);

			RelativeLayout.LayoutParams label_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		label_params.addRule(RelativeLayout.RIGHT_OF, count_app + 10000);

			TextView label = new TextView(this);
			label.setLayoutParams(label_params);
			label.setId(count_app);
			label.setText(label_app);
			// The full name-and-package text is stored as the content description, so the entry
			// text stays available on the view.
			label.setContentDescription(ai_label);
			loadAppIcon(icon, s);
			/*  ОБРАБОТЧИК КЛИКОВ */
			label.setOnClickListener(item_click);
			/*  ОБРАБОТЧИК ДОЛГИХ КЛИКОВ */
			
			label.setOnLongClickListener(new RunappItemLongClickListener(this));
			
			rl.addView(label);
			
						TextView tv = new TextView(this);
			LinearLayout.LayoutParams tvpar = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 2);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			if (ThemeUtils.isDefaultTheme())
				tv.setBackgroundColor(Color.WHITE);
			else
				tv.setBackgroundColor(Color.BLACK);
			tv.setLayoutParams(tvpar);
			// Rows fill the width with height lblData and are aligned left and top; the divider
			// keeps its own 2-pixel params.
			LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, lblData);
				pr.gravity= Gravity.LEFT | Gravity.TOP;
				
				allLayout.addView(rl, pr);
				allLayout.addView(tv);
	}
}
