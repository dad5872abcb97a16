/*
 * Handles key presses on the calibration keyboard in one of two ways. In automatic mode, the typed
 * character is appended to calibrEdit. In manual mode, it must match the next character of the
 * test text in testSpannable. Each match folds the gap between the touch and the key's centre into
 * a running value, which is saved once the text is finished. The touch point comes from
 * CalibrTouchListener, which stores it in activity.pendingIndex on ACTION_DOWN.
 */
package com.landavio.JbakKeyboard;

import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;

final class CalibrKeyboardListener
  implements KeyboardView.OnKeyboardActionListener
{
  final SetKbdActivity activity;

  CalibrKeyboardListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onKey(int primaryCode, int[] keyCodes)
  {
    // Looks up the pressed key to read its label and codes.
    JbKbdKey key = this.activity.keyboardView.getKeyByCode(primaryCode);
    String str = key.getPrimaryText();
    // the typed character is taken from the key codes where the key has any
    if (str != null && str.length() <= 1 || key.codes.length <= 0)
    {
      if ((str != null || str.length() > 0) && key.codes.length > 0)
      {
        int j = AppSettings.findCodeIndex(key.codes, primaryCode);
        if (j == -1)
          str = "" + (char)key.codes[0];
        else
          str = "" + (char)key.codes[j];
      }
    }
    else
    {
      // For a key with codes and a label longer than one character, the character for primaryCode
      // is taken from the codes. When primaryCode is not among them, the first code is used.
      int j = AppSettings.findCodeIndex(key.codes, primaryCode);
      if (j == -1)
        str = "" + (char)key.codes[0];
      else
        str = "" + (char)key.codes[j];
    }
    if (!activity.manualCalibration)
    {
      if (str != null)
        activity.calibrEdit.setText(activity.calibrEdit.getText().toString() + str);
    }
    else if ((activity.layoutVariant < activity.testSpannable.length()) && (!TextUtils.isEmpty(str)) && (str.length() <= 1))
    {
      char i = Character.toLowerCase(activity.testSpannable.charAt(activity.layoutVariant));
      if (Character.toLowerCase(str.charAt(0)) == i)
      {
        // Averages the previous value with the gap between the key's centre and the touch: key.y
        // 100, height 40, padding 0, touch at 110 and old value 0 give (100 + 20 - 110 + 0) / 2 =
        // 5.
        activity.selectedTab = (key.y + key.height / 2 + activity.keyboardView.getPaddingTop() - activity.pendingIndex + activity.selectedTab) / 2;
        activity.layoutVariant++;
        activity.testSpannable.removeSpan(activity.foregroundSpan);
        // A matched space gets backgroundSpan over its one character; any other match drops that
        // mark.
        if (i == ' ')
          activity.testSpannable.setSpan(activity.backgroundSpan, activity.layoutVariant - 1, activity.layoutVariant, 0);
        else
          activity.testSpannable.removeSpan(activity.backgroundSpan);
        activity.testSpannable.removeSpan(activity.foregroundSpan);
        // foregroundSpan always covers the whole matched prefix, from 0 to layoutVariant.
        activity.testSpannable.setSpan(activity.foregroundSpan, 0, activity.layoutVariant, 0);
        activity.calibrTest.setText(activity.testSpannable);
        // Matching the last character saves the averaged value at once, with no prompt.
        if (activity.layoutVariant == activity.testSpannable.length())
          activity.saveCalibration(true, activity.selectedTab);
      }
    }
  }

  @Override
  public final void onPress(int primaryCode)
  {
  }

  @Override
  public final void onRelease(int primaryCode)
  {
  }

  @Override
  public final void onText(CharSequence text)
  {
  }

  @Override
  public final void swipeDown()
  {
  }

  @Override
  public final void swipeLeft()
  {
  }

  @Override
  public final void swipeRight()
  {
  }

  @Override
  public final void swipeUp()
  {
  }
}
