/*
 * Adapts an array of labels to the scroll panel's grid. The labels are copied into an ArrayList
 * because the list made by Arrays.asList cannot grow or shrink, so the adapter's add and remove
 * work on the copy.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/** The scroll panel's grid of keys: a key view per label, id 2100 + its index, the index in its tag. */
final class KeyListAdapter extends ArrayAdapter<String> {
    KeyListAdapter(Context context, String[] labels) {
        super(context, 0, new ArrayList<String>(Arrays.asList(labels)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyboardScrollPanel panel = KeyboardScrollPanel.instance;
        // Recycled text views are reused; new ones come from the live panel instance via
        // createKeyView(false), so the panel must exist before the grid asks for views.
        TextView v = convertView instanceof TextView ? (TextView) convertView : panel.createKeyView(false);
        // The id puts the view in KeyClickListener's grid-key range, e.g. position 3 gets id 2103.
        v.setId(2100 + position);
        v.setTag(position);
        v.setText(getItem(position));
        return v;
    }
}
