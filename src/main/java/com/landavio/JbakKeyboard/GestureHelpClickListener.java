/*
 * Shows the gesture help text in a message whose text the user can select.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.Dialog.DialogHelper;

final class GestureHelpClickListener
        implements View.OnClickListener
{
    final GestureCreateAct activity;

    GestureHelpClickListener( GestureCreateAct act )
    {
        activity = act;
    }

    @Override
    public final void onClick( View view )
    {
        // Uses the static GestureCreateAct.inst as the context, not the stored activity.
        DialogHelper.showSelectableMessage( GestureCreateAct.inst, R.string.gesture_tv1 );
    }
}
