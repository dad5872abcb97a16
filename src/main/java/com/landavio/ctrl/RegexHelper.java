/*
 * Runs regular expressions over a text for replace-all and find-all, showing a toast with the
 * replacement count or a pattern error; find-all also leaves its first match and end offsets in
 * static fields for later reads.
 */
package com.landavio.ctrl;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public final class RegexHelper
{
  // Text of the first match found by the last findMatchOffsets call
  public static String lastMatch = null;
  // Where each match of the last findMatchOffsets call ends, in the order of its offsets
  public static ArrayList<Integer> lastEnds = new ArrayList<Integer>();

  public static String replaceAllMatches(String text, String pattern,
      String replacement, boolean caseInsensitive)
  {
    try
    {
      Pattern compiledPattern;
      // Case-insensitive mode also turns on MULTILINE, so ^ and $ match at line breaks there but
      // only at input boundaries otherwise.
      if(caseInsensitive)
      {
        compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
      }
      else
      {
        compiledPattern = Pattern.compile(pattern);
      }
      Matcher matcher = compiledPattern.matcher(text);
      int matchCount = 0;
      while(matcher.find())
      {
        matchCount++;
      }
      // replaceAll resets the matcher, so counting matches first does not make it skip any.
      String result = matcher.replaceAll(replacement);
      try
      {
        AppSettings.showToast(AppSettings.getContext().getString(R.string.relace_all_toast) + ": " + matchCount);
      }
      catch (Throwable e2)
      {
      }
      return result;
    }
    catch (PatternSyntaxException e)
    {
      try
      {
        AppSettings.showToast("Pattern error");
      }
      catch (Throwable e2)
      {
      }
    }
    return null;
  }

  /**
   * caseSensitive has the opposite sense of the flag in replaceAllMatches. Returns ascending start
   * offsets, or null on no match or a bad pattern.
   */
  public static int[] findMatchOffsets(String text, String pattern,
      boolean caseSensitive)
  {
    // Both statics are reset first, so a failed or empty search never leaves results from the
    // previous call.
    lastMatch = null;
    lastEnds.clear();
    ArrayList<Integer> offsets = new ArrayList<Integer>();
    try
    {
      Pattern compiledPattern;
      if(!caseSensitive)
        compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE);
      else
        compiledPattern = Pattern.compile(pattern);
        
      Matcher matcher = compiledPattern.matcher(text);
      while(matcher.find())
      {
        if(lastMatch == null)
        {
          lastMatch = matcher.group(0);
        }
        offsets.add(Integer.valueOf(matcher.start()));
        lastEnds.add(Integer.valueOf(matcher.end()));
      }
    }
    catch (PatternSyntaxException e)
    {
      try
      {
        AppSettings.showToast("Pattern error");
      }
      catch (Throwable e2)
      {
      }
    }
    if(offsets.size() > 0)
    {
      int[] result = new int[offsets.size()];
      for(int i = 0; i < offsets.size(); i++)
      {
        result[i] = offsets.get(i);
      }
      // find yields starts in ascending order, so sorting keeps each offset aligned with its entry
      // in lastEnds.
      Arrays.sort(result);
      return result;
    }
    return null;
  }
}
