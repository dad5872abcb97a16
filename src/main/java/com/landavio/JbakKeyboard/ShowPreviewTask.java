/*
 * Shows the key preview popup. It loads the key into the shared preview view, works out the screen
 * extents and computes x and y above the key. It then replaces any open popup with a new
 * non-touchable PopupWindow and restarts the auto-dismiss timer, keeping all of this state in the
 * controller.
 */
package com.landavio.JbakKeyboard;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

final class ShowPreviewTask implements Runnable {
    final KeyPreviewController controller;
    private final JbKbdKey key;
    private final boolean fromLongPress;
    private final JbKbdView view;

    ShowPreviewTask(KeyPreviewController controller, JbKbdKey key, boolean fromLongPress, JbKbdView view) {
        this.controller = controller;
        this.key = key;
        this.fromLongPress = fromLongPress;
        this.view = view;
    }

    @Override
     public void run() {
        this.controller.previewView.setKey(this.key, this.fromLongPress);
        // The screen sizes are filled here only when the constructor left them at zero or below.
        if (this.controller.screenWidth <= 0 ){
            this.controller.screenWidth = this.controller.previewView.getResources().getDisplayMetrics().widthPixels;
                }
        if (this.controller.screenHeight <= 0 ){
            this.controller.screenHeight = this.controller.previewView.getResources().getDisplayMetrics().heightPixels;
                }
        // In landscape, screenLong is the larger side and screenShort the smaller. In portrait
        // they swap, so screenShort holds the larger value.
        if (AppSettings.isLandscape(this.view.getContext())) {
            KeyPreviewController.screenLong = Math.max(App.screenWidth, App.screenHeight);
            KeyPreviewController.screenShort = Math.min(App.screenWidth, App.screenHeight);
                }
        else {
            KeyPreviewController.screenLong = Math.min(App.screenWidth, App.screenHeight);
            KeyPreviewController.screenShort = Math.max(App.screenWidth, App.screenHeight);
                }
        // For example, screenShort 1920 and keyboard height 700 give an offset of 1220.
        int currentOffset = KeyPreviewController.screenShort - this.view.getKeyboard().getHeight();
        View mPreviewPlaceholder = (View) AppSettings.getKeyboardView().getParent();
        int y;
          // With a FrameLayout parent y starts from 0, and otherwise it starts from currentOffset.
          // Both are lifted by previewHeight plus 4.
          if (mPreviewPlaceholder instanceof FrameLayout) {
            y = 0 - KeyPreviewController.previewHeight - 4;
            }
        else {
            y = currentOffset - KeyPreviewController.previewHeight - 4;
                }
        // Without anchoring, the preview is centred on the view, so width 1080 and preview width
        // 100 give x 490.
        int x = (this.view.getWidth() / 2) - (KeyPreviewController.previewWidth / 2);
        // Center the preview above the key, keeping it inside the screen
        if(this.controller.anchorToKey){
                  x = this.key.x + this.key.width / 2 - KeyPreviewController.previewWidth / 2;
                  // Clamps x between 0 and screenLong minus the preview width. For example, key x
                  // 1050, key width 60 and preview width 100 give 1030, which becomes 980 when
                  // screenLong is 1080.
                  if((x + KeyPreviewController.previewWidth >= KeyPreviewController.screenLong))
                  x = KeyPreviewController.screenLong - KeyPreviewController.previewWidth;
                  if(x < 0)
                      x = 0;
                  if (mPreviewPlaceholder instanceof FrameLayout){
                      y = this.key.y - KeyPreviewController.previewHeight;
                  }else{
                      // The larger y wins, so the popup never sits higher than the default line.
                      y = Math.max(y, this.key.y + currentOffset - KeyPreviewController.previewHeight);
               }
        }
        this.controller.dismissPopup();
        this.controller.popupShowing = true;
        int popupY = y + AppSettings.getPreviewOffsetY();
        if (this.controller.popupWindow != null) {
            this.controller.popupWindow.dismiss();
            this.controller.popupWindow = null;
        }
        this.controller.popupWindow = new PopupWindow(this.controller.previewView, KeyPreviewController.previewWidth, KeyPreviewController.previewHeight);
        this.controller.popupWindow.setAnimationStyle(0);
        this.controller.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.controller.popupWindow.setTouchable(false);
        this.controller.popupWindow.setFocusable(false);
        // The popup takes no touch or focus and may extend past the screen edges.
        this.controller.popupWindow.setClippingEnabled(false);
        try {
            this.controller.popupWindow.showAtLocation(AppSettings.getKeyboardView(), Gravity.NO_GRAVITY, x, popupY);
        } catch (Throwable t) {
            // If showing fails the popup is dismissed, but the timer below still starts.
            this.controller.dismissPopup();
        }
        // Stopping the old timer keeps just one dismiss timer per shown preview.
        if(this.controller.animator != null)
            this.controller.animator.stop();
        this.controller.animator = new AutoDismissTimer(this, AppSettings.previewDuration);
        this.controller.animator.start();
    }
}
