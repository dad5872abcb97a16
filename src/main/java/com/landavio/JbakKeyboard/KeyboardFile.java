/*
 * Holds one keyboard layout source (a resource label, an asset or a file path) and a list of
 * numeric options. load turns it into a built keyboard through JbKbdBuilder, using a static
 * most-recently-used cache keyed by path. The constructors, addPending and the callback setters
 * stage options in the static pendingOptions list. Those options join an instance only when
 * applyPending runs, for example through setParent. Because the staging list is shared and every
 * constructor empties it, options must be staged and applied on one instance before another is
 * constructed.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import com.landavio.image.Callback;
import com.landavio.image.StackBlurManager;

import java.io.File;
import java.util.ArrayList;

public final class KeyboardFile {
	public int labelRes;
	String customName = null;
	String label = "";
	public int mode;
	public int layoutOption;
	public int heightOption;
	/**
	 * 12345678 is the same value getOption returns when a code is missing.
	 */
	public int widthValue = 12345678;
	public int heightValue = 12345678;
	public int indexValue = 12345678;
	public int flags = 0;
	public String path = null;
	File file = null;
	public String revision = "";
	public long lastModified = 0;
	public ArrayList <KeyAttributes> settings;
	public static ArrayList <KeyboardFile> recentFiles = new ArrayList < KeyboardFile > ();
	/**
	 * Shared by all instances; anything staged here belongs to whichever instance calls
	 * applyPending next.
	 */
	public static ArrayList <KeyAttributes> pendingOptions =
		new ArrayList <KeyAttributes> ();
	Callback callback = null;
	public Callback pressCallback = null;
	KeyboardFile parent = null;
	
	// ctors
	public KeyboardFile(String path) {
		clearPending();
		customName = null;
		label = path;
		settings = new ArrayList <KeyAttributes> ();
		settings.clear();
		this.path = path;
		revision = "0";
	}
	public KeyboardFile(int labelRes_, int heightOption_, int layoutOption_, int flags_) {
		clearPending();
		settings = new ArrayList <KeyAttributes> ();
		settings.clear();
		labelRes = labelRes_;
		customName = null;
		// path is not yet set here, so the label comes from labelRes, or stays "<bad name>" when
		// no context is available.
		label = computeLabel();
		mode = 0;
		heightOption = heightOption_;
		addPending(3, heightOption);
		layoutOption = layoutOption_;
		flags = flags_;
		revision = "0";
	}
	public KeyboardFile(int labelRes_, String path) {
		clearPending();
		settings = new ArrayList <KeyAttributes> ();
		settings.clear();
		labelRes = labelRes_;
		customName = null;
		// Called before path is assigned, so only labelRes can supply the label.
		label = computeLabel();
		this.path = "assets:" + path;
		revision = "0";
	}
	public KeyboardFile(String customName_, String path) {
		clearPending();
		settings = new ArrayList <KeyAttributes> ();
		settings.clear();
		labelRes = 0;
		customName = null;
		if (customName_ != null)
			customName = customName_;
		// labelRes is 0 and path is still null, so this label is "<bad name>"; getLabel returns
		// customName instead.
		label = computeLabel();
		this.path = "assets:" + path;
		revision = "0";
	}
		

	private String computeLabel() {
		String text = "<bad name>";
		try {
			Context context = AppSettings.getContext();
			if (labelRes != 0 && context != null) {
				text = context.getString(labelRes);
			}
			else {
				if (path != null) {
					File file = new File(path);
					text = file.getAbsolutePath();
				}
			}
		} catch (Throwable th) {
		}
		return text;
	}

	
	public final String getLabel(Context context) {
		String text = "<bad name>";
		try {
			if (labelRes != 0) {
				text = context.getString(labelRes);
			} else if (customName != null) {
				text = customName;
			} else if (path != null) {
				File file = new File(path);
				text = file.getName();
			}
		} catch (Throwable th) {
		}
		return text;		
	}

	/**
	 * For each staged option, every setting with the same code is removed (j-- re-checks the
	 * shifted element). All staged options are then appended in order and the stage is emptied.
	 * Example: settings (3,5),(7,1) and pending (3,9) become (7,1),(3,9).
	 */
	public final KeyboardFile applyPending() {
		int max = pendingOptions.size();
		for (int i = 0; i < max; i++) {
			KeyAttributes ka = pendingOptions.get(i);
			ArrayList <KeyAttributes> vals = settings;
			for (int j = 0; j < vals.size(); j++) {
				KeyAttributes kb = vals.get(j);
				if (ka.left == kb.left)
					vals.remove(j--);
			}
		}
		settings.addAll(pendingOptions);
		pendingOptions.clear();
		return this;
	}
	
	public static void addPending(int leftCode, int rightValue) {
		KeyAttributes optionValue = new KeyAttributes(leftCode, rightValue);
		pendingOptions.add(optionValue);
	}

	private static void clearPending() {
		if (pendingOptions != null) {
			if (pendingOptions.size() > 0)
				pendingOptions.clear();
		}
	}
	
	/**
	 * Returns top of the first setting whose left equals the code, or 12345678 when none matches;
	 * with duplicate codes the earliest entry wins.
	 */
	public final int getOption(int optionCode) {
		int result = 12345678;
		KeyAttributes optionSpec = null;
		ArrayList <KeyAttributes> optionList = settings;
		int max = optionList.size();

		for (int i = 0; i < max; i++) {
			optionSpec = optionList.get(i);
			if (optionCode == optionSpec.left) {
				result = optionSpec.top;
				break;
			}
		}
		return result;
	}

	private static void recordRecent(KeyboardFile keyboard) {
		if (keyboard == null)
			return;
		if (keyboard.path == null)
			return;
		
		int matchIndex = -1;
		int max = recentFiles.size();
		for (int i = 0; i < max; i++) {
			KeyboardFile r = recentFiles.get(i);
			if (r.path.compareTo(keyboard.path) == 0) {
				matchIndex = i;
				break;
			}
		}
		if (matchIndex == -1) {
			recentFiles.add(keyboard);
		}
		else {
			recentFiles.remove(matchIndex);
			recentFiles.add(0, keyboard);
		}
	}
	
	public static KeyboardFile findRecent(String path) {
		if (path == null || path.length() <= 0)
			return null;
		int max = recentFiles.size();
		for (int i = 0; i < max; i++) {
			KeyboardFile keyboard = recentFiles.get(i);
			if (keyboard.path.compareTo(path) == 0) {
				return keyboard;
			}
		}
		return null;
	}
	
	public static void clearRecent() {
		recentFiles.clear();
	}
	
	/**
	 * Stages options 0 and 1 from StackBlurManager's current width and height, so they reach
	 * settings only after applyPending.
	 */
	public final KeyboardFile setCallback(Callback cb) {
		addPending(0, StackBlurManager.width);
		addPending(1, StackBlurManager.height);
		callback = cb;
		if (cb instanceof StackBlurManager) {
			((StackBlurManager)cb).setLevel(20);
		}
		return this;
	}
	
	public final KeyboardFile setPressCallback(Callback cb) {
		addPending(8, StackBlurManager.width);
		addPending(9, StackBlurManager.height);
		pressCallback = cb;
		if (cb instanceof StackBlurManager) {
			((StackBlurManager)cb).setLevel(2);
		}
		return this;
	}
	
	/**
	 * Writes the arguments in order to heightOption, heightValue, widthValue and indexValue
	 * directly, bypassing the option list.
	 */
	public final KeyboardFile setDimensions(int minLevel, int maxPercent,
			int textLimit, int spacingLimit) {
		heightOption = minLevel;
		heightValue = maxPercent;
		widthValue = textLimit;
		indexValue = spacingLimit;
		return this;
	}
	
	public final KeyboardFile setParent(KeyboardFile pf) {
		pf.applyPending();
		parent = pf;
		return this;
	}
	
	public final KeyboardFile setDisplayMode(int dm) {
		// Overwrites the first option 36 in place, or appends one if none exists.
		boolean flag = true;
		for (KeyAttributes ka : settings) {
			if (ka.left == 36) {
				ka.top = dm;
				flag = false;
				break;
			}
		}
		if (flag)
			settings.add(new KeyAttributes(36, dm));
		for (KeyAttributes ka : settings) {
			if (ka.left == 37) {
				ka.top = 1;
				break;
			}
		}
		settings.add(new KeyAttributes(37, 1));
		return this;
	}

	/**
	 * Returns a cached keyboard when possible, otherwise parses path. A failed parse falls back to
	 * the default built-in skin (number 4), loaded. A null path returns this.
	 */
	public final KeyboardFile load() {
		KeyboardFile result = this;

		// The blur state is reset before the early return, so even a null path clears it.
		StackBlurManager.reset();
		if (path == null) {
			return result;
		}

		file = null;
		long lastModTime = 0;
		if (path.startsWith("/")) {
			file = new File(path);
			if (file.exists())
				lastModTime = file.lastModified();
		} 
		// Only paths starting with "/" get a modification time; other non-asset paths leave
		// lastModTime at 0 and so always reparse.
		result = findRecent(path);
		// cached assets are always reused, files only while unchanged on disk
		if (result != null && path.startsWith("assets:")) {
			return result;
		}
		if (result != null && lastModTime != 0) {
			if (lastModTime == result.lastModified) {
				return result;
			}
		}
		JbKbdBuilder builder = new JbKbdBuilder();
		if (!builder.parse(path)) {
			result = BuiltinLayouts.keyboards[4].load();
		} else {
			result = builder.build();
			if (path.startsWith("assets:")) {
				// The label is computed from this object's labelRes and path, not from the built
				// result's.
				result.label = computeLabel();
			} else if (path.startsWith("/") && lastModTime != 0) {
				result.lastModified = lastModTime;
				result.label = computeLabel();
			}
			// A rebuilt file whose path is already cached replaces the old entry and moves to the
			// front.
			recordRecent(result);
		}
		return result;
	}
}
