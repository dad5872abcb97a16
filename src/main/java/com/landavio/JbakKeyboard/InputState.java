/*
 * Builds a keyboard from a layout XML. read opens the file or asset named by the keyboard's
 * definition. readKeys walks the parser events, keeping a running x within a row and y down the
 * rows, and readKey copies each Key element's attributes onto a JbKbdKey. Sizes go through
 * calcSize, and the Keyboard element's values are the defaults for every Row. read rethrows any
 * failure as IllegalArgumentException naming the path.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * State of the layout reader, which fills a keyboard with the rows and keys of a layout file.
 * A layout is XML: a Keyboard element holding Row elements holding Key elements. Attribute names are
 * read without their namespace prefix. Keyboard and Row take keyWidth, keyHeight, horizontalGap and
 * verticalGap ("10%p" of the keyboard width, "48dip", "12px" or a plain number of pixels). A Key takes
 * codes ("113" or "113,81"), keyLabel, keyIcon ("@drawable/name"), keyWidth, horizontalGap,
 * isRepeatable, isSticky, isModifier, popupCharacters, keyOutputText, and the key's actions:
 * keyboard / longKeyboard (a layout to switch to: "$lang_name" built in, or a file name under
 * keyboards/), text / longText (text sent on a press / long press), template / longTemplate (a
 * template sent on a press / long press: a file or folder of the templates folder, an absolute path,
 * or {inline text}; see KeyAction.loadTemplate). The Keyboard element may name a skin (personalSkin); one
 * with arrayKeys is a scroll layout, shown by KeyboardScrollPanel; one of type="calculator" is a
 * calculator (calc_std): while it is current, its keys compute (CalcKeyHandler), -712 clears, -713
 * types the value.
 * Command codes that open menus (ServiceJbKbd.openMenu): -504 the clipboard list, -516 the recent texts,
 * -638 the default keys in the template editor, -701 copy, -702 select, -703 layout, -704 skin, -705 language,
 * -706 hidden layout, -707 notation, -708 key code, -709 symbol, -710 the calculator program typed as text,
 * -711 the calculator's menu, -731 the templates' hotkey folder (set with the template editor's hotkey button).
 * Built-in layouts are the assets layouts/&lt;lang&gt;_&lt;name&gt;.xml; others are files.
 */
public final class InputState {
	/** The lastText of the keyboard made current before the present one. */
	public static String previousText = "";
	/** While set, the reader writes what it reads to this stream as well. */
	public static DataOutputStream editorOut = null;

	/** The name of attribute i without its namespace prefix. */
	static String attributeName(XmlPullParser parser, int i) {
		String name = parser.getAttributeName(i);
		// Keeps everything after the first colon, so android:keyWidth gives keyWidth; a name with
		// no colon is kept whole, because indexOf gives -1.
		return name.substring(name.indexOf(':') + 1);
	}

	/**
	 * A size in pixels: "n%p" is n percent of base, "ndip"/"ndp" density-independent pixels, "npx" or
	 * a plain number pixels. An empty value gives def; kind 0 takes plain numbers only.
	 */
	static int calcSize(String value, int base, int def, byte kind) throws IOException {
		if (value == null || value.trim().length() == 0)
			return def;
		value = value.trim();
		try {
			// Kind 0 accepts only plain integers, so "12px" fails there.
			if (kind == 0)
				return Integer.parseInt(value);
			DisplayMetrics dm = AppSettings.getContext().getResources().getDisplayMetrics();
			// Suffixes are tried in order: "10%p" of base 1080 gives 108, "48dip" at density 2.75
			// gives 132, "12px" gives 12, and a plain "12.6" rounds to 13.
			if (value.endsWith("%p"))
				return Math.round(base * Float.parseFloat(value.substring(0, value.length() - 2)) / 100f);
			if (value.endsWith("dip"))
				return Math.round(dm.density * Float.parseFloat(value.substring(0, value.length() - 3)));
			if (value.endsWith("dp") || value.endsWith("px"))
				return Math.round((value.endsWith("dp") ? dm.density : 1f)
						* Float.parseFloat(value.substring(0, value.length() - 2)));
			return Math.round(Float.parseFloat(value));
		} catch (NumberFormatException e) {
			// Number errors become an IOException that carries the bad value, which read then
			// wraps in its IllegalArgumentException.
			throw new IOException("bad size: " + value);
		}
	}

	/** Opens the layout that the keyboard's definition names and reads its rows and keys into it. */
	static void read(Context ctx, JbKbdKeyboard kbd) {
		String path = kbd.definition.path;
		InputStream in = null;
		try {
			// An absolute path is a layout file, and its modification time is stored in
			// lastPressTime; any other path is a built-in asset layout.
			if (path.startsWith("/")) {
				kbd.lastPressTime = new File(path).lastModified();
				in = new FileInputStream(path);
			} else {
				in = ctx.getAssets().open("layouts/" + path + ".xml");
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			readKeys(ctx, kbd, parser);
		} catch (Exception e) {
			// Every failure, parse errors included, is rethrown naming the layout path; the stream
			// is closed in all cases.
			throw new IllegalArgumentException("layout " + path + ": " + e.getMessage(), e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}

	private static void readKeys(Context ctx, JbKbdKeyboard kbd, XmlPullParser parser) throws Exception {
		int width = ctx.getResources().getDisplayMetrics().widthPixels;
		// Keyboard-wide defaults: each key is a tenth of the screen width (108 pixels on a
		// 1080-wide screen) and takes the keyboard's own key height, unless the Keyboard element
		// sets other values.
		int keyWidth = width / 10, keyHeight = kbd.getKeyHeight(), gap = 0, vgap = 0;
		android.inputmethodservice.Keyboard.Row row = null;
		int x = 0, y = 0, rows = 0;
		for (int ev = parser.next(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
			// At the end of each row, kbd.width keeps the widest row, and y moves down by the
			// row's height plus its vertical gap.
			if (ev == XmlPullParser.END_TAG && "Row".equals(parser.getName()) && row != null) {
				kbd.width = Math.max(kbd.width, x);
				y += row.defaultHeight + row.verticalGap;
				row = null;
			}
			if (ev != XmlPullParser.START_TAG)
				continue;
			String tag = parser.getName();
			// A scroll layout hands the parser to KeyboardScrollPanel and returns before any row
			// is read, so the no-rows check is skipped; without a running service, the layout is
			// read as an ordinary one.
			if ("Keyboard".equals(tag) && attr(parser, "arrayKeys") != null && ServiceJbKbd.instance != null) {
				KeyboardScrollPanel.open(parser, kbd); // a scroll layout shows as the scroll panel
				return;
			}
			if ("Keyboard".equals(tag)) {
				keyWidth = calcSize(attr(parser, "keyWidth"), width, keyWidth, (byte) 1);
				keyHeight = rowHeight(parser, width, keyHeight);
				gap = calcSize(attr(parser, "horizontalGap"), width, 0, (byte) 1);
				vgap = calcSize(attr(parser, "verticalGap"), width, 0, (byte) 1);
				kbd.definition.personalSkin = attr(parser, "personalSkin"); // the skin the layout asks for
				String type = attr(parser, "type");
				// The Keyboard element's type, such as "calculator", is kept in lastText, which is
				// empty when there is no type.
				kbd.lastText = type == null ? "" : type;
			} else if ("Row".equals(tag)) {
				row = new android.inputmethodservice.Keyboard.Row(kbd);
				// Each row takes the Keyboard element's sizes as the defaults for its own.
				row.defaultWidth = calcSize(attr(parser, "keyWidth"), width, keyWidth, (byte) 1);
				row.defaultHeight = rowHeight(parser, width, keyHeight);
				row.defaultHorizontalGap = calcSize(attr(parser, "horizontalGap"), width, gap, (byte) 1);
				row.verticalGap = calcSize(attr(parser, "verticalGap"), width, vgap, (byte) 1);
				x = 0;
				rows++;
			} else if ("Key".equals(tag) && row != null) {
				JbKbdKey key = new JbKbdKey(row);
				readKey(ctx, key, parser, width);
				// x advances by gap plus width: with gap 5 and width 100, the first key sits at x
				// 5 and the next key starts from 105.
				key.x = x + key.gap;
				key.y = y;
				x += key.gap + key.width;
				kbd.getKeys().add(key);
				if (key.modifier)
					kbd.getModifierKeys().add(key);
			}
		}
		if (rows == 0)
			throw new IOException("no rows");
		// The height is the sum of row heights and row gaps, minus the keyboard-level vertical
		// gap; four 48-pixel rows with no gaps give 192.
		kbd.h = y - vgap;
	}

	private static void readKey(Context ctx, JbKbdKey key, XmlPullParser parser, int width) throws IOException {
		// Attributes apply in the order they appear; unknown names are passed over, and a key
		// keeps whatever its constructor gave it.
		for (int i = 0, n = parser.getAttributeCount(); i < n; i++) {
			String name = attributeName(parser, i), value = parser.getAttributeValue(i);
			if (name.equals("codes")) {
				String[] parts = value.split(",");
				key.codes = new int[parts.length];
				// A code that is not a number throws NumberFormatException, which read also wraps.
				for (int j = 0; j < parts.length; j++)
					key.codes[j] = Integer.parseInt(parts[j].trim());
			} else if (name.equals("keyLabel")) {
				key.label = value;
			} else if (name.equals("keyIcon")) {
				// "@drawable/name" loses its "@" and is resolved as drawable/name in the app's
				// package.
				key.iconResId = ctx.getResources().getIdentifier(value.replace("@", ""), null, ctx.getPackageName());
				key.icon = ctx.getResources().getDrawable(key.iconResId);
			} else if (name.equals("keyWidth")) {
				key.width = calcSize(value, width, key.width, (byte) 1);
			} else if (name.equals("horizontalGap")) {
				key.gap = calcSize(value, width, key.gap, (byte) 1);
			} else if (name.equals("isRepeatable")) {
				key.repeatable = Boolean.parseBoolean(value);
			} else if (name.equals("isSticky")) {
				// The value is written both to the key's own sticky field and to the one in the
				// base Keyboard.Key.
				key.sticky = ((android.inputmethodservice.Keyboard.Key) key).sticky = Boolean.parseBoolean(value);
			} else if (name.equals("isModifier")) {
				key.modifier = Boolean.parseBoolean(value);
			} else if (name.equals("popupCharacters")) {
				key.popupCharacters = value;
			} else if (name.equals("keyOutputText")) {
				key.text = value;
			} else if (name.equals("keyboard") || name.equals("text")) {
				key.primaryText = value;
				// Both attributes share primaryText; the bit set in modifiers, 4 for keyboard or 8
				// for text, tells which one was given.
				key.modifiers |= name.equals("keyboard") ? 4 : 8;
			} else if (name.equals("longKeyboard") || name.equals("longText")) {
				// The long actions share secondaryText in the same way, with bits 16 and 32.
				key.secondaryText = value;
				key.modifiers |= name.equals("longKeyboard") ? 16 : 32;
			} else if (name.equals("template") || name.equals("longTemplate")) {
				if (name.equals("template"))
					key.primaryText = value;
				else
					key.secondaryText = value;
				// Templates use the same two text fields with bits 256 and 512; a later action
				// attribute overwrites the text of an earlier one, while both bits stay set.
				key.modifiers |= name.equals("template") ? 256 : 512;
			}
		}
		key.init();
	}

	/** The layout's key height, unless the user set one for the keyboard view. */
	private static int rowHeight(XmlPullParser parser, int width, int def) throws IOException {
		int userHeight = JbKbdView.current == null ? 0 : JbKbdView.current.keyHeight;
		return userHeight > 0 ? userHeight : calcSize(attr(parser, "keyHeight"), width, def, (byte) 1);
	}

	private static String attr(XmlPullParser parser, String name) {
		for (int i = 0, n = parser.getAttributeCount(); i < n; i++)
			if (attributeName(parser, i).equals(name))
				return parser.getAttributeValue(i);
		return null;
	}

	// ---- layout choice ----
	/** Cleared while a settings screen previews layouts: they do not become the keyboard's letter layout. */
	static boolean active = true;

	static void setActive(boolean on) {
		active = on;
	}

	/** Layout files changed: built layouts are dropped and the keyboard reads its chosen letter layout anew (now: at once). */
	static void applyChange(boolean now) {
		// Cached layouts are dropped first, so the next letter layout is built from the changed
		// files.
		KeyboardDescriptor.clearRecent();
		if (ServiceJbKbd.instance != null) {
			ServiceJbKbd.instance.letterLayout = null;
			if (now)
				ServiceJbKbd.instance.setKeyboard(null);
		}
	}
}
