/*
 * Builds and shows Android AlertDialogs of several shapes through static methods: custom view,
 * list, message, yes/no and three-button dialogs. Each AlertDialog method gets a Builder from
 * createBuilder, which picks a themed context and uses up any one-shot theme override. It then
 * wires every button of that dialog to one ChoiceClickListener wrapping the caller's callback,
 * attaches a show listener and shows the dialog. Many methods also set resize-on-keyboard mode and
 * apply the static cancel flags, which stay set until changed. Some methods store the dialog in
 * the static dialog field so dismissDialog can close it, while others keep it local and attach the
 * shared dismiss listener.
 */
package com.landavio.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import com.landavio.ctrl.ThemeUtils;

@SuppressLint("NewApi")
public final class  DialogHelper {

	/**
	 * Last dialog stored by the methods that assign it, and the one dismissDialog closes; dialogs
	 * kept in a local variable are not tracked here.
	 */
	static public AlertDialog dialog = null;

	/**
	 * Message view looked up by showMessageDialog to make its text selectable.
	 */
	static private TextView tv = null;
	static DialogCallback listener = null;
    /**
     * Read by applyCancelSettings on every dialog it handles; these flags persist across dialogs
     * until their setters change them.
     */
    static public boolean touchOutsideCancel = false;
    static public boolean cancelListenerEnabled = false;
    static public boolean keyCancelEnabled = false;
    static public String keyCancelMessage = null;
    /**
     * Theme for the next createBuilder call only; 0 means none, and createBuilder resets it to 0
     * after use.
     */
    static public int themeOverride = 0;
    
    
    
	/**
	 * Shared listener objects reused by all dialogs; one class serves both cancel and dismiss.
	 */
	static OnCancelListener cancelListener = new DialogDismissListener();
	static OnDismissListener dismissListener = new DialogDismissListener();
	static OnKeyListener keyListener = new DialogKeyListener();
    
	/**
	 * Устанавливает флаг, который разрешает установку
	 * обработчика cancelListener для создаваемых диалогов
	 * @param b - True/false	 
	 */
    static public void setCancelListenerEnabled(boolean b) { cancelListenerEnabled = b;}
    
    /**
     * Устанавливает флаг, который управляет
     * установкой параметра CanceledOnTouchOutside для создаваемых диалогов
     * @param b - True/false
     */
    static public void setTouchOutsideCancel(boolean b) { touchOutsideCancel = b; }
    
    /**
     * Управление флагом отмены по нажатию кнопки Back. Если сообщение
     * не указано, диалог нельзя отменить; иначе для диалога
     * устанавливается обработчик клавиш keyListener.
     * @param b - True/false
     * @param message - Сообщение при нажатии кнопки Back
     */
    static public void setKeyCancel(boolean b,String message)
    {
    	keyCancelEnabled = b;
    	if (b)
    		keyCancelMessage= message;
    	else
    		keyCancelMessage = null;
    }
    
    /**
     * Позволяет временно переключить тему для ближайшего диалога
     * @param theme - Тема: 0 - без переопределения
     */
    static public void setThemeOverride(int theme)
    {
        themeOverride = theme;    	
    }
    /**
     * Only flags that are set take effect, so a cleared flag leaves the platform default in place
     * rather than restoring it; a set touchOutsideCancel stops outside touches from cancelling the
     * dialog.
     */
    private final static void applyCancelSettings(AlertDialog ad)
    {
    	
    	if (cancelListenerEnabled)
    	{
    		ad.setOnCancelListener(cancelListener);
    	}
    	if (touchOutsideCancel)
    	{
    		ad.setCanceledOnTouchOutside(false);
    	}
    	if (keyCancelEnabled)
    	{
    		if (keyCancelMessage == null)
    			ad.setCancelable(false);
    		else
    			ad.setOnKeyListener(keyListener);
    	}
    }
    /**
     * The default theme gets a plain Builder, any other theme a wrapper with the Holo Light dialog
     * theme. A non-zero override is compared only with the default theme id, so any other override
     * value also yields the Holo Light wrapper. For example, themeOverride equal to defaultTheme
     * gives a plain Builder even when the app theme is not the default.
     */
    static Builder createBuilder(Context ctx)
    {
    	Builder b = null;
    	if (themeOverride != 0) // one-shot theme override
        { 
          if (themeOverride == ThemeUtils.defaultTheme)
          {  
	    	  b = new Builder(ctx);
          }
    	  else
    	  {
    	   ContextThemeWrapper ctpw = 
    	   new android.view.ContextThemeWrapper(ctx,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    	   b = new Builder (ctpw);
    	  }
    	  // Cleared here so the override reaches just this one dialog.
    	  themeOverride = 0;
        }    	
    	else
    	{
        if (ThemeUtils.isDefaultTheme())
	    		b = new Builder(ctx);
	    	else
	    	{
	    	  ContextThemeWrapper ctpw = 
	    	  new android.view.ContextThemeWrapper(ctx,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	    	  b = new Builder (ctpw);
	    	}
    	}
        return b;
    }
	static private void attachShowListener (AlertDialog d)
	{
		d.setOnShowListener(new DialogShowListener(d));
	}
	/**
	 * The window resizes when the soft keyboard appears, so inputs in the dialog are not pushed
	 * under it.
	 */
	static private void setAdjustResize(AlertDialog d)
	{
		 Window w = d.getWindow();
		 w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	/**
	 * Buttons are added only for non-null labels, and all of them share the same
	 * ChoiceClickListener.
	 */
	static public AlertDialog showViewDialog(Context ctx,View view, String pos, String neg, String ntr, DialogCallback r)
	{
		dialog = createBuilder(ctx).create();
		ChoiceClickListener l = new ChoiceClickListener(r);
		dialog.setView(view);
		if (pos != null)
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, pos, l);
		if (neg != null)
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, neg, l);
		if (ntr != null)
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, ntr, l);
		
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * Shows the view under an optional title, with no buttons.
	 */
	static public AlertDialog showTitledViewDialog(Context ctx,View view, String title, DialogCallback r)
	{
		dialog = createBuilder(ctx).create();
		ChoiceClickListener l = new ChoiceClickListener(r);
		if (title != null)
			dialog.setTitle(title);

		dialog.setView(view);
		
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * The adapter's rows become the dialog items and taps go to a ChoiceClickListener wrapping r;
	 * the title is set on the created dialog.
	 */
	static public AlertDialog showListDialog(Context ctx,ListAdapter adapter,String title, DialogCallback r)
	{
		Builder b = createBuilder(ctx);
		b.setAdapter(adapter, new ChoiceClickListener(r));
		dialog = b.create();
		if (title != null)
			dialog.setTitle(title);

		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	
	static public AlertDialog showYesNoDialog(Context ctx,String message, DialogCallback r)
	{
		// When the keyboard service is running and its input view is shown, the keyboard is hidden
		// first.
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		b.setPositiveButton(R.string.yes, l);
		b.setNegativeButton(R.string.no, l);
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * Labels are string resource ids, and 0 leaves that button out; for example pos =
	 * R.string.yes, neut = 0 and neg = R.string.no give a two-button dialog.
	 */
	static public AlertDialog showThreeResDialog(Context ctx, String message, int pos, int neut, int neg,DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		if (pos != 0)
			b.setPositiveButton(pos, l);
		if (neg != 0)
			b.setNegativeButton(neg, l);
		if (neut != 0)
			b.setNeutralButton(neut, l);		
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	/**
	 * Same as showThreeResDialog but with literal labels, where null leaves a button out.
	 */
	static public AlertDialog showThreeTextDialog(Context ctx,String message, String  pos,String neut,String neg, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		if (pos != null)
			b.setPositiveButton(pos, l);
		if (neg != null)
			b.setNegativeButton(neg, l);
		if (neut != null)
			b.setNeutralButton(neut, l);		
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Both buttons are always shown, labelled from the given resource ids.
	 */
	static public AlertDialog showYesNoResDialog(Context ctx,String message, int yes, int no, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
	
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		b.setPositiveButton(yes, l);
		b.setNegativeButton(no, l);
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	static public AlertDialog showOkDialog(Context ctx,String message, DialogCallback r)
	{
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		b.setPositiveButton(R.string.ok, l);
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Shows a resource string in an OK dialog whose text can be selected.
	 */
	static public void showSelectableMessage(Context ctx, int resId)
	{
		showMessageDialog(ctx, ctx.getString(resId),true);
	}
	static public AlertDialog showMessageDialog(Context ctx,String message, boolean selectable)
	{
		Builder b = createBuilder(ctx);		
		ChoiceClickListener l = new ChoiceClickListener(null);		
		b.setPositiveButton(R.string.ok, l);
		b.setMessage(message);
		dialog = b.create();
		attachShowListener(dialog);
		setAdjustResize(dialog);
		applyCancelSettings(dialog);
		dialog.show();
		// The message TextView is looked up after show(), once the dialog's views exist; any
		// exception is swallowed and the text just stays unselectable.
		if (selectable)
		{
		try
		{
			tv = (TextView)dialog.getWindow().getDecorView().findViewById(android.R.id.message);
		 	tv.setTextIsSelectable(true);			
		}
		catch (Exception e)
		{}
		}
		return dialog;
	}
	
	static public ItemDialog showItemDialog(Activity act,int theme,String title, String subTitle,
			 boolean longPress,ArrayAdapter adapter,String[] items, int selected, int mode,
			DialogCallback callback)
	{
		// Delegates with no dismiss listener.
		return showItemDialog(act,theme,title,subTitle,longPress,adapter,items,selected,mode,null,callback);
	}
	static public ItemDialog showItemDialog(Activity act,int theme,String title, String subTitle,
				 boolean longPress,ArrayAdapter adapter,String[] items, int selected, int mode,
				 OnDismissListener onDismiss, DialogCallback callback)
	{
		// The ItemDialog is not stored in the dialog field, so dismissDialog does not close it.
		ItemDialog dm = new ItemDialog(act, theme, title, subTitle, longPress, adapter, items, selected, mode, onDismiss,callback);
		dm.show();
		return dm;
	}
	
	static public void showMessage(Context ctx, int res)
	{
		showOkMessage(ctx,ctx.getString(res));
	}
	/**
	 * Unlike showOkDialog, this dialog is not stored in dialog, gets no resize mode or cancel
	 * settings, and its OK button has no callback.
	 */
	static public AlertDialog showOkMessage(Context ctx, String message)
	{
		Builder b = createBuilder(ctx);		
		ChoiceClickListener l = new ChoiceClickListener(null);		
		b.setPositiveButton(R.string.ok, l);
		b.setMessage(message);
		AlertDialog d  = b.create();
		attachShowListener(d);
		d.show();
		return d;		
	}
	/**
	 * The field is not cleared afterwards, so it still points at the dismissed dialog.
	 */
	static public void dismissDialog()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
	/**
	 * Аналог showViewDialog() с подключенным обработчиком onDismissListener
	 */
	static public AlertDialog showViewDialogWithDismiss(Context ctx,View view, String pos, String neg, String ntr, DialogCallback r)
	{
		AlertDialog ad = createBuilder(ctx).create();
		ChoiceClickListener l = new ChoiceClickListener(r);
		ad.setView(view);
		if (pos != null)
			ad.setButton(DialogInterface.BUTTON_POSITIVE, pos, l);
		if (neg != null)
			ad.setButton(DialogInterface.BUTTON_NEGATIVE, neg, l);
		if (ntr != null)
			ad.setButton(DialogInterface.BUTTON_NEUTRAL, ntr, l);
		
		// The shared dismissListener runs whenever the dialog closes; cancel settings are not
		// applied here.
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		setAdjustResize(ad);
		ad.show();
		return ad;		
	}
	
	/**
	 * Like showListDialog, but the dialog is kept local, gets dismissListener, and has no resize
	 * mode or cancel settings.
	 */
	static public AlertDialog showListDialogWithDismiss(Context ctx,ListAdapter adapter,String title, DialogCallback r)
	{
		Builder b = createBuilder(ctx);
		b.setAdapter(adapter, new ChoiceClickListener(r));
		AlertDialog ad = b.create();
		if (title != null)
			ad.setTitle(title);
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		ad.show();
		return ad;
	}
	/**
	 * Yes/No dialog kept local with the shared dismiss listener; cancel settings and resize mode
	 * are not applied.
	 */
	static public AlertDialog showYesNoDismissDialog(Context ctx,String message, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		b.setPositiveButton(R.string.yes, l);
		b.setNegativeButton(R.string.no, l);
		b.setMessage(message);
		AlertDialog ad  = b.create();
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		ad.show();
		return ad;
	}

	/**
	 * The second button is the neutral one labelled no, so its click arrives as the neutral
	 * button.
	 */
	static public AlertDialog showYesNeutralDismissDialog(Context ctx,String message, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);		
		b.setPositiveButton(R.string.yes, l);
		b.setNeutralButton(R.string.no,l);		
		b.setMessage(message);
		AlertDialog ad  = b.create();
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		ad.show();
		return ad;
	}

	/**
	 * Literal labels where null leaves that button out, so two nulls give a message with no
	 * buttons.
	 */
	static public AlertDialog showYesNeutralTextDialog(Context ctx,String message, String y, String n, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);	
		if (y != null)
			b.setPositiveButton(y, l);
		if (n != null)
			b.setNeutralButton(n,l);		
		b.setMessage(message);
		AlertDialog ad  = b.create();
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		ad.show();
		return ad;
	}
	/**
	 * Builds the same positive Yes and negative No buttons as showYesNoDismissDialog, with the
	 * shared dismiss listener.
	 */
	static public AlertDialog showYesNoCancelDialog(Context ctx,String message, DialogCallback r)
	{
		if ((ServiceJbKbd.instance != null) && ServiceJbKbd.instance.isInputViewShown())
        	ServiceJbKbd.instance.hideKeyboard();
		Builder b = createBuilder(ctx);
		ChoiceClickListener l = new ChoiceClickListener(r);
		b.setPositiveButton(R.string.yes, l);
		b.setNegativeButton(R.string.no, l);
		b.setMessage(message);
		AlertDialog ad  = b.create();
		ad.setOnDismissListener(dismissListener);
		attachShowListener(ad);
		ad.show();
		return ad;
	}
}
