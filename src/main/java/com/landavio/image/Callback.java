/*
 * Describes a skin background as plain fields and turns it into a new drawable on each
 * getDrawable() call. shape() makes the rounded, optionally bordered colour or gradient box,
 * inset() wraps it in the gap, and a pressed Callback adds a pressed state. derive() gives a
 * background its gaps without changing the original.
 */
package com.landavio.image;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Paints a skin background (the keyboard's, a key's): a colour or a gradient of two colours in a
 * box with rounded corners and an optional border. The insets are the gap left between neighbouring
 * boxes (half of it on each side). A key's background also holds the one it shows while pressed.
 */
public class Callback implements Cloneable {
    public int startColor, endColor;
    /** Gradient type 0..62 (skin values 2, 10, 26, 31, 39): 0 the start colour alone. */
    public int transparent;
    public int cornerRadius;
    public int borderColor, borderWidth;
    public int insetX, insetY;
    Callback pressed;

    public Callback(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** A copy drawn with these insets. */
    public Callback derive(int insetX, int insetY) {
        // clone() is a shallow copy, so the copy shares the same pressed background object.
        Callback c = clone();
        c.insetX = insetX;
        c.insetY = insetY;
        return c;
    }

    public Callback getPressed() {
        return pressed;
    }

    public void setPressed(Callback pressed) {
        this.pressed = pressed;
    }

    @Override
    public Callback clone() {
        try {
            return (Callback) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The background; with a pressed one, a drawable that shows it in the pressed state. */
    public Drawable getDrawable() {
        if (pressed == null)
            return inset(shape());
        StateListDrawable d = new StateListDrawable();
        // The pressed state is added first because a state list takes the first matching entry and
        // the empty set matches every state. The pressed drawable is built the same way,
        // recursively.
        d.addState(new int[] {android.R.attr.state_pressed}, pressed.getDrawable());
        d.addState(new int[0], inset(shape()));
        return d;
    }

    private Drawable inset(Drawable d) {
        if (insetX <= 0 && insetY <= 0)
            return d;
        // An odd gap puts the extra pixel on the right or bottom: insetX 5 gives 2 left and 3
        // right.
        return new InsetDrawable(d, insetX / 2, insetY / 2, insetX - insetX / 2, insetY - insetY / 2);
    }

    /** A box of gradient type t from startColor to endColor (how a skin's gradient value paints). */
    public static Drawable gradient(int type, int startColor, int endColor) {
        Callback c = new Callback(startColor, endColor);
        c.transparent = type;
        return c.getDrawable();
    }

    /**
     * Type t (1..62) is the orientation (t-1)%8 of a linear (t 1..8, 25..32, 49..56), radial
     * (9..16, 33..40, 57..62) or sweep (17..24, 41..48) gradient from the start to the end colour.
     */
    GradientDrawable shape() {
        GradientDrawable d;
        if (transparent <= 0) {
            d = new GradientDrawable();
            d.setColor(startColor);
        } else {
            // Type 10 gives t = 9: orientation 9 % 8 = 1 and kind 9 / 8 = 1, radial. The % 63
            // wraps type 64 back to t = 0.
            int t = (transparent - 1) % 63;
            d = new GradientDrawable(GradientDrawable.Orientation.values()[t % 8], new int[] {startColor, endColor});
            int kind = (t / 8) % 3;
            d.setGradientType(kind == 0 ? GradientDrawable.LINEAR_GRADIENT
                    : kind == 1 ? GradientDrawable.RADIAL_GRADIENT : GradientDrawable.SWEEP_GRADIENT);
            // The radius only matters for radial gradients; the other kinds ignore it.
            d.setGradientRadius(100f);
        }
        d.setCornerRadius(cornerRadius);
        if (borderWidth > 0)
            d.setStroke(borderWidth, borderColor);
        return d;
    }
}
