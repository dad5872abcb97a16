/*
 * Runs the vocabulary save as a ProgressTask, started from SaveDialogCallback. work goes through
 * owner.activity.vocab.words and saves each word whose text or frequency differs from origWord and
 * origFreq, using vocab.saveWord under selectedLang. It advances progress by one per word, so
 * onProgress can show a percentage. On success it closes the editor, clears modified and editing
 * mode, and reopens the editor when reopenAfter is set.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;

import java.util.Iterator;

final class SaveProgressTask
        extends com.landavio.ctrl.ProgressTask
{
    final SaveDialogCallback owner;

    private final boolean reopenAfter;

    SaveProgressTask( SaveDialogCallback owner , DialogCallback callback , Context context , boolean reopenAfter )
    {
        super( callback , context );
        this.owner = owner;
        this.reopenAfter = reopenAfter;
    }

    @Override
    public final void work( DialogCallback callback )
    {
        try
        {
            // total and progress are shared with onProgress; progress counts every word visited,
            // whether it was saved or not.
            total = owner.activity.vocab.words.size();
            int i = 0;
            for( Iterator iterator = owner.activity.vocab.words.iterator(); iterator.hasNext(); )
            {
                com.landavio.words.WordItem wordinfo = ( com.landavio.words.WordItem )iterator.next();
                String name = owner.activity.selectedLang;
                // only words whose text or frequency was changed are saved
                boolean tosave;
                // An empty word is never saved, whatever its frequency.
                if( wordinfo.word != null && wordinfo.word.isEmpty() )
                {
                    tosave = false;
                } else
                {
                    // The word is compared with its case, so an edit that only changes case is saved
                    // too.
                    if( wordinfo.origWord.equals( wordinfo.word ) && wordinfo.origFreq == wordinfo.freq )
                    {
                        tosave = false;
                    } else
                    {
                        tosave = true;
                    }
                }
                if( tosave )
                {
                    owner.activity.vocab.saveWord( name , wordinfo );
                }
                progress = i + 1;
                i++;
            }

            // The chosen language is handed back through the callback's arg1.
            callback.arg1 = owner.activity.selectedLang;
            owner.activity.finish();
            owner.activity.modified = false;
            AppSettings.setEditing( false );

            // reopenAfter comes from the constructor, and SaveDialogCallback always passes true.
            if( reopenAfter )
            {
                owner.activity.reopen();
            }
        }
        catch( Throwable e )
        {
            // On any failure the editor stays open with the words not saved yet, and says so.
            owner.activity.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    AppSettings.showToast( owner.activity , R.string.not_saved );
                }
            } );
        }
    }

    @Override
    public final void onProgress()
    {
        if( total > 0 )
        {
            // The percentage uses integer division: 3 of 12 words gives 25.
            dialog.setProgress( total == 0 ? 0 : ( progress * 100 ) / total );
        }
        dialog.setMessage( EditUserVocabAct.inst.getText( R.string.euv_save ) );
    }
}
