/*
 * Hides the candidate popup when a touch lands outside it. An outside touch is first passed to the
 * candidate view's touch target, and the popup is hidden only if that target does not consume it.
 * A press whose coordinates lie beyond the container's right or bottom edge also hides it.
 */
package com.landavio.JbakKeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class CandTouchListener implements View.OnTouchListener {
   private final LinearLayout layout;
   final CandView candView;

   CandTouchListener(CandView view, LinearLayout container) {
      this.candView = view;
      this.layout = container;
   }

   public final boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
      boolean handled = false;
      // Action 4 is MotionEvent.ACTION_OUTSIDE. If touchTarget consumes the event, the method
      // returns true at once and the popup stays open.
      if(action == 4) {
         if(this.candView.touchTarget.dispatchTouchEvent(event)) {
            return true;
         }
         handled = true;
      } else if(action == 0) {
         int r = this.layout.getRight();
         int b = this.layout.getBottom();
         float x = event.getX();
         float y = event.getY();
         if(x > (float)r || y > (float)b) {
            handled = true;
         }
      }

      if(handled) {
         this.candView.hidePopup();
      }

      // True only when the popup was hidden, so other touches stay unconsumed.
      return handled;
   }
}
