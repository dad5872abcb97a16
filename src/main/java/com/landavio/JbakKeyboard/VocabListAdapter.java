/*
 * Supplies the rows of the user vocabulary editor. Each row is a RelativeLayout holding a word
 * cell and a frequency cell for one WordItem. Rows are drawn from items, which VocabFilter
 * replaces with its result, while filteredItems holds the last result. getView builds a new row
 * through EditUserVocabAct.createItemView and shows the header and footer. A recycled row is
 * instead refreshed with the item's text, ids, tags and colour.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

final class VocabListAdapter
        extends ArrayAdapter
        implements Filterable
{
    ArrayList items;
    ArrayList filteredItems;
    private VocabFilter filter;

    public VocabListAdapter( Context context , ArrayList arraylist )
    {
        // No data goes to ArrayAdapter itself; getCount and getView read items instead.
        super( context , 0 );
        items = null;
        // items is the caller's list itself, so filtering changes that list, while filteredItems
        // starts as a separate copy.
        items = arraylist;
        filteredItems = new ArrayList();
        filteredItems.addAll( items );
        // Creates the filter up front; later calls return the same instance.
        getFilter();
    }

    public final Filter getFilter()
    {
        if( filter == null )
        {
            filter = new VocabFilter( this , ( byte )0 );
        }
        return filter;
    }

    public final int getCount()
    {
        return items.size();
    }

    public final View getView( int i, View view, ViewGroup viewgroup )
    {
        com.landavio.words.WordItem wordinfo = ( com.landavio.words.WordItem )items.get( i );
        String text;
        View result;
        if( view == null)
        {
            EditUserVocabAct act = EditUserVocabAct.inst;
            if( act.footerView != null)
            {
                act.footerView.setVisibility( View.VISIBLE );
            }
            if( act.headerView != null )
            {
                act.headerView.setVisibility( View.VISIBLE );
            }
            // Child 0 must be the word cell and child 1 the frequency cell, because the recycled
            // branch reads the cells by these indexes.
            result = new RelativeLayout( act );
            ( ( RelativeLayout )result ).addView( act.createItemView( i, false ));
            ( ( RelativeLayout )result ).addView( act.createItemView( i, true ));
            ( ( RelativeLayout )result ).setPadding( 5, 0, 5, 2 );
        } else
        {
            result = ( RelativeLayout )view;
            if( wordinfo.id == -1 )
            {
                // An item without an id gets one from its row: row 3 gets 3 * idStep, and its
                // frequency cell gets 3 * idStep + 1.
                wordinfo.id = EditUserVocabAct.idStep * i;
            }
            RelativeLayout.LayoutParams freqParams = new RelativeLayout.LayoutParams( EditUserVocabAct.inst.freqWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            freqParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            RelativeLayout.LayoutParams wordParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wordParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
            // The anchor id wordinfo.id + 1 must match the id given to the frequency cell below.
            wordParams.addRule( RelativeLayout.LEFT_OF, wordinfo.id + 1 );
            TextView freq = ( ( TextView )( ( RelativeLayout )result ).getChildAt( 1 ));
            freq.setLayoutParams( freqParams );
            freq.setTag( wordinfo );
            // WordLongClickListener and WordEditClickListener tell the two cells apart by these
            // ids and subtract 1 to get back to the word.
            freq.setId(wordinfo.id + 1);
            text = "" + wordinfo.freq;
            freq.setText( text );
            // With no transformation method, the text is shown exactly as stored.
            freq.setTransformationMethod( null );
            TextView word = ( ( TextView )( ( RelativeLayout )result ).getChildAt( 0 ));
            word.setLayoutParams( wordParams );
            word.setTag( wordinfo );
            word.setId( wordinfo.id );
            word.setText( wordinfo.word );
            word.setTransformationMethod( null );
            EditUserVocabAct act = EditUserVocabAct.inst;
            if( !wordinfo.marked )
            {
                // Marked words use colorMarked instead.
                word.setTextColor( Color.WHITE );
            } else
            {
                word.setTextColor( act.colorMarked );
            }
        }
        return result;
    }
}
