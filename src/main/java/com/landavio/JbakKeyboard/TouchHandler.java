package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class TouchHandler
  implements View.OnTouchListener
{
  final SetKbdActivity activity;

  TouchHandler(SetKbdActivity paramSetKbdActivity)
  {
    this.activity = paramSetKbdActivity;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    switch (paramMotionEvent.getAction())
    {
    case 0:
      // Starts repeating on press unless a repeat is already pending; release cancels it and
      // resets the first delay to 500 ms.
      if (this.activity.pendingRunnable == null)
      {
        this.activity.pendingRunnable = new RepeatRunnable(this, paramView);
        paramView.post(this.activity.pendingRunnable);
      }
      break;
    case 1:
    case 3:
      paramView.removeCallbacks(this.activity.pendingRunnable);
      this.activity.pendingRunnable = null;
      this.activity.longPressDelay = 500;
      break;
    default:
      break;
    }
    // Always consumes the event, so the view's normal click handling never runs.
    return true;
  }
}
