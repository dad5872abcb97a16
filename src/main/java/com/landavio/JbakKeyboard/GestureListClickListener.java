/*
 * Opens a tapped gesture from the list, or, in delete mode, first asks whether to delete it.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.Dialog.DialogHelper;

final class GestureListClickListener
        implements View.OnClickListener
{
    final GestureCreateAct activity;

    GestureListClickListener( GestureCreateAct act )
    {
        activity = act;
    }

    @Override
    public final void onClick( View view )
    {
        // The tapped view's id identifies the gesture. It is stored before either path, so
        // openGesture and DeleteConfirmCallback both read it from selectedId.
        activity.selectedId = view.getId();
        if( !activity.deleteMode )
        {
            activity.openGesture();
        } else
        {
            GestureCreateAct gesturecreateact = GestureCreateAct.inst;
            DialogHelper.showThreeResDialog( gesturecreateact, gesturecreateact.getString( R.string.delete_q ), R.string.mainmenu_cb1, R.string.yes, R.string.no, new DeleteConfirmCallback( this ));
        }
    }
}
