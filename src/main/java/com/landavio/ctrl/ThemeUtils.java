/*
 * Keeps the app theme as either the default style, treated as dark, or the light style, and offers
 * window and color helpers: navigation bar colors per Android version, a brightness test, bitwise
 * inversion, channel averaging and bold text. setCurrentTheme writes currentTheme; the other theme
 * queries compare it or a given id with defaultTheme.
 */
package com.landavio.ctrl;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.AppSettings;

public final class ThemeUtils
{
  public static int pendingTheme = -1;
  public static int defaultTheme = R.style.AppTheme;
  public static int currentTheme = R.style.AppTheme;

  /**
   * Accepts either a stored index (0 light, 1 default) or a style id; any other value selects the
   * default theme.
   */
  public static void setCurrentTheme(int theme)
  {
    switch(theme)
    {
    case 0:
    case R.style.AppThemeLight:
      currentTheme = R.style.AppThemeLight;
      break;
    case 1:
    case R.style.AppTheme:
    default:
      currentTheme = defaultTheme;
      break;
    }
  }

  public static void applyWindowStyle(Activity activity, boolean darkMode)
  {
    // Any failure, such as a null window, is dropped so the caller continues.
    try
    {
      setNavigationBarStyle(activity.getWindow(), darkMode);
    }
    catch (Throwable e)
    {
    }
  }

  /**
   * Does nothing below Lollipop; dark mode gives a black bar with the light-navigation flag
   * cleared, light mode a gray bar with that flag set.
   */
  public static void setNavigationBarStyle(Window window, boolean darkMode)
  {
    if(AppSettings.getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP)
    {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      View decorView = window.getDecorView();
      int flags = decorView.getSystemUiVisibility();
      if(darkMode)
      {
        window.setNavigationBarColor(Color.BLACK);
        decorView.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
      }
      else
      {
        window.setNavigationBarColor(Color.GRAY);
        decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        // Both the SDK level reported by AppSettings and the running device's level must pass for
        // the lighter gray.
        if(AppSettings.getSdkVersion() >= Build.VERSION_CODES.O_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2)
        {
          window.setNavigationBarColor(Color.LTGRAY);
          decorView.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
      }
    }
  }

  // Weighted brightness of the color
  public static boolean isDarkColor(int color)
  {
    // Weights 30/59/11 percent and ignores alpha. Example: pure red gives 255*30/100 = 76, so it
    // counts as dark, while gray 131 gives 131, so it does not.
    int luminance = (Color.red(color) * 30 + Color.green(color) * 59
        + Color.blue(color) * 11) / 100;
    return luminance <= 130;
  }

  /**
   * Flips every bit of the red, green and blue bytes through 8-digit binary strings, keeping
   * alpha. Example: red 200 (11001000) becomes 55 (00110111), that is 255 minus each channel.
   */
  public static int invertColor(int color)
  {
    int alpha = Color.alpha(color);
    String binary = "";
    String channel = String.format("%8s", Integer.toBinaryString(Color.red(color))).replace(' ', '0');
    binary = binary + channel;
    channel = String.format("%8s", Integer.toBinaryString(Color.green(color))).replace(' ', '0');
    binary = binary + channel;
    channel = String.format("%8s", Integer.toBinaryString(Color.blue(color))).replace(' ', '0');
    binary = binary + channel;
    String inverted = "";
    for(int i = 0; i < binary.length(); i++)
    {
      char currentBit = binary.charAt(i);
      if(currentBit == '0')
        inverted = inverted + '1';
      else
        inverted = inverted + '0';
    }
    int inversedColor = Color.argb(alpha,
        Integer.parseInt(inverted.substring(0, 8), 2),
        Integer.parseInt(inverted.substring(8, 16), 2),
        Integer.parseInt(inverted.substring(16, 24), 2));
    return inversedColor;
  }

  /**
   * Averages each channel with integer division; alphaBehavior 1 keeps colorA's alpha, 2 keeps
   * colorB's, any other value averages. Example: opaque black and opaque white give 127 per color
   * channel.
   */
  public static int blendColors(int colorA, int colorB, int alphaBehavior)
  {
    if(colorA == colorB)
      return colorA;
    int alpha = Color.alpha(colorA);
    try
    {
      int alpha2 = Color.alpha(colorB);
      alpha = (alpha + alpha2) / 2;
    }
    catch (Throwable e)
    {
    }
    if(alphaBehavior == 1)
      alpha = Color.alpha(colorA);
    else if(alphaBehavior == 2)
      alpha = Color.alpha(colorB);
    int red = Color.red(colorA);
    try
    {
      int red2 = Color.red(colorB);
      red = (red + red2) / 2;
    }
    catch (Throwable e)
    {
    }
    int green = Color.green(colorA);
    try
    {
      int green2 = Color.green(colorB);
      green = (green + green2) / 2;
    }
    catch (Throwable e)
    {
    }
    int blue = Color.blue(colorA);
    try
    {
      int blue2 = Color.blue(colorB);
      blue = (blue + blue2) / 2;
    }
    catch (Throwable e)
    {
    }
    return Color.argb(alpha, red, green, blue);
  }

  public static int themeForDark(boolean isDark)
  {
    return isDark ? defaultTheme : R.style.AppThemeLight;
  }

  /**
   * Inverse of the index accepted by setCurrentTheme: 1 for the default theme, 0 otherwise.
   */
  public static int themeToIndex(int theme)
  {
    return theme == defaultTheme ? 1 : 0;
  }

  public static int getEffectiveTheme()
  {
    if(currentTheme == defaultTheme)
      return defaultTheme;
    return currentTheme;
  }

  public static boolean isDefaultTheme()
  {
    return currentTheme == defaultTheme;
  }

  public static boolean isDefaultThemeId(int themeId)
  {
    return themeId == defaultTheme;
  }

  /**
   * White text on the default theme, black on the light one.
   */
  public static int getTextColor()
  {
    return isDefaultTheme() ? Color.WHITE : Color.BLACK;
  }

  /**
   * Re-applies each TextView's current typeface with bold; views that are not TextViews are left
   * unchanged.
   */
  public static void setBold(View... views)
  {
    for(int i = 0; i < views.length; i++)
    {
      View v = views[i];
      if(v instanceof TextView)
        ((TextView) v).setTypeface(((TextView) v).getTypeface(), Typeface.BOLD);
      else if(v instanceof Button)
        ((Button) v).setTypeface(((Button) v).getTypeface(), Typeface.BOLD);
      else if(v instanceof CheckBox)
        ((CheckBox) v).setTypeface(((CheckBox) v).getTypeface(), Typeface.BOLD);
    }
  }
}
