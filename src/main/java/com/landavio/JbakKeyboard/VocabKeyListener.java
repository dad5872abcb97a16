/*
 * Reloads the vocabulary editor when Enter goes down in the watched view and consumes that key.
 * Any other key, and the key-up, is left to the view.
 */
package com.landavio.JbakKeyboard;

import android.view.KeyEvent;
import android.view.View;

final class VocabKeyListener
        implements View.OnKeyListener
{
    final EditUserVocabAct activity;

    VocabKeyListener( EditUserVocabAct act )
    {
        activity = act;
    }

    @Override
    public final boolean onKey( View view , int keyCode , KeyEvent keyevent )
    {
        if( keyevent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER )
        {
            activity.reload();
            return true;
        } else
        {
            return false;
        }
    }
}
