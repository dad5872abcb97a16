/*
 * Forwards a tap on an item row to the adapter's callback with the row position, which ItemAdapter
 * stores as the view id; one tap is swallowed while the adapter's clickGuard is set.
 */
package com.landavio.ctrl;

import android.view.View;

final class ItemClickListener implements View.OnClickListener
{
  final ItemAdapter adapter;

  ItemClickListener(ItemAdapter adapter)
  {
    this.adapter = adapter;
  }

  public final void onClick(View view)
  {
    if(adapter.clickGuard)
    {
      // Clearing the flag means only the single next tap is skipped.
      adapter.clickGuard = false;
    }
    else
    {
      if(adapter.callback != null)
      {
        try
        {
          int itemId = view.getId();
          int result = adapter.callback.invoke(itemId, false);
          // A callback result of 0 stops and clears the current ViewStyler.
          if(result == 0 && ViewStyler.current != null)
          {
            ViewStyler.current.stop();
            ViewStyler.current = null;
          }
        }
        catch(Throwable t)
        {
        }
      }
    }
  }
}
