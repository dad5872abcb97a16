/*
 * Runs a navigation button's action, then reschedules itself on that button for as long as
 * TouchHandler keeps it as the pending runnable.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.ImageButton;

// Repeats the button action while it is held down
final class RepeatRunnable
  implements Runnable
{
  final TouchHandler listener;
  private final View view;

  RepeatRunnable(TouchHandler listener, View view)
  {
    this.listener = listener;
    this.view = view;
  }

  @Override
  public final void run()
  {
    this.listener.activity.onNavButtonClick(this.view.getId());
    // A null pendingRunnable means the touch ended, which stops the chain. After an ACTION_UP has
    // reset the delay to 500, the first repeat waits 500 ms and later ones 250 ms.
    if (this.listener.activity.pendingRunnable != null)
    {
      ((ImageButton)this.view).postDelayed(this.listener.activity.pendingRunnable, this.listener.activity.longPressDelay);
      if (this.listener.activity.longPressDelay > 100)
      {
        this.listener.activity.longPressDelay = 250;
      }
    }
  }
}
