/*
 * Handles a pick in SetKbdActivity's keyboard and skin list. A long press in skin mode opens and
 * reports the skin's file name; a plain pick in keyboard mode or skin mode stores the index,
 * applies it and closes the dialog.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.DialogHelper;

final class KbdSelectCallback extends DialogCallback
{
  final SetKbdActivity activity;

  KbdSelectCallback(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int invoke(Object position, Object longPress)
  {
    int k = 0;
    int i = ((Integer)position).intValue();
    // With the flag set, mode 6 shows the skin's file name and 1 is returned; other modes return 1
    // without action.
    if (((Boolean)longPress).booleanValue())
    {
      if (i >= 0)
      {
        switch (this.activity.mode)
        {
        case 6:
          try
          {
            String str = ((KeyboardFile)this.activity.skins.get(i)).path;
            // Keeps the last path segment: "a/b/c.xml" gives "c.xml"; a leading "assets:" (7
            // characters) is then removed.
            str = str.substring(str.lastIndexOf("/") + 1);
            if (str.startsWith("assets:"))
              str = str.substring(7);
            // Any failure while reading or reporting the path is ignored, and 1 is still returned.
            AppSettings.openUrl(SetKbdActivity.instance, str, false);
            AppSettings.showInfo(SetKbdActivity.instance.getString(R.string.tpl_filename) + ": " + str + "\n"
                + SetKbdActivity.instance.getString(R.string.menu_copy));
          }
          catch (Throwable ignored)
          {
          }
          break;
        default:
          break;
        }
      }
      // A long press always returns 1, whether or not anything was shown; a plain pick returns 0.
      k = 1;
    }
    else
    {
      // Without the flag, a negative index leaves the dialog open; a valid one selects a keyboard
      // in mode 5 or a skin in mode 6.
      if (this.activity.keyboardView != null)
      {
        // The activity's listener is put back on the preview before any selection is applied.
        this.activity.keyboardView.setOnKeyboardActionListener(this.activity.keyboardActionListener);
      }
      if (i >= 0)
      {
        switch (this.activity.mode)
        {
        case 5:
          // keyboardIndex is static on SetKbdActivity, so the step that follows reads the same
          // index.
          SetKbdActivity.keyboardIndex = i;
          this.activity.stepKeyboard(2);
          break;
        case 6:
          SetKbdActivity.keyboardIndex = i;
          this.activity.applySelectedSkin();
          break;
        default:
          break;
        }
        // Buttons are updated and the dialog is closed only after a valid pick; a negative index
        // changes neither.
        this.activity.updateButtonVisibility();
        DialogHelper.dismissDialog();
      }
    }
    return k;
  }
}
