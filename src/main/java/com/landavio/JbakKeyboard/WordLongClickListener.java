/*
 * On a long press of a vocabulary cell, colours the cell as selected and opens the word dialog for
 * the WordItem behind it.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

final class WordLongClickListener
        implements View.OnLongClickListener
{
    final EditUserVocabAct activity;

    WordLongClickListener( EditUserVocabAct act )
    {
        activity = act;
    }

    @Override
    public final boolean onLongClick( View view )
    {
        ( ( TextView )view ).setTextColor( activity.colorSelected );
        // A frequency cell's id is its word cell's id plus 1, so 1 is taken off before the lookup.
        com.landavio.words.WordItem item = AppSettings.isWordId( view.getId() ) ?
                AppSettings.findWord( view.getId() , activity.vocab.words ) : AppSettings.findWord( view.getId() - 1 , activity.vocab.words );
        // The dialog's boolean option is on unless optionCheck exists and is ticked.
        boolean flag = activity.optionCheck == null || !activity.optionCheck.isChecked();
        activity.vocab.showWordDialog( EditUserVocabAct.inst , ( ( TextView )view ).getText().toString() , activity.selectedLang , false , ( TextView )view , new int[] {
                activity.colorNormal , activity.colorSelected , activity.colorMarked
        }, flag, item );
        // The colours go in the order normal, selected, marked; returning true consumes the long
        // press, so no normal click follows it.
        return true;
    }
}
