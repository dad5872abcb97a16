/*
 * Narrows the vocabulary list to the words that start with the typed text, as VocabListAdapter's
 * filter. performFiltering builds a new list on Filter's worker thread. publishResults then runs
 * on the UI thread: it stores that list in filteredItems, copies it into items, which the adapter
 * draws from, and shows the new count.
 */
package com.landavio.JbakKeyboard;

import android.widget.Filter;

import java.util.ArrayList;

final class VocabFilter
        extends Filter
{
    final VocabListAdapter adapter;

    private VocabFilter(VocabListAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }
    /**
     * The byte argument is ignored; this constructor only forwards the adapter.
     */
    VocabFilter( VocabListAdapter adapter , byte unused )
    {
        this( adapter );
    }

    @Override
    protected final FilterResults performFiltering( CharSequence charsequence )
    {
        // Both the constraint and each word are lower-cased, so "Ab" keeps "able" and "ABC" but
        // not "cab".
        String s = charsequence.toString().toLowerCase();
        android.widget.Filter.FilterResults filterresults = new android.widget.Filter.FilterResults();
        // An empty constraint returns a copy of the adapter's items, which publishResults refills.
        if( s.toString().length() > 0 )
        {
            ArrayList arraylist = new ArrayList();
            for( int i = 0; i < adapter.items.size(); i++ )
            {
                com.landavio.words.WordItem item = ( com.landavio.words.WordItem )adapter.items.get( i );
                if(( ( com.landavio.words.WordItem )adapter.items.get( i )).word.toLowerCase().startsWith( s.toString() ) )
                {
                    arraylist.add( item );
                }
            }

            filterresults.count = arraylist.size();
            filterresults.values = arraylist;
        } else
        {
            synchronized( this )
            {
                filterresults.values = new ArrayList( adapter.items );
                filterresults.count = adapter.items.size();
            }
        }
        return filterresults;
    }
    @Override
    protected final void publishResults(CharSequence charsequence, FilterResults filterresults)
    {
        // values is always a list newly built in performFiltering, so clearing items next does not
        // empty it.
        adapter.filteredItems = ( ArrayList )filterresults.values;
        adapter.notifyDataSetChanged();
        // items is replaced by the result, so a later constraint is matched only against the words
        // that this one kept.
        adapter.items.clear();
        int size = adapter.filteredItems.size();
        for( int i = 0; i < size; i++ )
        {
            com.landavio.words.WordItem item = ( com.landavio.words.WordItem )adapter.filteredItems.get( i );
            adapter.items.add(item);
        }
        EditUserVocabAct.inst.showCount( adapter.items.size() );
        adapter.notifyDataSetInvalidated();
    }

}
