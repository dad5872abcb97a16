/*
 * Handles taps on list control buttons by view id: 1 and 2 move the shared ViewStyler list to its
 * start or end, and 9 closes the open list dialog and opens an item dialog listing every entry's
 * text, titled with their count.
 */
package com.landavio.ctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;

final class ActionClickListener implements View.OnClickListener
{
  private final Context context;

  ActionClickListener(Context context)
  {
    this.context = context;
  }

  public final void onClick(View v)
  {
    switch(v.getId())
    {
    case 1:
      ViewStyler.itemsView.setSelection(0);
      break;
    case 2:
      ViewStyler.itemsView.setSelection(ViewStyler.items.length);
      break;
    case 9:
      if(ViewStyler.entries != null)
      {
        v.setBackgroundColor(Color.GREEN);
        String[] texts = new String[ViewStyler.entries.size()];
        for(int i = 0; i < ViewStyler.entries.size(); i++)
          texts[i] = ViewStyler.entries.get(i).text;
        try
        {
          String title = context.getString(R.string.total) + ": " + texts.length;
          if(ViewStyler.dialog != null)
          {
            // Saving the adapter's callback lets ItemSelectCallback reopen the list with the same
            // callback once this dialog is gone.
            if(ViewStyler.adapter != null)
              ViewStyler.savedCallback = ViewStyler.adapter.callback;
            ViewStyler.dialog.dismiss();
            ViewStyler.dialog = null;
          }
          DialogCallback callback = new ItemSelectCallback(this, context);
          // A context that is not an Activity fails this cast, and the catch below then drops the
          // whole step without a dialog.
          ViewStyler.itemDialog = DialogHelper.showItemDialog((Activity) context, 0, null, title, false, null, texts, 0, 410, callback);
        }
        catch(Throwable t)
        {
        }
      }
      break;
    }
  }
}
