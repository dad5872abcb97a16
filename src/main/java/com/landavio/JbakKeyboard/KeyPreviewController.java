/*
 * Owns the key preview popup. showPreview posts a ShowPreviewTask, which fills previewView, places
 * a new PopupWindow in popupWindow and starts the auto-dismiss timer in animator; dismissPopup
 * closes it. Sizes and screen extents are shared with the task through these fields, some of them
 * static.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.os.Handler;
import android.widget.PopupWindow;

import com.landavio.ctrl.RepeatingTimer;

public final class KeyPreviewController{

	public KeyPreviewController(Context context, int popupRadius, int keyHeight){
		marginX = (int)(popupRadius * AppSettings.marginScale);
		// previewWidth and previewHeight are static, so each new controller also resizes previews
		// read by KeyPreviewView and ShowPreviewTask. For example, radius 40 with scale 1.5 gives
		// width 60.
		previewWidth = (int)(popupRadius * AppSettings.previewScale);
		previewHeight =  (int)(keyHeight * AppSettings.previewScale);

		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		previewView = new KeyPreviewView(context);
		previewView.setKey(null, false);
	}

   public void dismissPopup(){
          if(popupShowing){
           try {
               if(popupWindow != null)
               {
                   popupWindow.dismiss();
                   popupWindow = null;
                   popupShowing = false;
               }
           }
           catch(Throwable ex){}
       }
    }

	public void showPreview(final JbKbdView parent, final JbKbdKey key, final boolean asLabel) {
		// new Handler() binds to the calling thread's looper, so the preview is built on a later
		// pass of that loop and not during this call.
		new Handler().post(new ShowPreviewTask(this, key, asLabel, parent));

	}

	public static int previewWidth = 100;
	public static int previewHeight = 80;

	RepeatingTimer animator;
	KeyPreviewView previewView;

	boolean anchorToKey = true;
	int marginX = -1;
	PopupWindow popupWindow = null;
	boolean popupShowing = false;
	int screenWidth = -1;
	int screenHeight = -1;

	static int baseOffset = 0;
	static int screenLong = 0;
	static int screenShort = 0;
}
