/*
 * Handles a pick in the contents list: the position indexes categoryTags, the tag finds the row,
 * and the scroll view jumps to that row's top.
 */
package com.landavio.tools;

import com.landavio.JbakKeyboard.DialogCallback;

/** The contents menu: scrolls the fields to the chosen section's title. */
final class SkinItemChoiceListener extends DialogCallback {
    private final SkinConstructorAct activity;

    SkinItemChoiceListener(SkinConstructorAct act) {
        this.activity = act;
    }

    @Override
    public int invoke(Object o1, Object o2) {
        // A true second argument returns -1 at once, before the position is used.
        if ((Boolean) o2)
            return -1;
        int i = (Integer) o1;
        android.widget.TextView row = activity.findRowView((String) activity.categoryTags.get(i));
        // If the row is not found or scrollView is null, the pick returns 0 without scrolling.
        if (row != null && activity.scrollView != null)
            activity.scrollView.scrollTo(0, row.getTop());
        return 0;
    }
}
