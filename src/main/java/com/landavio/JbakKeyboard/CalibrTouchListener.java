package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class CalibrTouchListener
  implements View.OnTouchListener
{
  final SetKbdActivity activity;

  CalibrTouchListener(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == 0)
    {
      // Press Y is kept for the offset computed when the key arrives; returning false leaves the
      // touch to the keyboard.
      this.activity.pendingIndex = (int)paramMotionEvent.getY();
    }
    return false;
  }
}
