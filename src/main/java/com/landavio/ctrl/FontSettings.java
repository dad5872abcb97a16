/*
 * Holds a text style (typeface, style flags, pixel size), parses it from and writes it to a
 * preference string id;style;size[;path], and applies it to a TextView or a new TextPaint. Ids 0,
 * 1 and 2 are the default, serif and monospace faces; 3 to 7 are custom-font slots, one per
 * preference key, kept in the static fontEntries registry that loadCustomFont fills.
 * loadFromPreference parses the stored string and rewrites it when the size was stored as an
 * absolute number.
 */
package com.landavio.ctrl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.DisplayUtils;
import com.landavio.JbakKeyboard.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FontSettings
{
  /**
   * Shared by every instance; loadCustomFont overwrites an entry with the same slot id instead of
   * adding a second one.
   */
  public static ArrayList<FontEntry> fontEntries = new ArrayList<FontEntry>();
  public String fontName;
  public Typeface typeface;
  public int style;
  public int textSize;

  public FontSettings()
  {
    this.fontName = null;
    this.typeface = Typeface.DEFAULT;
    this.style = 0;
    this.textSize = 0;
  }

  /**
   * Returns at most the first three names of array_fonts, or null when the array is empty or
   * cannot be read.
   */
  public static String[] getFontNames(Context context)
  {
    String[] result = null;
    try
    {
      String[] fonts = context.getResources().getStringArray(R.array.array_fonts);
      int count = fonts.length;
      if(count > 0)
      {
        if(count > 3)
          count = 3;
        result = new String[count];
        for(int i = 0; i < count; i++)
          result[i] = fonts[i];
      }
    }
    catch (Throwable e)
    {
    }
    return result;
  }

  /**
   * Maps a preference key to its custom-font slot 3 to 7; any other key gives 0, meaning no slot.
   * key must not be null.
   */
  private static int fontKeyToId(String key)
  {
    if(key.compareTo("pMainFont") == 0)
      return 3;
    if(key.compareTo("pSecondFont") == 0)
      return 4;
    if(key.compareTo("pLabelFont") == 0)
      return 5;
    if(key.compareTo("pAcFont") == 0)
      return 6;
    if(key.compareTo("edit_set") == 0)
      return 7;
    return 0;
  }

  public static String getFontNameById(int id)
  {
    if(fontEntries != null && fontEntries.size() > 0)
    {
      for(int i = 0; i < fontEntries.size(); i++)
      {
        if(id == fontEntries.get(i).id)
          return fontEntries.get(i).path;
      }
    }
    return null;
  }

  public final boolean isDefault()
  {
    return typeface == Typeface.DEFAULT && textSize == 0 && style == 0;
  }

  /**
   * Matches by reference: SERIF is 1, MONOSPACE 2, a registered typeface its slot id; DEFAULT,
   * unregistered faces and a registered id of 2 or less all give 0.
   */
  public static final int typefaceToId(Typeface face)
  {
    int id = 0;
    if(face == Typeface.SERIF)
      id = 1;
    else if(face == Typeface.MONOSPACE)
      id = 2;
    else if(fontEntries != null && fontEntries.size() > 0)
    {
      id = 0;
      if(fontEntries != null && fontEntries.size() > 0)
      {
        Iterator<?> it = fontEntries.iterator();
        while(it.hasNext())
        {
          FontEntry entry = (FontEntry) it.next();
          if(face == entry.typeface)
          {
            id = entry.id;
            break;
          }
        }
      }
      if(id <= 2)
        id = 0;
    }
    return id;
  }
  
  private static Typeface getTypefaceById(int id)
  {
    if(fontEntries != null && fontEntries.size() > 0)
    {
      for(int i = 0; i < fontEntries.size(); i++)
      {
        if(id == fontEntries.get(i).id)
          return fontEntries.get(i).typeface;
      }
    }
    return null;
  }
  
  public static final Typeface idToTypeface(int id)
  {
    Typeface result = Typeface.DEFAULT;
    if(id == 1)
      result = Typeface.SERIF;
    else if(id == 2)
      result = Typeface.MONOSPACE;
    else if(id > 2)
    {
      Typeface face = FontSettings.getTypefaceById(id);
      if(face != null)
        result = face;
    }
    return result;
  }

  public final void applyTo(TextView view)
  {
    // Size unit 0 is pixels, so the view keeps its current pixel size unless textSize is positive.
    float originalSize = view.getTextSize();
    view.setTypeface(typeface, style);
    int size = textSize;
    if(size > 0)
      originalSize = size;
    view.setTextSize(0, originalSize);
  }

  public final TextPaint createPaint(boolean applyStyle, boolean useSystemOverride)
  {
    TextPaint paint = new TextPaint();
    paint.density = 1.0F;
    paint.setDither(true);
    paint.setAntiAlias(true);
    if(applyStyle)
    {
      // Style bit 1 adds fake bold and bit 2 a -0.25 skew; with applyStyle false both are left
      // off, though the typeface below still receives style.
      if(AppSettings.hasFlag(style, 1))
        paint.setFakeBoldText(true);
      if(AppSettings.hasFlag(style, 2))
        paint.setTextSkewX(-0.25F);
    }
    boolean useCustomTypeface = false;
    // Typeface order: the global custom font when requested and enabled, then the override font
    // when one is active and has a source, otherwise this setting's own typeface.
    if(useSystemOverride && AppSettings.customFontEnabled && ViewStyler.customTypeface != null)
    {
      useCustomTypeface = true;
    }
    if(useCustomTypeface)
    {
      paint.setTypeface(Typeface.create(ViewStyler.customTypeface, style));
    }
    else if(ViewStyler.fontOverride && ViewStyler.overrideTypeface != null)
    {
      if(ViewStyler.overrideSource == null)
        paint.setTypeface(Typeface.create(typeface, style));
      else
        paint.setTypeface(Typeface.create(ViewStyler.overrideTypeface, style));
    }
    else
    {
      paint.setTypeface(Typeface.create(typeface, style));
    }
    if(textSize != 0)
    {
      paint.setTextSize(textSize);
    }
    return paint;
  }

  /**
   * Returns true when a value was parsed; a parse result of -1 means the size was absolute, so the
   * stored value is rewritten from the parsed fields.
   */
  public final boolean loadFromPreference(String key)
  {
    String value = AppSettings.getPreferences().getString(key, "");
    int result = parseSettings(value, key);
    if(result < 0)
    {
      saveToPreference(AppSettings.getPreferences(), key);
    }
    return result != 0;
  }

  // Format: "typefaceId;style;size[;fontPath]"; returns -1 when the size is absolute and should be re-saved
  public final int parseSettings(String data, String prefKey)
  {
    if(data == null || data.indexOf(';') < 0)
    {
      return 0;
    }
    String[] parts = data.split(";");
    if(parts.length < 3)
    {
      return 0;
    }
    try
    {
      // With a fourth part the stored id is looked up in the registry first; if absent and prefKey
      // has a slot, that slot's font or the file named by parts[3] is loaded, and DEFAULT is the
      // last fallback.
      if(parts.length > 3)
      {
        typeface = getTypefaceById(Integer.valueOf(parts[0]));
        if(typeface == null)
        {
          int id = fontKeyToId(prefKey);
          if(id > 0)
            typeface = loadCustomFont(id, prefKey, parts[3]);
        }
        if(typeface == null)
          typeface = idToTypeface(0);
      }
      else
      {
        typeface = idToTypeface(Integer.valueOf(parts[0]));
      }
      // A bad number throws into the catch below, returning 0 with any fields set above already
      // changed.
      style = Integer.valueOf(parts[1]);
      float size = Float.valueOf(parts[2]);
      // Sizes in [0, 1) are fractions turned into pixels; others are kept as truncated pixel
      // values. Example: "0;1;24" gives DEFAULT, style 1, textSize 24 and returns -1, so
      // loadFromPreference re-saves it.
      if(size >= 1.0F || size < 0.0F)
      {
        textSize = (int) size;
        return -1;
      }
      textSize = DisplayUtils.fractionToSize(AppSettings.getContext(), true, size, false);
      return 1;
    }
    catch (Throwable e)
    {
    }
    return 0;
  }

  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    int id = typefaceToId(typeface);
    sb.append(id);
    sb.append(';').append(style).append(';').append(DisplayUtils.sizeToFraction(AppSettings.getContext(), true, textSize));
    // The path is appended only for custom slots that have a registry entry, so a later parse can
    // reload the file.
    if(id > 2)
    {
      String name = getFontNameById(id);
      if(name != null)
        sb.append(';').append(name);
    }

    return String.valueOf(sb);
  }

  public final void saveToPreference(SharedPreferences prefs, String prefKey)
  {
    prefs.edit().putString(prefKey, toString()).commit();
  }

  /**
   * Returns the registered typeface for id when present; otherwise loads path only if it names an
   * existing regular file, registering it under the slot of fontId rather than id. A missing file
   * returns null; path must not be null.
   */
  public static Typeface loadCustomFont(int id, String fontId, String path)
  {
    Typeface result = null;
    if(fontEntries != null)
    {
      if(id > 0)
        result = getTypefaceById(id);
      if(result == null)
      {
        path = path.trim();
        File fontFile = new File(path);
        if(fontFile.exists() && fontFile.isFile())
        {
          result = Typeface.createFromFile(fontFile);
          if(result == null)
            result = Typeface.DEFAULT;
          
          int realId = fontKeyToId(fontId);
          boolean entryExists = false;
          if(fontEntries != null && fontEntries.size() > 0)
          {
            Iterator<?> it = fontEntries.iterator();
            FontEntry entry;
            while(it.hasNext())
            {
              entry = (FontEntry) it.next();
              if(realId == entry.id)
              {
                entry.name = fontId;
                entry.path = path;
                entry.typeface = result;
                entry.id = realId;
                entryExists = true;
                break;
              }
            }
          }
          if(!entryExists)
          {
            fontEntries.add(new FontEntry(fontId, path, result, realId));
          }
        }
      }
    }
    return result;
  }
}
