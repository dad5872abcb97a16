/*
 * Activity shown as a dialog, configured through static fields set before it starts: title, an
 * inserted view, up to three buttons, a shared button weight and a result callback. onCreate
 * applies the theme, inserts the view and shows only buttons with a non-zero label resource. If an
 * EditText is registered, it also schedules the keyboard. The running activity is published to
 * GlobDialog and instance, and a Back press reports resultCode to the listener.
 */
package com.landavio.Dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.GlobDialog;
import com.landavio.ctrl.ThemeUtils;

public class DlgAct extends Activity{
	/**
	 * 0 means nothing is reported on Back; after resetResultCode, Back calls the listener with -1.
	 */
	static int resultCode = 0;
	static float weight = 1f;
	static int yesTextRes = 0;
	static int cancelTextRes = 0;
	static int noTextRes = 0;
	static DialogCallback resultListener = null;
	static int titleRes = 0;
	static EditText editText = null;
	static View insertView = null;
	
	
	static LinearLayout  insertLayout = null;
	static LinearLayout buttonLayout = null;
	public static DlgAct instance = null;
	View.OnClickListener clickListener = new DialogButtonListener(this);

	static public void resetResultCode ()
	{
		resultCode  = -1;
	}
	/**
	 * Wraps the base context with the app's chosen language before resources are used.
	 */
	@Override
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ContextWrapper.wrap(ctx,AppSettings.language));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the dialog style applies to
        // the inflated layout.
        if (ThemeUtils.isDefaultTheme())
        	setTheme(android.R.style.Theme_Dialog);
        else
        	setTheme(android.R.style.Theme_Holo_Light_Dialog);
        
        if (titleRes != 0)
        	setTitle(titleRes);
		super.onCreate(savedInstanceState);
		instance = this;
		GlobDialog.isShown = true;
		GlobDialog.activity = this;
		setContentView(R.layout.dlg_activity);
		insertLayout = (LinearLayout)instance.findViewById(R.id.dla_ll_insert_layout);
		if (insertView != null)
		{
			insertLayout.removeAllViews();
			// A recreated screen takes the view out of the layout of the one before.
			if (insertView.getParent() != null)
				((android.view.ViewGroup)insertView.getParent()).removeView(insertView);
			insertLayout.addView(insertView);
		}
		   buttonLayout = (LinearLayout)findViewById(R.id.dla_ll_button);
		   if (buttonLayout != null)
		   {
			   Button b = (Button)instance.findViewById(R.id.dla_btn_yes);
			   
			   // A zero resource id hides the button; otherwise the button gets the shared weight,
			   // the click listener and its label.
			   if (yesTextRes == 0)
				   b.setVisibility(View.GONE);
			   else
			   {
				   LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)b.getLayoutParams();
				   lp.weight = weight;
				   b.setLayoutParams(lp);
				   b.setOnClickListener(clickListener);
				   b.setText(yesTextRes);
				   b.setVisibility(View.VISIBLE);
			   }
			   b = (Button)instance.findViewById(R.id.dla_btn_cancel);
			   if (cancelTextRes == 0)
				   b.setVisibility(View.GONE);
			   else
			   {
				   LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)b.getLayoutParams();
				   lp.weight = weight;
				   b.setLayoutParams(lp);				   
				   b.setOnClickListener(clickListener);
				   b.setText(cancelTextRes);
				   b.setVisibility(View.VISIBLE);
			   }
			   b = (Button)instance.findViewById(R.id.dla_btn_no);			   
			   if (noTextRes == 0)
				   b.setVisibility(View.GONE);
			   else
			   {
				   LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)b.getLayoutParams();
				   lp.weight = weight;
				   b.setLayoutParams(lp);
				   b.setOnClickListener(clickListener);
				   b.setText(noTextRes);
				   b.setVisibility(View.VISIBLE);
			   }
		   }
		   if (editText != null)
		   {
			   // ShowKeyboardTask is posted to the EditText and runs 500 ms later.
			   editText.postDelayed(new ShowKeyboardTask(this), 500);
		   }
		   
	}
	@Override
	public void onBackPressed() {
		// resultCode is reported only when it is non-zero; the title, EditText and layout statics
		// are then cleared so the next start does not reuse them.
		if (resultCode != 0 && resultListener != null)
			resultListener.invoke(resultCode,null);
		titleRes = 0;
		editText = null;
		insertView = null;	
		insertLayout = null;
		buttonLayout = null;
		instance = null;
        super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// However it was closed, it is no longer the dialog screens close first.
		if (GlobDialog.activity == this) {
			GlobDialog.isShown = false;
			GlobDialog.activity = null;
		}
		super.onDestroy();
	}
	static public void setResultListener(DialogCallback r)
	{
		resultListener = r;
	}
	/**
	 * The view is used on the next onCreate; the returned instance is null when no DlgAct is
	 * running.
	 */
	static public DlgAct setInsertView(View v)
	{
       DlgAct.insertView = v;
       return DlgAct.instance;
	}

	static public void setEditText(EditText e)
	{
		editText = e;
	}

	/**
	 * Search setup: the yes button is labelled cancel, the cancel button OK, the no button is
	 * hidden, and each visible button gets weight 1/3.
	 */
	static public void configureSearch ()
	{
	       titleRes = R.string.search;
	       yesTextRes = R.string.cancel;
	       cancelTextRes = R.string.ok;
	       noTextRes = 0;
	       weight = 0.33333334f;		
	}
	
}
