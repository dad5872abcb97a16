/*
 * Passes the two colours to Callback as start and end, or in swapped order when inverse is set.
 */
package com.landavio.graphics;

import com.landavio.image.Callback;

/** A background of two skin colours; inverse swaps them. */
public class BackgroundSpec extends Callback {
    public BackgroundSpec(boolean inverse, int startColor, int endColor) {
        super(inverse ? endColor : startColor, inverse ? startColor : endColor);
    }
}
