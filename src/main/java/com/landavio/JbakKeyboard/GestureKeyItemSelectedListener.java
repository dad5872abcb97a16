/*
 * Copies the direction spinner's position into gestureDir. The create panel resets gestureDir to
 * 0, and Save stores it as the gesture's direction. When the selection is cleared, gestureDir
 * stays as it was.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.AdapterView;

final class GestureKeyItemSelectedListener
        implements android.widget.AdapterView.OnItemSelectedListener
{
    final GestureCreateAct activity;

    GestureKeyItemSelectedListener( GestureCreateAct act )
    {
        activity = act;
    }

    @Override
    public final void onItemSelected( AdapterView parent , View view , int position , long id )
    {
        activity.gestureDir = position;
    }

    @Override
    public final void onNothingSelected( AdapterView parent )
    {
    }
}
