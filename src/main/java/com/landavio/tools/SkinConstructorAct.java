/*
 * Edits a keyboard skin as a fixed table of 40 keyed entries, each shown as a labelled input
 * field, and saves the fields back as a text file of key=value lines. onCreate picks the skin from
 * an intent extra, from a VIEW or EDIT intent, or from a chooser dialog. Loading then runs
 * rebuildEntries to fill the base table, parseSkinLines to overlay the file, and
 * refreshView/addRow to build one row per entry. saveSkinFile reads the values back out of the
 * view tree through buildSkinLine. It finds each field by view id: the entry's order number, with
 * 1000 or 2000 added for rows that have a selection button. So skinEntries, the ids given in
 * addRow and the lookups in buildSkinLine must stay in step. Static state such as skinEntries,
 * fieldBindings, dirty, settingsFlags and activeInstance is shared with the Skin* listener and
 * callback classes.
 */
package com.landavio.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.App;
import com.landavio.JbakKeyboard.ColorPicker;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.KeyAttributes;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.ctrl.GlobDialog;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps the editor's state in fields. The static ones are reachable from the helper listener
 * classes through activeInstance.
 */
public class SkinConstructorAct	extends Activity {

	/**
	 * Assigned in onCreate before any view lookup. Many methods resolve views and strings through
	 * it instead of this, so it must point at the live activity.
	 */
	public static SkinConstructorAct activeInstance;
	/**
	 * Scratch result of the last value parsed in parseSkinLines. It is static and only meaningful
	 * while a parse is running.
	 */
	static int parsedValue = 0;
	static DataOutputStream outputStream = null;
	/**
	 * Rebuilt by showSkinChooser with two fixed action entries first and then the .skin file
	 * names, so file items start at index 2.
	 */
	public static ArrayList<String> menuItems = new ArrayList<String>();
	/**
	 * rebuildEntries fills this with keys 0 to 39 in that order, so an entry's list index equals
	 * its left key. parseSkinLines relies on this when it calls get(keyCode).
	 */
	public static ArrayList skinEntries = new ArrayList();

	/**
	 * addRow adds one SkinFieldBinding per bound value field, pairing the key with its value
	 * class. validateField uses the first binding whose key matches, and nothing in this class
	 * clears the list.
	 */
	public static ArrayList fieldBindings = new ArrayList();
	
	/**
	 * Unsaved-change flag. rebuildEntries, refreshView and a successful save clear it, and
	 * onBackPressed asks before leaving while it is set.
	 */
	static boolean dirty = false;
	
	/**
	 * Bitmask read from the skin_constructor_setting preference, default 1: 0x1 menu button, 0x2
	 * contents button, 0x4 to-start, 0x8 to-end, 0x20 compile button, 0x10 auto-hide of the
	 * navigation bar.
	 */
	static int settingsFlags = 0;

	/**
	 * onCreate reuses this for each toolbar button, so afterwards it holds the sc_upd button,
	 * which setSaveHighlight colours and refreshView shows.
	 */
	Button settingsButton;
	Button helpButton;
	/**
	 * Chooser row to preselect, where -1 means none. showSkinChooser sets it just before opening
	 * the dialog and resets it right after.
	 */
	int selectedIndex = -1;

	/**
	 * Comment block placed at the top of saved files, except when exporting.
	 */
	String fileHeader = "// Created Skin constructor v1.06.\n" + "// For use recommended:\n" + "// landavio keyboard 2.39.01+\n\n";

	/**
	 * saveSkinFile resets this to true and buildSkinLine clears it for any empty field. When it is
	 * false, the saved header gains the not-full-parameters note.
	 */
	boolean allParamsSet = true;
	/**
	 * Chooses which value table rebuildEntries fills, and whether addRow shows disabled entries'
	 * values. It is true for a new skin and false when loading a file, where disabled entries show
	 * blank.
	 */
	boolean useDefaults = true;
	/**
	 * Added to a field's id to form its selection button's id: this offset for hex rows (class 16)
	 * and pickerIdOffset for classes 100 to 198. For example, field id 5 gets button 105 or 205.
	 */
	int buttonIdOffset = 100;
	int pickerIdOffset = 200;
	/**
	 * Order number given to entries appended while parsing. It is reset to 1 at the start of each
	 * parse.
	 */
	int nextOrder = -1;
	int[] defaultSizes = new int[] {0, 8, 6, 24, 27, 11, 13, 29, 32};
	String pendingName = "";
	ScrollView scrollView = null;
	LinearLayout contentLayout = null;
	LinearLayout navLayout = null;
	RelativeLayout rootLayout = null;
	TextView skinNameView = null;
	String currentSkinName = "";
	String linkText = null; // a skin read from a content link, parsed by the next load instead of a file
	/**
	 * Scratch string reused by addRowFromRes, showMenu and buildSkinLine; it carries nothing
	 * between calls.
	 */
	String currentText = null;
	/**
	 * One "N.resId" tag per category header added by addRow, where N is the header's 1-based
	 * position. showMenu turns the part after the dot back into a string resource id. It is
	 * cleared only in onCreate.
	 */
	ArrayList categoryTags = new ArrayList();
	/**
	 * True only while the compile button saves. buildSkinLine then omits comment lines and uses
	 * single line breaks, and saveSkinFile omits the header.
	 */
	boolean exporting = false;
	
	/**
	 * Attached to every bound value field in addRow.
	 */
	TextWatcher textWatcher = new SkinTextWatcher(this);

	AlertDialog dialog = null;
	
	/**
	 * Shared by all selection buttons, which are told apart by their ids: field id plus
	 * buttonIdOffset or pickerIdOffset.
	 */
	View.OnClickListener selectionClickListener =
		new SkinColorClickListener(this);
	
	/**
	 * Scratch entry overwritten by readCompanionValues and validateField on every call.
	 */
	KeyAttributes currentEntry = null;
	
	EditText currentEdit = null;

	/**
	 * Attached to every bound value field in addRow.
	 */
	View.OnKeyListener keyListener = 
		new  SkinKeyListener(this);
	com.landavio.image.Callback holder = null;
	
	int counter = 0;

	public boolean flagged = false;

	AlertDialog confirmDialog = null;
	Drawable[] drawables = null;

	/**
	 * startAutoHide stops the previous timer before creating a new one, so only one runs at a
	 * time.
	 */
	com.landavio.ctrl.RepeatingTimer autoHideTimer = null;

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with the configured language before the activity attaches, so
		// every getString here resolves in that language.
		super.attachBaseContext(com.landavio.ctrl.ContextWrapper.wrap(base, AppSettings.language));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the inflated
		// layout uses it.
		setTheme(ThemeUtils.currentTheme);
		setTitle(R.string.sc_title);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skin_constructor);
		// Published before the styler and the button lookups below use it.
		activeInstance = this;
		ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
		activeInstance.getWindow()
						.setSoftInputMode(
										WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The styler is created only once; later activities reuse the existing instance.
		if (ViewStyler.instance == null) {
			new ViewStyler(activeInstance);
        }
		// Closes a colour picker left open from an earlier session so it does not sit above the
		// new screen.
		if (ColorPicker.instance != null) {
			ColorPicker.instance.dismiss();
		}
		contentLayout = null;
		scrollView = (ScrollView) findViewById(R.id.sc_scroll);
		// View.setOnScrollChangeListener exists only from API 23, which is also why the auto-hide
		// option is offered only there.
		if (AppSettings.getSdkVersion() >= Build.VERSION_CODES.M) {
			scrollView.setOnScrollChangeListener(new SkinScrollListener(this));
		}

		skinNameView = (TextView) (findViewById(R.id.sc_skinname));
		navLayout = (LinearLayout) findViewById(R.id.sc_llnav);
		// After each button is styled, settingsButton is pointed at the next one; the last
		// assignment, sc_upd, is the one kept.
		settingsButton = (Button) (SkinConstructorAct.activeInstance.findViewById(R.id.sc_setting));
		settingsButton.setTextSize(25.0f);
		ViewStyler.setIcon(settingsButton, new char[]{});
		settingsButton.setMinimumWidth(50);
		
		settingsButton = (Button) findViewById(R.id.sc_generator);
		settingsButton.setTextSize(25.0f);
		ViewStyler.setIcon(settingsButton, new char[]{});
		settingsButton.setMinimumWidth(50);
		
		settingsButton = (Button) findViewById(R.id.sc_menu);
		settingsButton.setTextSize(25.0f);
		ViewStyler.setIcon(settingsButton, new char[]{});
		settingsButton.setMinimumWidth(50);

		settingsButton = (Button) findViewById(R.id.sc_nav_tostart);
		ViewStyler.setIcon(settingsButton, new char[]{});
		
		settingsButton = (Button) findViewById(R.id.sc_nav_toend);
		ViewStyler.setIcon(settingsButton, new char[]{});
		
		settingsButton = (Button) findViewById(R.id.sc_nav_compile_skin);
		ViewStyler.setIcon(settingsButton, new char[]{});
		
		settingsButton = (Button) findViewById(R.id.sc_nav_content);
		ViewStyler.setIcon(settingsButton, new char[]{});
		
		settingsButton = (Button) (SkinConstructorAct.activeInstance
						.findViewById(R.id.sc_upd));
		settingsButton.setTextSize(25.0f);
		ViewStyler.setIcon(settingsButton, new char[]{});
		settingsButton.setMinimumWidth(100);
		helpButton = (Button) findViewById(R.id.sc_help);
		helpButton.setText(" ? ");
		// Resets the header tags and the export flag before any rows are built in this session.
		categoryTags.clear();
		exporting = false;
		// Runs before loading so the toolbar visibility already matches the stored flags.
		applySettings();
		String skin_name = getIntent().getStringExtra("data_external_skin_name");
		// A keyboard state below 2 means the keyboard is not active: the user is asked first, and
		// no skin is loaded from here.
		if (AppSettings.getKeyboardState(activeInstance) < 2) {
			// kbd is inactive
			DialogHelper.showYesNoDialog(activeInstance, activeInstance.getString(R.string.sc_kbd_not_active)
							, new SkinKeyboardInactiveCallback(this));
        } else 
		if (skin_name != null && skin_name.length() > 0) {
			// Keeps only the file name. For example, "themes/dark.skin" becomes "dark.skin", while
			// a name whose only slash is at index 0 is kept whole.
			int i = skin_name.lastIndexOf("/");
			if (i > 0) {
				skin_name = skin_name.substring(i + 1);
			}
			((Button) activeInstance.findViewById(R.id.sc_edit)).setVisibility(View.GONE);
			setSkinName(skin_name);
			loadSkinFile();
		} else if (!handleIntent(getIntent())) {
			showSkinChooser();
		}
		// The navigation bar stays hidden until refreshView has built the rows and shows it.
		if (navLayout != null) {
			navLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true only after it has started loading a skin. It accepts ACTION_EDIT with any type,
	 * or ACTION_VIEW with a non-null MIME type; every other intent returns false.
	 */
	private boolean handleIntent(Intent intent) {
		if(intent == null) {
			return false;
		}

		String type = intent.getType();
		String action = intent.getAction();
		String skin_name = "";
		String skin_text = "";

		if((type == null || !Intent.ACTION_VIEW.equals(action))
				&& !Intent.ACTION_EDIT.equals(action)) {
			return false;
		}

		Uri intentUri = intent.getData();
		if(intentUri != null) {
			// The decoded path becomes the skin name. For file URIs the skin is then read from the
			// skin directory under that name.
			skin_text = Uri.decode(intentUri.getEncodedPath());
			String scheme = intentUri.getScheme();
			if("file".equals(scheme)) {
				skin_name = skin_text;
			} else if("content".equals(scheme)) {
				// Reads the whole stream and skips a UTF-8 byte order mark (EF BB BF) when the
				// data is longer than 3 bytes. Any read failure shows an error toast and returns
				// false without loading.
				ContentResolver resolver = getContentResolver();
				byte[] buf = null;
				int start = 0;
				try (InputStream stream = resolver.openInputStream(intentUri)) {
					buf = AppSettings.readAll(stream);
					if (buf.length > 3 && buf[0] == (byte) 0xEF
						&& buf[1] == (byte) 0xBB && buf[2] == (byte) 0xBF) {
						start = 3;
					} else {
						start = 0;
					}
					stream.close();
				} catch (Exception e) {
					AppSettings.showToast(this, R.string.error);
					return false;
				}
				// The text is stored in linkText, so the next openSkinFile parses it instead of a
				// file, while the name still comes from the URI path.
				String content = TextEditorAct.textPrefix + new String(buf, start, buf.length - start);
				skin_name = skin_text;
				skin_text = content;
				linkText = content;
			} else {
				skin_name = skin_text;
			}
		}
		if(skin_text != null) {
			((Button) activeInstance.findViewById(R.id.sc_edit)).setVisibility(View.GONE);
			// Same directory stripping as in onCreate, then the skin is loaded under that name.
			int i = skin_name.lastIndexOf("/");
			if(i > 0) {
				skin_name = skin_name.substring(i + 1);
			}
			setSkinName(skin_name);
			loadSkinFile();
			return true;
		}
		return false;
	}

	/**
	 * Starts a new skin from the default-values table without reading any file, then builds the
	 * rows.
	 */
	public final void resetToDefaults() {
		useDefaults = true;
		rebuildEntries();
		refreshView();
	}

	/**
	 * Starts from the base table, then overlays the file. Entries the file never mentions stay
	 * disabled, and their iconName is cleared so addRow shows them blank.
	 */
	public final void loadSkinFile() {
		useDefaults = false;
		rebuildEntries();

		// The parse result is not checked; if the file cannot be read, the base table is shown
		// unchanged.
		openSkinFile(currentSkinName);
		for (KeyAttributes entry : (ArrayList<KeyAttributes>) skinEntries) {
			if (!entry.enabled) {
				entry.iconName = "";
			}
		}
		refreshView();
		return;
	}

	/**
	 * linkText is used once and cleared only after the reader is created; otherwise the file is
	 * read from the skin directory. An open failure returns false without parsing.
	 */
	private boolean openSkinFile(String file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(linkText != null ? new java.io.StringReader(linkText) : new FileReader(AppSettings.getSkinDir(true)
							+ file));
			linkText = null;
		} catch (Throwable t) {
			reader = null;
		}
		return (reader == null ? false : parseSkinLines(reader));
	}

	/**
	 * Reads "key=value" lines, where // starts a comment, and enables and sets the matching
	 * entries. A Throwable stops the parse, keeps what was set so far, logs the failing line
	 * number and returns false; the reader is closed either way.
	 */
	private boolean parseSkinLines(BufferedReader reader) {
		int lineIdx;
		int keyCode;
		boolean r = true;
		int lineCount = 1;
		nextOrder = 1;
		try {
			String line = null;
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				keyCode = -1;
				// This do-while(false) is a block that can be left with break. keyCode stays -1
				// for blank lines, comment-only lines, lines without '=' and unknown keys.
				do {
					if (line == null) {
						break;
					}
					line = line.trim();
					if (line.length() == 0) {
						break;
					}
					// reject comments
					int commentStart = line.indexOf("//");
					// Drops a trailing comment, so "key=5 // note" becomes "key=5".
					String noComment = (commentStart >= 0 ? line.substring(0, commentStart).trim()
									: line.substring(0).trim());
					if (noComment.length() == 0) {
						break;
					}
					lineIdx = noComment.indexOf('=');
					if (lineIdx < 0) {
						break;
					}
					// The name must equal a skinKeys entry whose index also has an entry in
					// skinEntries.
					keyCode = findKeyIndex(noComment.substring(0, lineIdx)
									.trim());
					if (keyCode < 0) {
						break;
					}
					parsedValue = com.landavio.JbakKeyboard.LayoutParser.parseValue(noComment.substring(lineIdx + 1));
					// For keys 34 to 36, a value written exactly as "0" that also parses to 0 is
					// stored as 16777216 (0x01000000). That is the same value rebuildEntries gives
					// these keys, and addRow and validateField treat it specially; "00" does not
					// match and stays 0.
					if ((keyCode == 34) | (keyCode == 35) | (keyCode == 36)) {
						if (noComment.substring(lineIdx + 1).trim()
										.compareTo("0") == 0
										&& parsedValue == 0) {
							parsedValue = 16777216;
						}
					}
				} while (false);
				if (keyCode >= 0) {
					// findEntryKey returns keyCode itself when an entry exists, so -1 means the
					// entry is missing and one is appended.
					int idx = findEntryKey(keyCode);
					if (idx == -1) {
						KeyAttributes entry = new KeyAttributes();
						entry.left = keyCode;
						entry.top = getEntryValue(keyCode);
						entry.right = entry.top;
						entry.bottom = nextOrder;
						skinEntries.add(entry);
						nextOrder++;
					} else {
						// Indexes the list by key, relying on index equal to left. Key 38 keeps
						// its top and holds its value as text in iconName, cut to 4 characters: a
						// parsed 123456 becomes "1234".
						KeyAttributes entry = (KeyAttributes) (skinEntries
										.get(keyCode));
						entry.enabled = true;
						if (entry.left != 38) {
							entry.top = parsedValue;
						}
						if (entry.code == 16) {
							entry.iconName = String.format("", parsedValue);
						} else if (entry.code == 500) {
							if (entry.left == 38) {
								entry.iconName = "" + parsedValue;
								if (entry.iconName != null
												&& entry.iconName.length() > 4) {
									entry.iconName = entry.iconName
													.substring(0, 4);
								}
							} else {
								entry.iconName = "" + parsedValue;
							}
						} else {
							entry.iconName = "" + parsedValue;
						}
						skinEntries.set(idx, entry);
					}
				} else {
					// Fallback for lines the normal parse rejected, including ones where key 38's
					// name and "=" appear after //. Entry 38 then takes the raw text after the
					// first "=".
					if ((line != null)
									&& line.contains(AppSettings.skinKeys[38]
													+ "=")) {
						keyCode = KeyAttributes.indexOfName(AppSettings.skinKeys[38]);
						if (keyCode == -1) {
							skinEntries
											.add(new KeyAttributes(keyCode,
															getEntryValue(keyCode),
															getEntryValue(keyCode),
															nextOrder));
							nextOrder++;
						} else {
							// get throws when the list is shorter than the index; in that case a
							// new entry is appended before it is read.
							try {
								skinEntries.get(keyCode);
							} catch (Throwable e) {
								skinEntries
												.add(new KeyAttributes(keyCode,
																getEntryValue(keyCode),
																getEntryValue(keyCode),
																nextOrder));
								nextOrder++;
							}
							KeyAttributes entry = (KeyAttributes) (skinEntries
											.get(keyCode));
							entry.enabled = true;
							lineIdx = line.indexOf("=");
							if (lineIdx >= 0) {
								entry.iconName = line.substring(lineIdx + 1)
												.trim();
							}
							skinEntries.set(keyCode, entry);
						}
					}
				}
				lineCount++;
			}
		} catch (Throwable t) {
			AppSettings.log("Error in line: "
							+ String.valueOf(lineCount));
			r = false;
		}
		try { reader.close(); } catch (IOException e) { }
		return r;
	}

	/**
	 * Looks up the row container and shows it. It returns false when the layout lacks it, and
	 * onNameEntered then loads nothing.
	 */
	private boolean findSkinLayout() {
		contentLayout = null;
		contentLayout = (LinearLayout) findViewById(R.id.sсll_skin);
		if (contentLayout != null) {
			contentLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Appends ".skin" when missing, so "dark" becomes "dark.skin". Action 0 starts from defaults,
	 * 1 saves the current fields under the new name and reloads, and any value above 1 loads the
	 * file. An empty name loads nothing, but the keyboard and dialog are still closed.
	 */
	public final void onNameEntered(EditText edit, int action) {
		String name = edit.getText().toString().trim();
		if (name.length() > 0) {
			if (!name.endsWith(".skin")) {
				name += ".skin";
			}
			setSkinName(name);
			if (findSkinLayout()) {
				if (action == 0) {
					resetToDefaults();
				} else if (action == 1) {
					saveSkinFile();
					loadSkinFile();
				} else if (action > 1) {
					loadSkinFile();
				}
			}
		}
		AppSettings.hideKeyboard();
		DialogHelper.dismissDialog();
	}

	/**
	 * Hides the parts of the shared edit dialog that are not used here. The Enter key and the OK
	 * button both end in the given mode through their listener and callback.
	 */
	public final void showNameDialog(String skinName, int mode, DialogCallback callback) {
		View view = getLayoutInflater().inflate(R.layout.dialog_edit, null);
		((TextView) view.findViewById(R.id.eadw_title))
				.setText(R.string.sc_skin_name);
		((TextView) view.findViewById(R.id.eadw_help)).setVisibility(View.GONE);
		((Button) view.findViewById(R.id.eadw_plus_btn_button))
				.setVisibility(View.GONE);
		((Button) view.findViewById(R.id.eadw_plus_tpl_button))
				.setVisibility(View.GONE);
		EditText edit = (EditText) (view.findViewById(R.id.eadw_edit));
		edit.setSingleLine();
		edit.setText(skinName);
		edit.setOnKeyListener(new SkinNameKeyListener(this, edit, mode));
		AppSettings.setupEditText(edit, true);
		if (callback == null) {
			// A default callback bound to this field and mode is used when the caller passes none.
			callback = new SkinNameDefaultCallback(this, edit, mode);
        }
		DialogHelper.showViewDialog(this, view, getString(R.string.ok),
						getString(R.string.cancel), null, callback);
		
	}
	
	/**
	 * Three-way yes/no/cancel prompt about unsaved changes; alertId is handed to the callback so
	 * it knows which action to continue.
	 */
	public final void confirmDiscard(int alertId) {
		DialogHelper.showThreeResDialog(activeInstance, activeInstance
						.getString(R.string.data_changed), R.string.yes,
						R.string.no, R.string.cancel,
						new SkinDataChangedCallback(this, alertId));
	}

	/**
	 * Finds a category header by its "N.resId" tag. Labels without a tag make compareTo throw, and
	 * value fields, which are TextViews too, carry KeyAttributes tags whose cast fails; both are
	 * skipped. Returns null when there is no container or no match.
	 */
	final TextView findRowView(String key) {
		if (contentLayout != null) {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View v = contentLayout.getChildAt(i);
				if (v != null && v instanceof TextView) {
					try {
						if (key.compareTo((String) v.getTag()) == 0) {
							return (TextView) v;
                        }
					} catch (Throwable t) {
					}
				}
			}
		} else {
			return null;
		}
		return null;
	}

	public void onClick(View view) {
		// The soft keyboard is hidden before any button action.
		AppSettings.hideKeyboard();
		switch (view.getId()) {
		case R.id.sc_upd: {
			// Saves, stores the full path in the preferences and asks the keyboard view to reload.
			// This runs whatever saveSkinFile returns, and a failure in the reload is ignored.
			saveSkinFile();
			String skin_path = AppSettings.getSkinDir(true)
							+ currentSkinName;
			// commit writes the preference synchronously before the reload below reads it.
			AppSettings.getPreferences().edit()
							.putString("kbd_skin_path", skin_path).commit();
			try {
				AppSettings.getKeyboardView().needReload = true;
				AppSettings.getKeyboardView().reloadSkin(true);
			} catch (Exception e) {
			}
			dirty = false;
			setSaveHighlight(dirty);
			refreshRowBackgrounds();
			break;
		}
		case R.id.sc_generator: {
			AppSettings.prepareGenerator();
			new SkinGenerator(activeInstance);
			break;
		}
		case R.id.sc_menu:
		case R.id.sc_nav_content: {
			showMenu();
			break;
		}
		case R.id.sc_setting: {
			// Reloads the flags so the checkboxes mirror the stored bits. Each checkbox's listener
			// changes its own bit: 0x1, 0x2, 0x4, 0x8, 0x20, then 0x10.
			settingsFlags = AppSettings.getPreferences(activeInstance).getInt("skin_constructor_setting", 1);
			// settings
			LinearLayout ll = new LinearLayout(activeInstance);
			ll.setOrientation(LinearLayout.VERTICAL);
			ScrollView sv = new ScrollView(activeInstance);
			sv.addView(ll);
			TextView t = new TextView(activeInstance);
			t.setPadding(5, 5, 5, 20);
			t.setTextSize(30.0f);
			t.setText(R.string.ime_settings);
			ll.addView(t);
			CheckBox c = new CheckBox(activeInstance);
			if (AppSettings.hasFlag(settingsFlags, 0x00000001)) {
				c.setChecked(true);
			} else {
				c.setChecked(false);
			}
			c.setTextSize(20.0f);
			c.setText(R.string.sc_set_content_up);
			c.setOnClickListener(new SkinTopContentsCheckListener(this));
			ll.addView(c);
			t = new TextView(activeInstance);
			t.setPadding(5, 30, 5, 5);
			t.setTextSize(20.0f);
			t.setText(R.string.sc_toolbar);
			ll.addView(t);
			c = new CheckBox(activeInstance);
			c.setChecked(false);
			if (AppSettings.hasFlag(settingsFlags, 0x00000002)) {
				c.setChecked(true);
			}
			c.setTextSize(30.0f);
		    c.setText(R.string.content);
		    ViewStyler.setIcon(c, new char[]{});
			c.setOnClickListener(new SkinNavContentsCheckListener(this));
			ll.addView(c);
			c = new CheckBox(activeInstance);
			c.setChecked(false);
			if (AppSettings.hasFlag(settingsFlags, 0x00000004)) {
				c.setChecked(true);
			}
			c.setTextSize(30.0f);
		    c.setText(R.string.te_btn_start);
		    ViewStyler.setIcon(c, new char[]{});
			c.setOnClickListener(new SkinNavStartCheckListener(this));
			ll.addView(c);
			c = new CheckBox(activeInstance);
			c.setChecked(false);
			if (AppSettings.hasFlag(settingsFlags, 0x00000008)) {
				c.setChecked(true);
			}
			c.setTextSize(30.0f);
		    c.setText(R.string.te_btn_end);
		    ViewStyler.setIcon(c, new char[]{});
			c.setOnClickListener(new SkinNavEndCheckListener(this));
			ll.addView(c);
			c = new CheckBox(activeInstance);
			c.setChecked(false);
			if (AppSettings.hasFlag(settingsFlags, 0x00000020)) {
				c.setChecked(true);
			}
			c.setTextSize(30.0f);
		    c.setText(R.string.fi_done);
		    ViewStyler.setIconText(c, "");
			c.setOnClickListener(new SkinNavCompileCheckListener(this));
			ll.addView(c);
			
			ll.addView(AppSettings.createSeparator(activeInstance));
			// The auto-hide option depends on the scroll listener, so it is offered only from API
			// 23.
			if (AppSettings.getSdkVersion() >= Build.VERSION_CODES.M) {
				c = new CheckBox(activeInstance);
				c.setChecked(false);
				if (AppSettings.hasFlag(settingsFlags, 0x00000010)) {
					c.setChecked(true);
				}
				c.setTextSize(20.0f);
				c.setText(R.string.sc_set_autohide);
				c.setOnClickListener(new SkinAutoHideCheckListener(this));
				ll.addView(c);
			}
			// show dialog
			DialogHelper.showViewDialog(activeInstance, sv, activeInstance
							.getString(R.string.ok), null, null, null);
			break;
		}
		case R.id.sc_help: {
			String message = getString(R.string.sc_help)
							+ "\n\n"
							+ getString(R.string.pc2act_color_desc);
			DialogHelper.showMessageDialog(activeInstance, message, false);
			break;
		}
		case R.id.sc_edit: {
			showSkinChooser();
			break;
		}
		case R.id.sc_nav_tostart: {
			if (scrollView != null) {
				scrollView.fullScroll(ScrollView.FOCUS_FORWARD);
			}
			break;
		}
		case R.id.sc_nav_toend: {
			if (scrollView != null) {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
			break;
		}
		case R.id.sc_nav_compile_skin: {
			// exporting is true only around this save, which gives the compact output; the toast
			// appears only when the save succeeds.
			exporting = true;
			if(saveSkinFile()) {
				AppSettings.showToast(R.string.fi_done);
			}
			exporting = false;
			break;
		}
		}
	}

	/**
	 * Builds the contents list from categoryTags by parsing the number after the first dot as a
	 * string resource id. A tag that fails to parse leaves a null title. Nothing is shown when no
	 * headers exist yet.
	 */
	private void showMenu() {
		if(categoryTags.size() > 0) {
			String[] categories = new String[categoryTags.size()];
			for (int i = 0; i < categoryTags.size(); i++) {
				try {
					currentText = (String) categoryTags.get(i);
					int c = currentText.indexOf('.');
					if (c > 0) {
						currentText = currentText.substring(c + 1);
						c = Integer.parseInt(currentText);
						categories[i] = activeInstance.getString(c);
					}
				} catch (Throwable t) {

				}
			}
			AppSettings.hideKeyboard();
			DialogHelper.showItemDialog(activeInstance, 
					ThemeUtils.getEffectiveTheme(),
					activeInstance.getString(R.string.content), null, false, null, categories, 0, 6, new SkinItemChoiceListener(this));
		}
	}

	/**
	 * Lists the fixed actions followed by the .skin files in the skin directory, creating the
	 * directory if it is missing.
	 */
	public final void showSkinChooser() {
		AppSettings.hideKeyboard();
		if (menuItems != null) {
			menuItems.clear();
		}
		menuItems.add(getString(R.string.sc_create_new));
		menuItems.add(getString(R.string.sc_skin_change));
		File skin_dir = new File(AppSettings.getSkinDir(true));
		if (!skin_dir.exists()) {
			skin_dir.mkdir();
		}
		if (skin_dir.isDirectory()) {
			String[] fileNames = skin_dir.list();
			ArrayList<String> names = new ArrayList<String>();
			for (String name : fileNames) {
				names.add(name);
			}
			// Sorts case-insensitively, so "b.skin" comes before "C.skin", and keeps only names
			// ending in ".skin".
			Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
			String[] sortedNames = new String[names.size()];
			for (int i = 0; i < sortedNames.length; i++) {
				sortedNames[i] = names.get(i);
			}
			for (int i = 0; i < sortedNames.length; i++) {
				if (sortedNames[i].endsWith(".skin")) {
					menuItems.add(sortedNames[i]);
				}
			}
		}
		
		String[] skins = new String[menuItems.size()];
		for (int i = 0; i < menuItems.size(); i++) {
			skins[i] = menuItems.get(i);
		}
		
		// Closes any open helper dialog first so chooser dialogs do not stack.
		if (DialogHelper.dialog != null) {
			DialogHelper.dialog.dismiss();
			DialogHelper.dialog = null;
		}
		// With no current skin, 2 is passed as btnIndex; otherwise 0 is passed, and the first file
		// whose name occurs in currentSkinName is preselected. The scan starts at 2 to skip the
		// fixed items.
		int btnIndex = 2;
		if (currentSkinName != null && currentSkinName.length() > 0) {
			btnIndex = 0;
			for (int i = 2; i < skins.length; i++) {
				if (currentSkinName.contains(skins[i]) == true) {
					selectedIndex = i;
					break;
				}
			}
		}
		DialogHelper.showItemDialog(activeInstance,
				ThemeUtils.getEffectiveTheme(),
				activeInstance.getString(R.string.selection), null, true, null, skins, selectedIndex, btnIndex, new SkinSavedListCallback(this));
		selectedIndex = -1;
	}

	/**
	 * The name is stored only when the name view exists. It is displayed trimmed but stored as
	 * given; saveSkinFile trims it when building the path.
	 */
	public final void setSkinName(String name) {
		if (skinNameView != null) {
			currentSkinName = name;
			skinNameView.setText(name.trim());
		}
	}

	/**
	 * Clears all rows and refills the 40 entries from one of two tables. Entry i sits at index i
	 * with order i+1, which becomes its field's view id, so buildSkinLine can match a direct field
	 * by id minus 1 equal to key.
	 */
	public final void rebuildEntries() {
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		skinEntries.clear();
		if (!useDefaults) {
			skinEntries.add(new KeyAttributes(0, 0, 0, 1));
			skinEntries.add(new KeyAttributes(1, 0, 0, 2));
			skinEntries.add(new KeyAttributes(2, 0, 0, 3));
			skinEntries.add(new KeyAttributes(3, 0, 0, 4));
			skinEntries.add(new KeyAttributes(4, 1, 1, 5));
			skinEntries.add(new KeyAttributes(5, 1, 1, 6));
			skinEntries.add(new KeyAttributes(6, 0, 0, 7));
			skinEntries.add(new KeyAttributes(7, 0, 0, 8));
			skinEntries.add(new KeyAttributes(8, 0, 0, 9));
			skinEntries.add(new KeyAttributes(9, 0, 0, 10));
			skinEntries.add(new KeyAttributes(10, 1, 1, 11));
			skinEntries.add(new KeyAttributes(11, 0, 0, 12));
			skinEntries.add(new KeyAttributes(12, 0, 0, 13));
			skinEntries.add(new KeyAttributes(13, 0, 0, 14));
			skinEntries.add(new KeyAttributes(14, 0, 0, 15));
			skinEntries.add(new KeyAttributes(15, 0, 0, 16));
			skinEntries.add(new KeyAttributes(16, 9, 9, 17));
			skinEntries.add(new KeyAttributes(17, 9, 9, 18));
			skinEntries.add(new KeyAttributes(18, 0, 0, 19));
			skinEntries.add(new KeyAttributes(19, 0, 0, 20));
			skinEntries.add(new KeyAttributes(20, 0, 0, 21));
			skinEntries.add(new KeyAttributes(21, 0, 0, 22));
			skinEntries.add(new KeyAttributes(22, 0, 0, 23));
			skinEntries.add(new KeyAttributes(23, 0, 0, 24));
			skinEntries.add(new KeyAttributes(24, 0, 0, 25));
			skinEntries.add(new KeyAttributes(25, 0, 0, 26));
			skinEntries.add(new KeyAttributes(26, 1, 1, 27));
			skinEntries.add(new KeyAttributes(27, 0, 0, 28));
			skinEntries.add(new KeyAttributes(28, 0, 0, 29));
			skinEntries.add(new KeyAttributes(29, 0, 0, 30));
			skinEntries.add(new KeyAttributes(30, 0, 0, 31));
			skinEntries.add(new KeyAttributes(31, 1, 1, 32));
			skinEntries.add(new KeyAttributes(32, 0, 0, 33));
			skinEntries.add(new KeyAttributes(33, 0, 0, 34));
			skinEntries.add(new KeyAttributes(34, 0x01000000, 0x01000000, 35));
			skinEntries.add(new KeyAttributes(35, 0x01000000, 0x01000000, 36));
			skinEntries.add(new KeyAttributes(36, 0x01000000, 0x01000000, 37));
			skinEntries.add(new KeyAttributes(37, 0x00000000, 0x00000000, 38));
			skinEntries.add(new KeyAttributes(38, 0x00000000, 0x00000000, 39));
			skinEntries.add(new KeyAttributes(39, 1, 1, 40)); 
		} else {
			skinEntries.add(new KeyAttributes(0, 0xfffafafa, 0xfffafafa, 1));
			skinEntries.add(new KeyAttributes(1, 0xffffa07a, 0xffffa07a, 2));
			skinEntries.add(new KeyAttributes(2, 0, 0, 3));
			skinEntries.add(new KeyAttributes(3, 0xff002020, 0xff002020, 4));
			skinEntries.add(new KeyAttributes(4, 1, 1, 5));
			skinEntries.add(new KeyAttributes(5, 1, 1, 6));
			skinEntries.add(new KeyAttributes(6, 0xff005050, 0xff005050, 7));
			skinEntries.add(new KeyAttributes(7, 0xff005050, 0xff005050, 8));
			skinEntries.add(new KeyAttributes(8, 0xffffffee, 0xffffffee, 9));
			skinEntries.add(new KeyAttributes(9, 0xffffc688, 0xffffc688, 10));
			skinEntries.add(new KeyAttributes(10, 1, 1, 11));
			skinEntries.add(new KeyAttributes(11, 0xfffafafa, 0xfffafafa, 12));
			skinEntries.add(new KeyAttributes(12, 0xffd2691e, 0xffd2691e, 13));
			skinEntries.add(new KeyAttributes(13, 0xff005050, 0xff005050, 14));
			skinEntries.add(new KeyAttributes(14, 0xff005050, 0xff005050, 15));
			skinEntries.add(new KeyAttributes(15, 0xffffffff, 0xffffffff, 16));
			skinEntries.add(new KeyAttributes(16, 9, 9, 17));
			skinEntries.add(new KeyAttributes(17, 9, 9, 18));
			skinEntries.add(new KeyAttributes(18, 0xffcc0000, 0xffcc0000, 19));
			skinEntries.add(new KeyAttributes(19, 0xffffffff, 0xffffffff, 20));
			skinEntries.add(new KeyAttributes(20, 0xff00cc00, 0xff00cc00, 21));
			skinEntries.add(new KeyAttributes(21, 0xffffffff, 0xffffffff, 22));
			skinEntries.add(new KeyAttributes(22, 0xffffffff, 0xffffffff, 23));
			skinEntries.add(new KeyAttributes(23, 0xff00cc00, 0xff00cc00, 24));
			skinEntries.add(new KeyAttributes(24, 0xffff0000, 0xffff0000, 25));
			skinEntries.add(new KeyAttributes(25, 0xff002020, 0xff002020, 26));
			skinEntries.add(new KeyAttributes(26, 0, 0, 27));
			skinEntries.add(new KeyAttributes(27, 0xff005050, 0xff005050, 28));
			skinEntries.add(new KeyAttributes(28, 0xff005050, 0xff005050, 29));
			skinEntries.add(new KeyAttributes(29, 0xffff0000, 0xffff0000, 30));
			skinEntries.add(new KeyAttributes(30, 0xff002020, 0xff002020, 31));
			skinEntries.add(new KeyAttributes(31, 1, 1, 32));
			skinEntries.add(new KeyAttributes(32, 0xff005050, 0xff005050, 33));
			skinEntries.add(new KeyAttributes(33, 0xff005050, 0xff005050, 34));
			skinEntries.add(new KeyAttributes(34, 0x01000000, 0x01000000, 35));
			skinEntries.add(new KeyAttributes(35, 0x01000000, 0x01000000, 36));
			skinEntries.add(new KeyAttributes(36, 0x01000000, 0x01000000, 37));
			skinEntries.add(new KeyAttributes(37, 0x00000000, 0x00000000, 38));
			skinEntries.add(new KeyAttributes(38, 0x00000000, 0x00000000, 39));
			skinEntries.add(new KeyAttributes(39, 1, 1, 40)); 
		}
		dirty = false;
	}

	/**
	 * Builds the file text category by category in a fixed order, reading each field's current
	 * text through buildLine. The old file is replaced only once all the text is built. A
	 * Throwable before that, such as Integer.valueOf on "99999999999" in a decimal field, shows
	 * "error save", returns false and leaves the old file in place.
	 */
	public final boolean saveSkinFile() {
		try {
			String line = "";
			String content = "";
			allParamsSet = true;

			// Category
			line = buildLine(0, -1, 0, R.string.sc_cat1);

			line += buildLine(R.string.sc_msg1, findEntryKey(0), 16, 0);
			line += buildLine(R.string.sc_msg2, findEntryKey(1), 16, 0);
			line += buildLine(R.string.sc_msg3, findEntryKey(26), 10, 0);
			line += buildLine(R.string.sc_msg4, findEntryKey(24), 16, 0);
			line += buildLine(R.string.sc_msg5, findEntryKey(25), 16, 0);
			line += buildLine(R.string.sc_msg32, findEntryKey(2), 10, 0);
			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat2);

			line += buildLine(R.string.sc_msg6, findEntryKey(3), 16, 0);
			line += buildLine(R.string.sc_msg7, findEntryKey(4), 10, 0);
			line += buildLine(R.string.sc_msg8, findEntryKey(18), 16, 0);
			line += buildLine(R.string.sc_msg9, findEntryKey(19), 16, 0);
			line += buildLine(R.string.sc_msg10, findEntryKey(20), 16, 0);
			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat3);
			line += buildLine(R.string.sc_msg12, findEntryKey(6), 16, 0);
			line += buildLine(R.string.sc_msg13, findEntryKey(7), 16, 0);
			line += buildLine(R.string.sc_msg14, findEntryKey(27), 16, 0);
			line += buildLine(R.string.sc_msg15, findEntryKey(28), 16, 0);

			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat4);
			line += buildLine(R.string.sc_msg16, findEntryKey(8), 16, 0);
			line += buildLine(R.string.sc_msg17, findEntryKey(9), 16, 0);
			line += buildLine(R.string.sc_msg3, findEntryKey(10), 10, 0);

			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat5);

			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat1);
			line += buildLine(R.string.sc_msg23, findEntryKey(11), 16, 0);
			line += buildLine(R.string.sc_msg24, findEntryKey(12), 16, 0);
			line += buildLine(R.string.sc_msg3, findEntryKey(31), 10, 0);
			line += buildLine(R.string.sc_msg27, findEntryKey(29), 16, 0);
			line += buildLine(R.string.sc_msg28, findEntryKey(30), 16, 0);
			line += buildLine(R.string.sc_msg3, findEntryKey(39), 10, 0);
			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat2);

			line += buildLine(R.string.sc_msg19, findEntryKey(15), 16, 0);
			line += buildLine(R.string.sc_msg20, findEntryKey(21), 16, 0);
			line += buildLine(R.string.sc_msg21, findEntryKey(22), 16, 0);
			line += buildLine(R.string.sc_msg22, findEntryKey(23), 16, 0);

			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat3);
			line += buildLine(R.string.sc_msg25, findEntryKey(13), 16, 0);
			line += buildLine(R.string.sc_msg26, findEntryKey(14), 16, 0);
			line += buildLine(R.string.sc_msg14, findEntryKey(32), 16, 0);
			line += buildLine(R.string.sc_msg15, findEntryKey(33), 16, 0);

			if (line.length() > 0) {
				content += line;
			}
			line = "";
			// Category
			line += buildLine(0, -1, 0, R.string.sc_cat6);
			// Key 38 is written as text (class 500). Keys 34 to 36 skip the invalid-value
			// substitution when their text is exactly "0".
			line += buildLine(R.string.sc_msg37, findEntryKey(38), 500, 0);
			line += buildSkinLine(R.string.sc_msg33, findEntryKey(34), 16, 0, true);
			line += buildSkinLine(R.string.sc_msg34, findEntryKey(35), 16, 0, true);
			line += buildSkinLine(R.string.sc_msg35, findEntryKey(36), 16, 0, true);
			line += buildLine(R.string.sc_msg36, findEntryKey(37), 10, 0);
			line += buildLine(R.string.sc_msg11, findEntryKey(5), 10, 0);
			line += buildLine(R.string.sc_msg30, findEntryKey(16), 10, 0);
			line += buildLine(R.string.sc_msg31, findEntryKey(17), 10, 0);

			if (line.length() > 0) {
				content += line;
			}
			
			// The header, the not-full-parameters note when a field was empty, and the gradient
			// note are placed before the content only when not exporting.
			if (exporting == false) {
				String gradType = activeInstance.getString(R.string.
								sc_grad_type);
				String builder;
				if (!allParamsSet) {
					builder = fileHeader + activeInstance
									.getString(R.string.
													sc_not_full_param) + "\n";
				} else {
					builder = fileHeader;
				}
				builder += gradType + "\n\n";
				builder += content;
				content = builder;
			}

			// The old file is deleted and then written anew in overwrite mode.
			File skinFile = new File(AppSettings.getSkinDir(true)
							+ currentSkinName.trim());
			skinFile.delete();
			FileWriter fileWriter = new FileWriter(AppSettings.getSkinDir(true)
							+ currentSkinName.trim(), false);
			try {
			fileWriter.write(content);
			fileWriter.flush();
			} finally {
			fileWriter.close();
			}
			// Cleared only after the write has completed without an exception.
			dirty = false;
		} catch (Throwable t) {
			AppSettings
							.showMessage(activeInstance,
											"error save");
			return false;
		}
		return true;
	}

	/**
	 * Shows the toolbar, then adds rows in the same category and key order that saveSkinFile
	 * writes. Class 110 rows get a picker button, class 16 rows get a hex field with a selection
	 * button, and class 10 rows are plain number fields; contentLayout must already be found.
	 */
	private void refreshView() {
		if(settingsButton != null) {
			settingsButton.setVisibility(View.VISIBLE);
		}
		if(helpButton != null) {
			helpButton.setVisibility(View.VISIBLE);
		}
		navLayout.setVisibility(View.VISIBLE);
		activeInstance.findViewById(R.id.sc_generator).setVisibility(View.VISIBLE);
		activeInstance.findViewById(R.id.sc_setting).setVisibility(View.VISIBLE);
		activeInstance.findViewById(R.id.sc_menu).setVisibility(View.VISIBLE);
		addRowFromRes(0, -1, 0, R.string.sc_cat1);
		addRowFromRes(R.string.sc_msg1, findEntryKey(0), 16, 0);
		addRowFromRes(R.string.sc_msg2, findEntryKey(1), 16, 0);
		addRowFromRes(R.string.sc_msg3, findEntryKey(2), 110, 0);
		addRowFromRes(R.string.sc_msg4, findEntryKey(24), 16, 0);
		addRowFromRes(R.string.sc_msg5, findEntryKey(25), 16, 0);
		addRowFromRes(R.string.sc_msg32, findEntryKey(26), 110, 0);
		addRowFromRes(0, -1, 0, R.string.sc_cat2);
		
		addRowFromRes(R.string.sc_msg6, findEntryKey(3), 16, 0);
		addRowFromRes(R.string.sc_msg7, findEntryKey(4), 10, 0);
		addRowFromRes(R.string.sc_msg8, findEntryKey(18), 16, 0);
		addRowFromRes(R.string.sc_msg9, findEntryKey(19), 16, 0);
		addRowFromRes(R.string.sc_msg10, findEntryKey(20), 16, 0);

		addRowFromRes(0, -1, 0, R.string.sc_cat3);
		
		addRowFromRes(R.string.sc_msg12, findEntryKey(6), 16, 0);
		addRowFromRes(R.string.sc_msg13, findEntryKey(7), 16, 0);
		addRowFromRes(R.string.sc_msg14, findEntryKey(27), 16, 0);
		addRowFromRes(R.string.sc_msg15, findEntryKey(28), 16, 0);

		addRowFromRes(0, -1, 0, R.string.sc_cat4);
		
		addRowFromRes(R.string.sc_msg16, findEntryKey(8), 16, 0);
		addRowFromRes(R.string.sc_msg17, findEntryKey(9), 16, 0);
		addRowFromRes(R.string.sc_msg3, findEntryKey(10), 110, 0);
		addRowFromRes(0, -1, 0, R.string.sc_cat5);
		// Category 1
		addRowFromRes(0, -1, 0, R.string.sc_cat1);
		addRowFromRes(R.string.sc_msg23, findEntryKey(11), 16, 0);
		addRowFromRes(R.string.sc_msg24, findEntryKey(12), 16, 0);
		addRowFromRes(R.string.sc_msg3, findEntryKey(31), 110, 0);
		addRowFromRes(R.string.sc_msg27, findEntryKey(29), 16, 0);
		addRowFromRes(R.string.sc_msg28, findEntryKey(30), 16, 0);
		addRowFromRes(R.string.sc_msg3, findEntryKey(39), 110, 0);
		// Category 2
		addRowFromRes(0, -1, 0, R.string.sc_cat2);
		
		addRowFromRes(R.string.sc_msg19, findEntryKey(15), 16, 0);
		addRowFromRes(R.string.sc_msg20, findEntryKey(21), 16, 0);
		addRowFromRes(R.string.sc_msg21, findEntryKey(22), 16, 0);
		addRowFromRes(R.string.sc_msg22, findEntryKey(23), 16, 0);
		// Category 3
		addRowFromRes(0, -1, 0, R.string.sc_cat3);
		
		addRowFromRes(R.string.sc_msg25, findEntryKey(13), 16, 0);
		addRowFromRes(R.string.sc_msg26, findEntryKey(14), 16, 0);
		addRowFromRes(R.string.sc_msg14, findEntryKey(32), 16, 0);
		addRowFromRes(R.string.sc_msg15, findEntryKey(33), 16, 0);

		// Category 6
		addRowFromRes(0, -1, 0, R.string.sc_cat6);
		addRowFromRes(R.string.sc_msg37, findEntryKey(38), 500, 0);
		addRowFromRes(R.string.sc_msg33, findEntryKey(34), 16, 0);
		addRowFromRes(R.string.sc_msg34, findEntryKey(35), 16, 0);
		addRowFromRes(R.string.sc_msg35, findEntryKey(36), 16, 0);
		addRowFromRes(R.string.sc_msg36, findEntryKey(37), 10, 0);
		addRowFromRes(R.string.sc_msg11, findEntryKey(5), 10, 0);
		addRowFromRes(R.string.sc_msg30, findEntryKey(16), 10, 0);
		addRowFromRes(R.string.sc_msg31, findEntryKey(17), 10, 0);

		// The unsaved flag is cleared only after every field has been filled, and then each field
		// is checked and coloured.
		dirty = false;
		setSaveHighlight(dirty);
		refreshRowBackgrounds();
	}

	/**
	 * Resolves the label resource, where 0 means no label, and hands it to addRow.
	 */
	private void addRowFromRes(int layoutId, int keyCode, int valueClass,
					int colorMask) {

		currentText = "";
		if (layoutId != 0) {
			currentText = activeInstance.getString(layoutId);
		}
		addRow(currentText, keyCode, valueClass, colorMask);
	}

	/**
	 * A non-zero colorMask adds a category header tagged "N.resId", where N is the number of
	 * headers so far plus 1, so the third header becomes "3.<id>". Otherwise it adds a label and a
	 * value field, which is bound to the entry only when the key has one.
	 */
	private void addRow(String text, int key, int valueClass, int colorMask) {
		if (colorMask != 0) {
			String mask = String.valueOf(categoryTags.size() + 1) + "."
							+ String.valueOf(colorMask);
			TextView rowView = new TextView(activeInstance);
			rowView.setTag(mask);
			rowView.setTextColor(Color.GREEN);
			rowView.setTextSize(20);
			rowView.setText("\n" + getString(colorMask));
			categoryTags.add(mask);
			// A header can be the first row added, so the container is looked up here if needed;
			// the field branch assumes it is already set.
			if (contentLayout == null) {
				findSkinLayout();
			}
			contentLayout.addView(rowView);
		} else {
			TextView rowView = new TextView(activeInstance);
			rowView.setTextSize(14);
			rowView.setText(text);
			contentLayout.addView(rowView);
			EditText editView = new EditText(activeInstance);
			AppSettings.setupEditText(editView);
			editView.setTextSize(18);
			editView.setText("0");
			// Without a key or matching entry, the field keeps "0" and gets no id, tag or
			// listeners, so save and validation never see it.
			if (key >= 0) {
				KeyAttributes entry = findEntry(findKeyIndex(AppSettings.skinKeys[key]));
				if (entry != null) {
					fieldBindings.add(new SkinFieldBinding(this, key, valueClass));
					editView.setId(entry.bottom);
					editView.setTag(entry);
					editView.setOnKeyListener(keyListener);
					// Key 38 accepts only decimal digits, up to 4 characters, and shows its text
					// form kept in iconName.
					if (entry.left == 38) {
						editView.setInputType(InputType.TYPE_CLASS_NUMBER);
						editView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
						if (entry.iconName != null && entry.iconName.length() > 4) {
							entry.iconName = entry.iconName.substring(0, 4);
						}
						if (useDefaults) {
							editView.setText("0");
						} else {
							editView.setText(entry.enabled ? entry.iconName : "");
						}
					} else if (valueClass == 16) {
						editView.setInputType(InputType.TYPE_CLASS_NUMBER);
						editView.setKeyListener(DigitsKeyListener.getInstance("#x0123456789abcdefABCDEF"));
						if (entry.top == 16777216) {
							editView.setText("0");
						} else {
							if (useDefaults) {
								editView.setText(String.format("", entry.top));
							} else {
								editView.setText(entry.enabled ? String.format("", entry.top) : "");
							}
						}
					} else {
						editView.setInputType(InputType.TYPE_CLASS_NUMBER);
						editView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
						if (useDefaults) {
							editView.setText(String.valueOf(entry.top));
						} else {
							editView.setText(entry.enabled ? String.valueOf(entry.top) : "");
						}
					}
					editView.addTextChangedListener(textWatcher);
				}
			}
			// The host id is the field id plus 1000 for hex rows, or plus 2000 for classes 100 to
			// 198; ids of 1000 or more tell buildSkinLine that a child is a host. Example: key 3
			// has field id 4 and host 1004.
			RelativeLayout hostLayout = new RelativeLayout(activeInstance);
			if (valueClass == 16) {
				hostLayout.setId(editView.getId() + 1000);
				RelativeLayout.LayoutParams selectionParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
				selectionParams
								.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				Button actionButton = new Button(activeInstance);
				actionButton.setText(R.string.selection);
				actionButton.setId(editView.getId() + buttonIdOffset);
				actionButton.setOnClickListener(selectionClickListener);
				actionButton.setLayoutParams(selectionParams);
				hostLayout.addView(actionButton);
				RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
				fieldParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				// The button is aligned right, and the field fills the space to its left.
				fieldParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
				editView.setLayoutParams(fieldParams);
				hostLayout.addView(editView);
				contentLayout.addView(hostLayout);
			} else if (valueClass > 99 && valueClass < 199) {
				hostLayout.setId(editView.getId() + 2000);
				RelativeLayout.LayoutParams selectionParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
				selectionParams
								.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				Button actionButton = new Button(activeInstance);
				actionButton.setText(R.string.selection);
				actionButton.setId(editView.getId() + pickerIdOffset);
				actionButton.setOnClickListener(selectionClickListener);
				actionButton.setLayoutParams(selectionParams);
				hostLayout.addView(actionButton);
				RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
				fieldParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				fieldParams.addRule(RelativeLayout.LEFT_OF, actionButton.getId());
				editView.setLayoutParams(fieldParams);
				hostLayout.addView(editView);
				contentLayout.addView(hostLayout);
			} else {
				// Plain rows add the field directly, so its own id (the entry order) is what
				// buildSkinLine matches.
				contentLayout.addView(editView);
			}
		}
	}

	

	/**
	 * For a picker field, returns the hex values of the two fields paired with it, for example
	 * fields 0 and 1 for key 2. 12345678 stays in a slot whose field is missing or unparseable,
	 * and keys not listed return both sentinels. Overwrites currentEntry and currentEdit.
	 */
	public final int[] readCompanionValues(EditText host) {
		currentEntry = (KeyAttributes) host.getTag();
		int[] values = new int[] {12345678,12345678};
		switch (currentEntry.left) {
		
		case 2:
			currentEdit = null;
			currentEntry = findEntry(0);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[0] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			currentEdit = null;
			currentEntry = findEntry(1);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[1] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			break;
		
		case 26:
			currentEdit = null;
			currentEntry = findEntry(24);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[0] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			currentEdit = null;
			currentEntry = findEntry(25);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[1] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			break;
		case 10:
			currentEdit = null;
			currentEntry = findEntry(8);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[0] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			currentEdit = null;
			currentEntry = findEntry(9);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[1] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			
			break;
			
			case 39:
				currentEdit = null;
				currentEntry = findEntry(29);
				if (currentEntry != null) {
					currentEdit = (EditText) findViewById(currentEntry.bottom);
				}
				if (currentEdit != null) {
					try {
						values[0] = AppSettings
										.parseInt(
										currentEdit.getText().toString(),
														16);
					} catch (Throwable t) {
					}
				}
				currentEdit = null;
				currentEntry = findEntry(30);
				if (currentEntry != null) {
					currentEdit = (EditText) findViewById(currentEntry.bottom);
				}
				if (currentEdit != null) {
					try {
						values[1] = AppSettings
										.parseInt(
										currentEdit.getText().toString(),
														16);
					} catch (Throwable t) {
					}
				}
				break;
				
		case 31:
			currentEdit = null;
			currentEntry = findEntry(11);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[0] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			currentEdit = null;
			currentEntry = findEntry(12);
			if (currentEntry != null) {
				currentEdit = (EditText) findViewById(currentEntry.bottom);
			}
			if (currentEdit != null) {
				try {
					values[1] = AppSettings
									.parseInt(
													currentEdit.getText().toString(),
													16);
				} catch (Throwable t) {
				}
			}
			break;
		}
		return values;
	}

	/**
	 * Same as buildSkinLine with the literal-zero exemption turned off.
	 */
	private String buildLine(int stringRes, int key, int valueClass, int colorMask) {
		return buildSkinLine(stringRes, key, valueClass, colorMask, false);
	}

	/**
	 * For a field, produces optional comment lines followed by "key=value". For a header, produces
	 * only a comment line, and only when not exporting. An empty field returns "" (dropping its
	 * comment too) and clears allParamsSet.
	 */
	private String buildSkinLine(int stringRes, int key, int valueClass, int colorMask, boolean skipZeros) {
		String result = "";
		int layoutRef = -1;
		int buttonRef = -1;
		EditText editRef = null;
		if (colorMask == 0) {
			if (exporting == false) {
				result += "";
				currentText = "";
				// Keys 26 and 2 get an extra explanatory comment line under the label.
				if (key == 26) {
					currentText = "\n" + "//"
									+ activeInstance
													.getString(R.string.
													sc_msg3_1);
				} else if (key == 2) {
					currentText = "\n" + "//"
									+ activeInstance
													.getString(R.string.
													sc_msg5_1);

				}
				result += "" + "//"
								+ getString(stringRes) + currentText
								+ "\n";
			}
			// find value
			layoutRef = contentLayout.getChildCount();
			String value = "";
			String hdr = "";
			editRef = null;
			for (int i = 0; i < layoutRef; i++) {
				// the field was found inside a row on the previous pass
				if (buttonRef >= 0) {
					valueClass = buttonRef;
					break;
				}
				value = "";
				hdr = "";
				int id = contentLayout.getChildAt(i).getId();
				if (id >= 0) {
					if (id >= 1000) {
						RelativeLayout l = (RelativeLayout) contentLayout
										.getChildAt(i);
						l.getChildCount();
						for (int n = 0; n < l.getChildCount(); n++) {
							if (l.getChildAt(n).getId() == ((KeyAttributes) skinEntries
											.get(key)).bottom) {
								editRef = (EditText) l.getChildAt(n);
								if (editRef == null
												|| editRef.getText().toString()
																.trim().length() == 0) {
									value = "";
									hdr = "";
								} else {
									hdr = "" + AppSettings.skinKeys[key];
									value = editRef.getText().toString().trim();
								}
								buttonRef = valueClass;
								break;
							}
						}
					} else {
						if ((id - 1) == ((KeyAttributes) (skinEntries
										.get(key))).left) {
							editRef = (EditText) contentLayout.getChildAt(i);
							if (editRef != null
											&& editRef.getText().toString().trim()
															.length() > 0) {
								hdr = "" + AppSettings.skinKeys[key];
								value = editRef.getText().toString().trim();
							}
							break;
						}
					}
				}
			}
			// A non-empty hex value that fails validation rewrites the header and value from the
			// entry and marks the field red. With skipZeros, a literal "0" is left as typed.
			if (valueClass == 16) {
				if (((value.trim().length() > 0) & (!AppSettings
								.isValidNumber(value, valueClass)))) {
					if (!skipZeros || (skipZeros && value.compareTo("0") != 0)) {
						hdr = "" + AppSettings.skinKeys[key];
						value = String.format("", ((KeyAttributes) (skinEntries
										.get(key))).right);
						if (editRef != null) {
							editRef.setBackgroundColor(Color.RED);
						}
					}
				}
			}
			if (hdr.length() > 0 && value.length() > 0) {
				// Key 38 is written with at most 4 characters, for example "12345" becomes "1234".
				if (hdr.compareTo(AppSettings.skinKeys[38]) == 0) {
					if (value != null && value.length() > 4) {
						value = value.substring(0, 4);
					}
				}
				if (!hdr.endsWith("=")) {
					hdr += "=";
				}
				// Hex and class-500 values are written as typed. Others pass through
				// Integer.valueOf, so "007" is written as 7, and text that is not an int throws
				// and aborts the whole save.
				if (valueClass == 16) {
					result += hdr + value;
				} else if (valueClass == 500) {
					result += hdr + value;
				} else {
					result += hdr + Integer.valueOf(value);
				}
				if (exporting == true) {
					result += "\n";
				} else {
					result += "\n\n";
				}
			} else {
				allParamsSet = false;
				result = "";
			}
		} else {
			if (exporting == false) {
				String buf = "";
				buf += "";
				buf += "//" + getString(colorMask) + "\n";
				buf += "";
				result += buf;
			}
		}
		return result;
	}

	/**
	 * Returns the top value of the first entry with this key, or -1 when there is none; a stored
	 * -1 looks the same as a missing entry.
	 */
	private static int getEntryValue(int key) {
		for (KeyAttributes entry : (ArrayList<KeyAttributes>) skinEntries) {
			if (entry.left == key) {
				int result = entry.top;
				return result;
			}
		}
		return -1;
	}

	/**
	 * Presence test that returns the key itself when an entry has it, and -1 otherwise.
	 */
	private static int findEntryKey(int key) {
		for (KeyAttributes entry : (ArrayList<KeyAttributes>) skinEntries) {
			if (entry.left == key) {
				int result = entry.left;
				return result;
			}
		}
		return -1;
	}

	private static KeyAttributes findEntry(int key) {
		for (KeyAttributes entry : (ArrayList<KeyAttributes>) skinEntries) {
			if (entry.left == key) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Maps a key name to its index in skinKeys, but only if skinEntries holds an entry for that
	 * index. The first matching name wins; anything else returns -1.
	 */
	private static int findKeyIndex(String value) {
		int dst = -1;
		for (int i = 0; i < AppSettings.skinKeys.length; i++) {
			if (AppSettings.skinKeys[i].equals(value)) {
				for (KeyAttributes entry : (ArrayList<KeyAttributes>) skinEntries) {
					if (entry.left == i) {
						dst = entry.left;
						return dst;
					}
				}
			}
		}
		return dst;
	}

	/**
	 * Handles Back in this order: close the global dialog, close the colour picker, ask about
	 * unsaved changes, and only then leave and clear the skin-editing state.
	 */
	@Override
	public void onBackPressed() {
		if (GlobDialog.isShown) {
			GlobDialog.activity.finish();
		} else if (ColorPicker.instance != null) {
			ColorPicker.instance.dismiss();
		} else if (dirty) {
			DialogHelper.showYesNoDialog(activeInstance, activeInstance.getString(R.string.data_changed), new SkinCloseCallback(this));
        } else {
			super.onBackPressed();
			AppSettings.setSkinEditing(false);
		}
	}
	
	/**
	 * Colours the save button red while there are unsaved changes and black otherwise.
	 */
	public final void setSaveHighlight(boolean flag) {
		if(settingsButton != null) {
			if(flag) {
				settingsButton.setTextColor(Color.RED);
			} else {
				settingsButton.setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * Restores the theme-dependent frame, which also clears an earlier red error background.
	 */
	private static void applyFrameBackground(EditText target) {
		if (target != null) {
			if (ThemeUtils.isDefaultTheme()) {
				target.setBackgroundResource(R.drawable.back_frame_white);
			} else {
				target.setBackgroundResource(R.drawable.back_frame_black_transparent);
			}
		}
	}

	/**
	 * Fields inside hosts are validated, which can mark them red; direct fields are only reframed,
	 * so their content is not checked here. Stopping on a result of 1 ends only the scan of that
	 * host's children.
	 */
	private void refreshRowBackgrounds() {
		EditText entry = null;
		RelativeLayout host = null;
		int rows = contentLayout.getChildCount();
		for (int i = 0; i < rows; i++) { 
			View item = contentLayout.getChildAt(i);
			if (item != null && item instanceof RelativeLayout) {
				host = (RelativeLayout) item;
				if (host != null) {
					for (int col = 0; col < host.getChildCount(); col++) {
						View cell = host.getChildAt(col);
						if (cell != null && cell instanceof EditText) {
							entry = (EditText) host.getChildAt(col);
							if (validateField(entry) == 1) {
								break;
							}
						}
					}
				}
			} else if (item != null && item instanceof EditText) {
				entry = (EditText) item;
				if (entry != null) {
					applyFrameBackground(entry);
				}
			}
		}
		return;
	}
	
	/**
	 * Returns 0 for a null field, for a non-empty field that is not hex, or for a valid hex value.
	 * Returns 1 for an empty field or a bad hex value, which is also marked red, and 2 when the
	 * field has no entry tag. Hex checks are skipped while the entry's top is 16777216.
	 */
	public final int validateField(EditText target) {
		if (target == null) {
			return 0;
		}
		currentEntry = null;
		try {
			currentEntry = (KeyAttributes) target.getTag();
		} catch (Throwable t) {
		}
		applyFrameBackground(target);
		if (currentEntry != null) {
			int fieldIndex = currentEntry.left;
			int valueClass = -1;
			for (SkinFieldBinding binding : (ArrayList<SkinFieldBinding>) fieldBindings) {
				if (binding.key == fieldIndex) {
					valueClass = binding.type;
					break;
				}
			}

			if (target.getText().toString().trim().length() > 0) {
				if ((valueClass == 16) && currentEntry.top != 16777216) {
					if (AppSettings.isValidNumber(target.getText().toString(), 16) == false) {
						target.setBackgroundColor(Color.RED);
					} else {
						return 0;
					}
				} else {
					return 0;
				}
			} else {
				return 1;
			}
			return 1;
		} else {
			return 2;
		}
	}

	/**
	 * Reapplies the stored flags to the toolbar; each bit shows or hides one button.
	 */
	public final void applySettings() {
		settingsFlags = AppSettings.getPreferences(activeInstance)
						.getInt("skin_constructor_setting", 1);
		boolean flag1 = false;
		Button butMenu = (Button) findViewById(R.id.sc_menu);
		if (AppSettings.hasFlag(settingsFlags, 0x00000001)) {
			butMenu.setVisibility(View.VISIBLE);
			flag1 = false;
		} else {
			butMenu.setVisibility(View.GONE);
			flag1 = true;
		}
		butMenu = (Button) findViewById(R.id.sc_setting);
		if (flag1) {
			// The margins are changed in place, moving the settings button to 30 px from the edge
			// when the menu button is hidden and 5 px when it is shown.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) butMenu.getLayoutParams();
			layoutParams.rightMargin = 30;
		} else {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) butMenu.getLayoutParams();
			layoutParams.rightMargin = 5;
		}
		butMenu = (Button) findViewById(R.id.sc_nav_content);
		if (AppSettings.hasFlag(settingsFlags, 0x00000002)) {
			butMenu.setVisibility(View.VISIBLE);
		} else {
			butMenu.setVisibility(View.GONE);
		}
		butMenu = (Button) findViewById(R.id.sc_nav_tostart);
		if (AppSettings.hasFlag(settingsFlags, 0x00000004)) {
			butMenu.setVisibility(View.VISIBLE);
		} else {
			butMenu.setVisibility(View.GONE);
		}
		butMenu = (Button) findViewById(R.id.sc_nav_toend);
		if (AppSettings.hasFlag(settingsFlags, 0x00000008)) {
			butMenu.setVisibility(View.VISIBLE);
		} else {
			butMenu.setVisibility(View.GONE);
		}
		butMenu = (Button) findViewById(R.id.sc_nav_compile_skin);
		if (AppSettings.hasFlag(settingsFlags, 0x00000020)) {
			butMenu.setVisibility(View.VISIBLE);
		} else {
			butMenu.setVisibility(View.GONE);
		}
		// With auto-hide on, the bar is shown and the hide timer is restarted; otherwise the bar
		// simply stays visible.
		if (navLayout != null) {
			if (AppSettings.hasFlag(settingsFlags, 0x00000010)) {
				startAutoHide();
			} else {
				navLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows the bar and replaces any running hide timer with a new one. It does nothing unless bit
	 * 0x10 is set.
	 */
	public final void startAutoHide() {
		if (AppSettings.hasFlag(settingsFlags, 0x00000010)) {
			if (navLayout != null) {
				navLayout.setVisibility(View.VISIBLE);
			}
			if (autoHideTimer != null) {
				autoHideTimer.stop();
			}
			autoHideTimer = new SkinHideTimerTask(this);
			autoHideTimer.start();	
		}
	}
	
}
