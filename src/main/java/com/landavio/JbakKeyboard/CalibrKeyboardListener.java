package com.landavio.JbakKeyboard;

import android.inputmethodservice.KeyboardView;
import android.text.TextUtils;

final class CalibrKeyboardListener
  implements KeyboardView.OnKeyboardActionListener
{
  final SetKbdActivity activity;

  CalibrKeyboardListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final void onKey(int paramInt, int[] paramArrayOfInt)
  {
    // The key is looked up by code; its primary text, or else a character from its codes, becomes
    // the typed text.
    JbKbdKey localJbKbdKey = this.activity.keyboardView.getKeyByCode(paramInt);
    SetKbdActivity localSetKbdActivity = this.activity;
    String str = localJbKbdKey.getPrimaryText();
    // the typed character is taken from the key codes where the key has any
    if (str != null && str.length() <= 1 || localJbKbdKey.codes.length <= 0)
    {
      if ((str != null || str.length() > 0) && localJbKbdKey.codes.length > 0)
      {
        int j = AppSettings.findCodeIndex(localJbKbdKey.codes, paramInt);
        if (j == -1)
          str = "" + (char)localJbKbdKey.codes[0];
        else
          str = "" + (char)localJbKbdKey.codes[j];
      }
    }
    else
    {
      int j = AppSettings.findCodeIndex(localJbKbdKey.codes, paramInt);
      if (j == -1)
        str = "" + (char)localJbKbdKey.codes[0];
      else
        str = "" + (char)localJbKbdKey.codes[j];
    }
    // Automatic mode appends the typed character to the edit field; manual mode checks it against
    // the next expected test character.
    if (!localSetKbdActivity.manualCalibration)
    {
      if (str != null)
        localSetKbdActivity.calibrEdit.setText(localSetKbdActivity.calibrEdit.getText().toString() + str);
    }
    else if ((localSetKbdActivity.layoutVariant < localSetKbdActivity.testSpannable.length()) && (!TextUtils.isEmpty(str)) && (str.length() <= 1))
    {
      // layoutVariant is the index of the next character to type; case is ignored in the
      // comparison.
      char i = Character.toLowerCase(localSetKbdActivity.testSpannable.charAt(localSetKbdActivity.layoutVariant));
      if (Character.toLowerCase(str.charAt(0)) == i)
      {
        // Offset from touch point to key center, averaged by halving: y 100, height 40, padding
        // 10, touch 125, previous 3 gives (130 - 125 + 3) / 2 = 4.
        localSetKbdActivity.selectedTab = (localJbKbdKey.y + localJbKbdKey.height / 2 + localSetKbdActivity.keyboardView.getPaddingTop() - localSetKbdActivity.pendingIndex + localSetKbdActivity.selectedTab) / 2;
        localSetKbdActivity.layoutVariant++;
        localSetKbdActivity.testSpannable.removeSpan(localSetKbdActivity.foregroundSpan);
        // A typed space has no visible glyph, so it gets the background span instead.
        if (i == ' ')
          localSetKbdActivity.testSpannable.setSpan(localSetKbdActivity.backgroundSpan, localSetKbdActivity.layoutVariant - 1, localSetKbdActivity.layoutVariant, 0);
        else
          localSetKbdActivity.testSpannable.removeSpan(localSetKbdActivity.backgroundSpan);
        localSetKbdActivity.testSpannable.removeSpan(localSetKbdActivity.foregroundSpan);
        // The foreground span marks every character typed so far.
        localSetKbdActivity.testSpannable.setSpan(localSetKbdActivity.foregroundSpan, 0, localSetKbdActivity.layoutVariant, 0);
        localSetKbdActivity.calibrTest.setText(localSetKbdActivity.testSpannable);
        // Saves on its own once the whole test text has been typed.
        if (localSetKbdActivity.layoutVariant == localSetKbdActivity.testSpannable.length())
          localSetKbdActivity.saveCalibration(true, localSetKbdActivity.selectedTab);
      }
    }
  }

  @Override
  public final void onPress(int paramInt)
  {
  }

  @Override
  public final void onRelease(int paramInt)
  {
  }

  @Override
  public final void onText(CharSequence paramCharSequence)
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
