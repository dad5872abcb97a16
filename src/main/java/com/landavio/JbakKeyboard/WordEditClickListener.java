/*
 * Opens the edit dialog for a tapped cell of the vocabulary list. The cell's id tells a word cell
 * from a frequency cell. A frequency cell gets a digits-only field and a Def+val button. Both OK
 * in the dialog and Enter in the field end in EditUserVocabAct.applyEdit, with the tapped cell and
 * the field.
 */
package com.landavio.JbakKeyboard;

import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;

final class WordEditClickListener
        implements View.OnClickListener
{
    final EditUserVocabAct activity;

    WordEditClickListener( EditUserVocabAct act )
    {
        activity = act;
    }

    @Override
    public final void onClick( View view )
    {
        TextView start = ( TextView )view;
        int i = start.getId();
        boolean flag = false;
        // false means a frequency cell, whose id is the word cell's id plus 1 in VocabListAdapter.
        if( AppSettings.isWordId( i ) )
        {
            flag = true;
        }
        String string = start.getText().toString();
        View dialogView = activity.getLayoutInflater().inflate( R.layout.dialog_edit, null );
        ( ( TextView )dialogView.findViewById( R.id.eadw_title ) ).setText( flag ? R.string.ac_color_word : R.string.euv_freq );
        ( ( TextView )dialogView.findViewById( R.id.eadw_help ) ).setVisibility( View.GONE );
        ( ( Button )dialogView.findViewById( R.id.eadw_plus_btn_button ) ).setVisibility( View.GONE );
        ( ( Button )dialogView.findViewById( R.id.eadw_plus_tpl_button ) ).setVisibility( View.GONE );
        EditText edittext = ( EditText )dialogView.findViewById( R.id.eadw_edit );
        edittext.setSingleLine();
        if( !flag )
        {
            // For a frequency, the field accepts only digits, so no sign or separator can be
            // typed.
            edittext.setKeyListener( DigitsKeyListener.getInstance( "0123456789" ) );
            Button button = ( Button )dialogView.findViewById( R.id.eadw_plus_tpl_button );
            button.setVisibility( View.VISIBLE );
            button.setText( " Def+val " );
            // The button gets the cell's text as shown when the dialog opened, not whatever is
            // typed later.
            button.setOnClickListener( new DefValClickListener( this , string , edittext ) );
        }
        edittext.setText( string );
        edittext.setOnKeyListener( new WordEditKeyListener( this , start , edittext ) );
        AppSettings.prepareEdit( edittext , false );
        EditDialogCallback editdialogcallback = new EditDialogCallback( this , start , edittext );
        // No neutral button is passed, and only the positive button applies the edit.
        DialogHelper.showViewDialog( EditUserVocabAct.inst , dialogView , activity.getString( R.string.ok ) , activity.getString( R.string.cancel ) , null , editdialogcallback );
    }
}
