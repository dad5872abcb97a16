/*
 * Backs the gradient chooser grid: each cell is a fixed 110 by 110 pixel TextView with one
 * drawable as its background and its index as its text. A tap writes that index into the given
 * EditText and dismisses the activity's confirmDialog, so the index is the value the field keeps.
 */
package com.landavio.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

/** The gradient chooser: one preview per type, numbered; a tap puts the type into the field and closes the chooser. */
final class GradientGridAdapter extends BaseAdapter {
    private final SkinConstructorAct activity;
    private final Context context;
    private final Drawable[] drawables;
    private final int selected;
    private final EditText edit;

    GradientGridAdapter(SkinConstructorAct act, Context context, Drawable[] drawables, int selected, EditText edit) {
        this.activity = act;
        this.context = context;
        this.drawables = drawables;
        this.selected = selected;
        this.edit = edit;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView v = new TextView(context);
        v.setLayoutParams(new AbsListView.LayoutParams(110, 110));
        v.setGravity(Gravity.CENTER);
        v.setBackground(drawables[position]);
        v.setText(String.valueOf(position));
        // The preselected index is drawn red and all others magenta, e.g. with selected 3 only
        // cell "3" is red.
        v.setTextColor(position == selected ? Color.RED : Color.MAGENTA);
        // position is final so the click listener can capture the index of its own cell.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit.setText(String.valueOf(position));
                // If confirmDialog is null, the field still changes and nothing is dismissed.
                if (activity.confirmDialog != null)
                    activity.confirmDialog.dismiss();
            }
        });
        return v;
    }
}
