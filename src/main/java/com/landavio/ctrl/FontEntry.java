/*
 * One registered custom font in the FontSettings registry: the preference key it was loaded for,
 * its file path, typeface and slot id.
 */
package com.landavio.ctrl;

import android.graphics.Typeface;

public final class FontEntry
{
  String name;
  String path;
  Typeface typeface;
  int id;

  public FontEntry(String name, String path, Typeface face, int id)
  {
    this.name = name;
    this.path = path;
    this.typeface = face;
    this.id = id;
  }

  public FontEntry()
  {
    this.name = null;
    this.path = null;
    this.typeface = null;
    this.id = -1;
  }
}
