/*
 * Turns holding a navigation button into repeated clicks. Touch-down starts a RepeatRunnable
 * stored in activity.pendingRunnable. Lifting or cancelling removes it and resets the delay to 500
 * ms.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;

final class TouchHandler
  implements View.OnTouchListener
{
  final SetKbdActivity activity;

  TouchHandler(SetKbdActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // A second touch-down while a runnable is pending does not start another chain.
      if (this.activity.pendingRunnable == null)
      {
        this.activity.pendingRunnable = new RepeatRunnable(this, view);
        view.post(this.activity.pendingRunnable);
      }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      view.removeCallbacks(this.activity.pendingRunnable);
      this.activity.pendingRunnable = null;
      this.activity.longPressDelay = 500;
      break;
    default:
      break;
    }
    // Consumes every event, so the button gets no ordinary click.
    return true;
  }
}
