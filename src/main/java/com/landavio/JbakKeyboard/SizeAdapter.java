/*
 * Renders each row as the platform's one-line list item, restyled with the font screen's current
 * typeface and style and sized in raw pixels by SizeList.sizes at the same position. The items
 * must line up with SizeList.sizes index for index.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** The font screen's size list: each size shown in the chosen font at that size. */
final class SizeAdapter extends ArrayAdapter<String> {
    final SetFontActivity activity;

    SizeAdapter(SetFontActivity activity, Context context, String[] items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getView(position, convertView, parent);
        // This is set on every call, so recycled rows also pick up the current font.
        tv.setTypeface(activity.fontStore.typeface, activity.fontStore.style);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.landavio.data.SizeList.sizes[position]);
        return tv;
    }
}
