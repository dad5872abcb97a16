/*
 * Plain FrameLayout container, inflatable from layout XML with no extra behavior.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class InputView extends FrameLayout
{
	public InputView(Context context, AttributeSet attrs)
	{
		// Zero defStyleAttr applies no theme default style.
		super(context, attrs, 0);
	}
}
