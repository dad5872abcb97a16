/*
 * Sizes toolbar buttons from a temporary view and stores the height and width in TextEditorAct
 * statics. It then removes the view from the layout and rebuilds the toolbar.
 */
package com.landavio.tools;

import android.widget.TextView;

final class MeasureViewRunnable implements Runnable {
	final TextEditorAct activity;
    private final TextView view;
	MeasureViewRunnable(TextEditorAct act, TextView textView) { activity = act; view = textView; }

	@Override
	public final void run() {
        TextEditorAct.btnHeight = view.getHeight();
        TextEditorAct.btnWidth =  view.getWidth();
        // Zero specs mean UNSPECIFIED, giving the natural size that overwrites the laid-out size
        // read above.
        view.measure(0, 0);
        TextEditorAct.btnHeight = view.getMeasuredHeight();
        TextEditorAct.btnWidth =  view.getMeasuredWidth();
        activity.rootLayout.removeView(view);
        activity.rebuildToolbar();
	}
}
