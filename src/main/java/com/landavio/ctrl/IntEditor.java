/*
 * Builds its own children in a row: three minus buttons, the value text, then three plus buttons.
 * Every change of the value goes through setValue, which clamps it to min..max, redraws the text
 * and tells the listener only when the value actually moved. clear() is the one path that bypasses
 * it.
 */
package com.landavio.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A number with buttons that step it down or up by three step sizes, kept within a range. */
public class IntEditor extends LinearLayout implements View.OnClickListener {
    int value, min = Integer.MIN_VALUE, max = Integer.MAX_VALUE;
    int[] steps = {1, 5, 10};
    IntEditorListener listener;
    final TextView valueView;
    final Button[] buttons = new Button[6];

    public IntEditor(Context context) { this(context, null); }

    public IntEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(3);
        for (int i = 0; i < 6; i++) {
            buttons[i] = new Button(context);
            buttons[i].setOnClickListener(this);
            // Adding the value view just before button 3 places it between the minus group
            // (buttons 0 to 2) and the plus group (3 to 5).
            if (i == 3)
                addView(valueView);
            addView(buttons[i]);
        }
        setSteps(steps);
        show();
    }

    /** Steps of the buttons, smallest first: the inner pair steps by steps[0], the outer by steps[2]. */
    public void setSteps(int[] s) {
        // s must hold at least three entries, because s[0] to s[2] are read here and later by
        // onClick.
        steps = s;
        for (int i = 0; i < 3; i++) {
            buttons[2 - i].setText("-" + s[i]);
            buttons[3 + i].setText("+" + s[i]);
        }
    }

    public void setRange(int low, int high) {
        min = low;
        max = high;
        // Re-clamps the current value to the new range, which notifies the listener if the value
        // moves.
        setValue(value);
    }

    /** Sets the value within the range; a change is told to the listener (a default button sets it so). */
    public void setValue(int v) {
        int old = value;
        // With min 0 and max 20, v = 25 gives 20 and v = -3 gives 0. If min exceeds max, the outer
        // max makes the result min.
        value = Math.max(min, Math.min(max, v));
        show();
        if (value != old && listener != null)
            listener.onValueChanged(this);
    }

    public int getValue() { return value; }

    public void setListener(IntEditorListener l) { listener = l; }

    /** Dark text on a light background, or the other way round. */
    public void setLightMode(boolean light) {
        valueView.setTextColor(light ? Color.BLACK : Color.WHITE);
    }

    void show() { valueView.setText(String.valueOf(value)); }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < 6; i++)
            if (v == buttons[i]) {
                // Button i below 3 subtracts steps[2 - i]; from 3 up it adds steps[i - 3]. With
                // steps {1, 5, 10}, value 12 and range 0..20, button 0 gives 2, and button 5 gives
                // 22, clamped to 20.
                setValue(value + (i < 3 ? -steps[2 - i] : steps[i - 3]));
            }
    }

    /** Forgets the listener and sets the value to 0, before the editor is set up anew. */
    public void clear() {
        listener = null;
        // Set directly rather than through setValue, so the 0 is neither clamped nor reported.
        value = 0;
        show();
    }
}
