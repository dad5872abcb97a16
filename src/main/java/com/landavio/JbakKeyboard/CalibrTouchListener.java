/*
 * Records the Y of each touch-down on the calibration keyboard in activity.pendingIndex, which
 * CalibrKeyboardListener compares with the key centre.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class CalibrTouchListener
  implements View.OnTouchListener
{
  final SetKbdActivity activity;

  CalibrTouchListener(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      this.activity.pendingIndex = (int)event.getY();
    }
    // Returns false so the keyboard still receives the touch and reports the key.
    return false;
  }
}
