/*
 * Maps grid control buttons by view id to actions: 1 and 2 scroll to the first or last cell, 3 to
 * 6 send key codes through ViewStyler, and 7 stops the running ViewStyler.current; other ids do
 * nothing.
 */
package com.landavio.ctrl;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

final class GridKeyListener implements View.OnClickListener
{
  private final GridView gridView;

  GridKeyListener(GridView gridView)
  {
    this.gridView = gridView;
  }

  public final void onClick(View v)
  {
    switch(v.getId())
    {
    case 1:
      gridView.setSelection(0);
      break;
    case 2:
      gridView.setSelection(Integer.MAX_VALUE);
      break;
    case 3:
      ViewStyler.sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
      break;
    case 4:
      ViewStyler.sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
      break;
    case 5:
      ViewStyler.sendKey(-5);
      break;
    case 6:
      ViewStyler.sendKey(32);
      break;
    case 7:
      if(ViewStyler.current != null)
      {
        ViewStyler.current.stop();
      }
      break;
    }
  }
}
