/*
 * Handles the save question of the vocabulary editor. Positive starts a SaveProgressTask with a
 * progress dialog, negative closes the editor without saving, and any other button does nothing.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class SaveDialogCallback
        extends DialogCallback
{
    final EditUserVocabAct activity;
    private final boolean reopenAfter;

    SaveDialogCallback( EditUserVocabAct act )
    {
        activity = act;
        // Always true here, so after a successful save the editor is reopened.
        reopenAfter = true;
    }

    @Override
    public final int invoke( Object which , Object unused )
    {
        if( ( ( Integer )which ).intValue() == DialogInterface.BUTTON_POSITIVE )
        {
            NoopCallback noopcallback = new NoopCallback( this );
            com.landavio.ctrl.ProgressTask task = new SaveProgressTask( this , noopcallback , EditUserVocabAct.inst , reopenAfter );
            task.dialog.setTitle( activity.getString( R.string.euv_title ) );
            task.dialog.setMessage( "begin" );
            task.start();
        }
        if( ( ( Integer )which ).intValue() == DialogInterface.BUTTON_NEGATIVE )
        {
            activity.finish();
        }
        return 0;
    }
}
