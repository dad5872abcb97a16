/*
 * Applies a language chosen from a list dialog to the vocabulary editor, sets the same-language
 * check box, and reloads the word list.
 */
package com.landavio.JbakKeyboard;

final class VocabSpinnerCallback
        extends DialogCallback
{
    final EditUserVocabAct activity;

    private final String[] items;

    VocabSpinnerCallback( EditUserVocabAct act , String[] items )
    {
        activity = act;
        this.items = items;
    }

    @Override
    public final int invoke( Object which , Object unused )
    {
        int i = ( ( Integer )which ).intValue();
        // Each entry must contain "-", and the trimmed text before it is the language: "en -
        // English" gives "en".
        activity.selectedLang = items[i].substring( 0 , items[i].indexOf( "-" ) ).trim();
        // The check box is ticked only when the chosen language equals currentLang, ignoring case.
        if( activity.currentLang.compareToIgnoreCase( activity.selectedLang ) != 0 )
        {
            activity.sameLangCheck.setChecked( false );
        } else
        {
            activity.sameLangCheck.setChecked( true );
        }
        activity.langLabel.setText( items[i] );
        activity.reload();
        activity.updateList();
        return 0;
    }
}
