/*
 * Base for a timer that calls onTick after initialDelay milliseconds and then every interval
 * milliseconds, driven by TimerHandler messages of kind 1; stop removes pending ones.
 */
package com.landavio.ctrl;

import android.os.Handler;

public abstract class RepeatingTimer
{
  public int initialDelay;
  public int interval;
  Handler handler;

  public RepeatingTimer(int initialDelay, int interval)
  {
    // The handler binds to the Looper of the constructing thread, which must have one.
    this.handler = new TimerHandler(this);
    this.initialDelay = initialDelay;
    this.interval = interval;
  }

  public final void start()
  {
    int what = 1;
    this.handler.sendMessageDelayed(this.handler.obtainMessage(what),
        this.initialDelay);
  }

  public final void stop()
  {
    this.handler.removeMessages(1);
  }

  public abstract void onTick();
}
