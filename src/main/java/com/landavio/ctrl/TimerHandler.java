/*
 * Delivers RepeatingTimer ticks: each message runs onTick, then queues the next one interval
 * milliseconds later unless interval is 0, which makes the timer fire once.
 */
package com.landavio.ctrl;

import android.os.Handler;
import android.os.Message;

final class TimerHandler extends Handler
{
  final RepeatingTimer timer;

  TimerHandler(RepeatingTimer timer)
  {
    this.timer = timer;
  }

  public final void handleMessage(Message msg)
  {
    timer.onTick();
    if (timer.interval != 0)
    {
      int what = 1;
      timer.handler.sendMessageDelayed(timer.handler.obtainMessage(what), timer.interval);
    }
  }
}
