/*
 * Writes AppSettings.gestures to the shared preferences and then closes the gesture editor. It
 * copies the list and clears the shared one. It then deletes the indexed gesture_* keys from index
 * 0 up to the first index with no stored gesture_id. The copy is written back under indexes 0 to
 * n-1 with gesture_count set to n. Finally the waiting state ends, the activity finishes and
 * editing mode is turned off.
 */
package com.landavio.JbakKeyboard;

import android.content.SharedPreferences;

import java.util.ArrayList;

final class GestureSaveTask
        implements Runnable
{
    final GestureCreateAct activity;

    GestureSaveTask( GestureCreateAct act )
    {
        activity = act;
    }

    @Override
    public final void run()
    {
        // The copy is taken before the shared list is cleared below, and every write reads only
        // this copy.
        ArrayList arraylist = new ArrayList();
        for( int i = 0; i < AppSettings.gestures.size(); i++ )
        {
            arraylist.add( AppSettings.gestures.get( i ));
        }
        AppSettings.gestures.size();
        SharedPreferences sharedpreferences = AppSettings.getPreferences( GestureCreateAct.inst );
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        if( AppSettings.gestures != null )
        {
            AppSettings.gestures.clear();
        }
        int k = 0;
        do
        {
            if( k < 0 )
            {
                break;
            }
            // -200000 is the default for an absent key. The first absent gesture_id sets k to -1,
            // and the check at the top of the loop turns that into a break.
            if( sharedpreferences.getInt( (new StringBuilder( "gesture_id" )).append(String.valueOf( k) ).toString(), -200000 ) == -200000 )
            {
                k = -1;
                continue;
            }
            editor.remove( (new StringBuilder( "gesture_fn" )).append( String.valueOf( k ) ).toString());
            editor.remove( (new StringBuilder( "gesture_key" )).append( String.valueOf( k ) ).toString());
            editor.remove( (new StringBuilder( "gesture_id" )).append( String.valueOf( k ) ).toString());
            editor.remove( (new StringBuilder( "gesture_dir" )).append( String.valueOf( k ) ).toString());
            editor.remove( (new StringBuilder( "gesture_act" )).append( String.valueOf( k ) ).toString());
            k++;
        } while( true );
        // This commit stores the removals with a count of -5, so gesture_count is only the real
        // size once the final commit below has run.
        editor.putInt( "gesture_count", -5 ).commit();
        for( int j = 0; j < arraylist.size(); j++ )
        {
            editor.putInt("gesture_key" + String.valueOf( j ), ( ( GestureInfo )arraylist.get( j )).keyCode );
            editor.putInt("gesture_dir" + String.valueOf( j ), ( ( GestureInfo )arraylist.get( j )).direction );
            editor.putInt("gesture_id" + String.valueOf( j ), ( ( GestureInfo )arraylist.get( j )).id );
            editor.putInt("gesture_act" + String.valueOf( j ), ( ( GestureInfo )arraylist.get( j )).action );
            arraylist.get( j );
            // gesture_fn is written only for entries with a function name, so entries without one
            // have no gesture_fn key.
            if( ( ( GestureInfo )arraylist.get( j )).functionName != null )
            {
                editor.putString("gesture_fn" + String.valueOf( j ), ( ( GestureInfo )arraylist.get( j )).functionName );
            }
        }
        editor.putInt( "gesture_count", arraylist.size() ).commit();
        activity.setWaiting( false );
        activity.finish();
        AppSettings.setEditing( false );
    }
}
