/*
 * Describes one keyboard layout by id, language, XML resource, label and optional path. It also
 * keeps a static list of already built JbKbdKeyboard objects keyed by their definition's path.
 * recordRecent fills that list and findRecent serves from it, dropping a file-backed entry whose
 * file time no longer matches. On a hit, findRecent also updates the calculator state and makes
 * the keyboard current in ServiceJbKbd.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public final class KeyboardDescriptor {
	private static File scratchFile = null;

	public int labelRes;
	public int xmlRes;
	public LanguageEntry layoutType;
	public int keyboardId;
	public String path = null;
	public String name = null;
	public boolean wide = false;
	public static ArrayList <JbKbdKeyboard> recent = new ArrayList < JbKbdKeyboard > ();
	
	KeyboardDescriptor(int kd_id, LanguageEntry kd_layout, int kd_label) {
		keyboardId = kd_id;
		layoutType = kd_layout;
		xmlRes = R.xml.kbd_empty;
		labelRes = kd_label;
	}
	KeyboardDescriptor(KeyboardDescriptor kb) {
		keyboardId = kb.keyboardId;
		layoutType = kb.layoutType;
		xmlRes = kb.xmlRes;
		labelRes = kb.labelRes;
		wide = kb.wide;
		path = kb.path;
	}
	/**
	 * The text before the first '_' names the language, and a "_wide" ending marks the layout
	 * wide; for example "en_wide" gives language "en" and wide true. A path without '_' makes
	 * substring throw.
	 */
	KeyboardDescriptor(String path, int labelRes_) {
		keyboardId = -2;
		layoutType = BuiltinLayouts
				.findLanguage(path.substring(0, path.indexOf('_')));
		xmlRes = R.xml.kbd_empty;
		this.path = path;
		wide = path.endsWith("_wide");
		labelRes = labelRes_;
	}

	/**
	 * Prefers the string resource, then the file name of path, then "<undef>".
	 */
	final String getLabel(Context context) {
		String text = "<undef>";
		if (labelRes != 0) {
			text = context.getString(labelRes);
		} else if (path != null) {
			File file = new File(path);
			text = file.getName();
		}
		return text;		
	}

	public static void recordRecent(JbKbdKeyboard k) {
		if (k == null)
			return;
		if (k.definition.path == null)
			return;
		// lastText must be non-null here; keyboards whose text mentions "scroll" are never cached.
		String ct = k.lastText;
		if (ct.contains("scroll")) {
			return;
		}
		int matchIndex = -1;
		int max = recent.size();
		for (int i = 0; i < max; i++) {
			JbKbdKeyboard r = recent.get(i);
			if (r.definition.path
					.compareTo(k.definition.path) == 0) {
				matchIndex = i;
				break;
			}
		}
		// A new path is appended at the end, while a path already present is moved to the front,
		// holding the newer object.
		if (matchIndex == -1) {
			recent.add(k);
		} else {
			recent.remove(matchIndex);
			recent.add(0, k);
		}
	}
	
	public static JbKbdKeyboard findRecent(String path) {
		if (path == null || path.length() <= 0)
			return null;
		int max = recent.size();
		for (int i = 0; i < max; i++) {
			JbKbdKeyboard keyboard = recent.get(i);
			if (keyboard.definition.path
					.compareTo(path) != 0)
				continue;
			// a cached keyboard from a file is stale once the file changed
			if (path.startsWith("/")) {
				// File.lastModified() returns 0 for a missing file, so a deleted file also misses
				// the cache.
				scratchFile = new File(
						path);
				long lastModTime = scratchFile.lastModified();
				scratchFile = null;
				if (lastModTime != 
						keyboard.lastPressTime)
					return null;
			}
			if (ServiceJbKbd.instance != null) {
				try {
					// Entering a calculator keyboard sends key -10 unless calc mode is already on.
					// Leaving one for another kind of keyboard resets the handler and clears calc mode.
					if (keyboard.lastText.contains("calculator")) {
						if (!AppSettings.calcMode) {
							ServiceJbKbd.instance.keyHandler.onKey(-10, 0);
						}
					}
					if (!keyboard.lastText.contains("calculator") && InputState.previousText.contains("calculator")) {
						ServiceJbKbd.instance.keyHandler.reset();
						AppSettings.calcMode = false;
					}
					InputState.previousText = keyboard.lastText;
				} catch (Throwable th) {
				}
			}
			keyboard.releasePressedKeys();
			if (ServiceJbKbd.instance != null) {
				ServiceJbKbd.instance.setCurrentKeyboard(keyboard);
			}
			return keyboard;
		}
		return null;
	}
	
	public static void clearRecent() {
		recent.clear();
	}
	
	// ---- layout choice ----
	/** The skin the layout file asks for (the Keyboard tag's personalSkin attribute), or null. */
	public String personalSkin = null;
}
