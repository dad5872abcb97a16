/*
 * Describes a key action (id, key code, template path, options) and holds static template helpers.
 * parseArgs splits option text, loadTemplate types inline or file text through InputSender or
 * shows a template folder, and applyBullet styles a TextView from the options. attachTouch
 * installs the listeners that share the static repeatRunnable and loadingTemplate while a template
 * key is held.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landavio.ctrl.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class KeyAction {
	/**
	 * Set by TemplateRepeatRunnable while a held key repeats, and cleared by TemplateTouchListener
	 * on release.
	 */
	public static boolean loadingTemplate = false;

	public int id = 0;
	public int keyCode = 0;
	public String path = null;
	public String flagsText = "";
	public String options = "";
	
	static String lastTemplateText = null;

	/*
	 * Splits the option text into tokens: $[...] groups or whitespace-separated words.
	 * A leading version token (v2) is dropped.
	 */
	public static String[] parseArgs(String optionsText)
	{
		lastTemplateText = optionsText;
		// Null or empty text returns null. Each successful parse also resets the remembered bullet
		// spec and id.
		if (optionsText != null && lastTemplateText.length() > 0)
		{
			KeyAction.lastBulletId = -1;
			KeyAction.lastBulletSpec = null;
			lastTemplateText = lastTemplateText.trim();
			// Tokens are $[{...}...] groups (spaces allowed inside the braces), $[...] groups, or
			// non-space runs not preceded by "$". Example: "v2 abc $[0,t]" gives abc and $[0,t]
			// once v2 is dropped.
			Pattern pattern = Pattern.compile("(\\$\\[\\{[^}]+\\}.+?\\]|\\$\\[[^]]*\\])|((?<!\\$)\\S+)");
			Matcher matcher = pattern.matcher(lastTemplateText);
			List<String> arrayList = new ArrayList<String>();
			while (matcher.find())
				arrayList.add(matcher.group(0));
			// Whitespace-only text trims to empty and yields one empty token rather than null.
			if (arrayList.size() == 0)
				return new String[]{""};
			/* Drop a leading version token */
			if (arrayList.get(0).matches("[vV]2"))
				arrayList.remove(0);
			return arrayList.toArray(new String[0]);
		}
		return null;
	}

	/* Runnable that repeats the held template */
	static Runnable repeatRunnable = null;

	public static String[] templateDefaults = new String[]{
			"$[0,t]",
			"$[{},t]",
			"$[0,p,t]",
			"$[{},p,t]"
	};

	static String lastBulletSpec = null;
	static int lastBulletId = -1;
	/**
	 * Side length in pixels given to bullet drawable bounds.
	 */
	public static int bulletSize = 15;
	
	/**
	 * Dispatches on the path form: a "/" prefix means an absolute file or folder, a "{" prefix
	 * means inline text, and anything else is resolved against InputSender.templatesFolder. The
	 * path must be non-null.
	 */
	public static void loadTemplate(Context context, KeyAction action) {
		// Check if single or folder
		File input = null;

		if (action.path.startsWith("/"))
			input = new File(action.path);
		else {
			if (action.path.startsWith("{"))
			{
				String text = action.path;
				// Inline text runs from the first "{" to the last "}", so "{hi}" sends "hi".
				// Without a closing brace the whole path is sent, brace included.
				int start = text.indexOf('{');
				int end = text.lastIndexOf('}');
				if (start >= 0 && end >= 0)
					text = text.substring(start + 1, end);
				// Only inline text goes through compileText, and only when the options contain
				// comp_s.
				if (action.options != null && action.options.indexOf("comp_s") >= 0)
					text = AppSettings.compileText(text);
				InputSender sender;
				sender = new InputSender(1, 0,
						null);
				sender.sendText(text);
				AppSettings.addRecentText(text);
				InputSender.flush();
				// With c_ent in the options, key code 10 is processed after the text, provided the
				// service exists.
				if (action.options != null && action.options.indexOf("c_ent") >= 0 && ServiceJbKbd.instance != null)
					ServiceJbKbd.instance.processKey(10);
				return;
			}
			
			input = new File(AppSettings.resolvePath(action.path, 
					InputSender.templatesFolder));
		}

		if (input.exists() && input.isFile()) {
			InputSender sender;
			sender = new InputSender(1, 0,
					null);
			String text = AppSettings.readFile(input);
			sender.sendText(text);
			AppSettings.addRecentText(text);
			InputSender.flush();
			if (action.options != null && action.options.indexOf("c_ent") >= 0 && ServiceJbKbd.instance != null)
				ServiceJbKbd.instance.processKey(10);
		} else if (input.exists() && input.isDirectory()) {
			// show templates in folder
			new InputSender(1, 0, action.path).showFolder();
		} else {
			try {
				// A missing target shows a message, using the app context when none is passed; a
				// failure to show it is ignored.
				AppSettings.showMessage(
						context == null ? AppSettings.getContext() : context,
						"Template not found: " + action.path);
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Styles a template view from key.options: a pt colour picks the bullet, gapL and gapR set
	 * positive start and end margins, and bd, rt or b_hd (substring tests, in that order) bold,
	 * attach repeat handling, or hide. A null key does nothing; empty options give a red bullet.
	 * Example: "pt:blue gapL:8" gives a blue bullet and margin 8.
	 */
	public static void applyBullet(Context context, TextView view, KeyAction key)
	{
		
		if (key != null)
		{
			if (key.options != null && key.options.length() > 0)
			{
				int pos;
				int resId = R.drawable.bullet_red;
				RelativeLayout.LayoutParams rlParams = null;
				LinearLayout.LayoutParams linParams = null;
				if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
					rlParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
				if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
					linParams = (LinearLayout.LayoutParams)view.getLayoutParams();
				String[] args = key.options.split(" ");
				
				// The first recognised pt colour wins. Unknown colour names are skipped, leaving
				// red when none match.
				for (int i=0; i < args.length; i++)
				{
					args[i] = args[i].trim();
					if ((pos=args[i].compareTo("pt:black")) ==0)
					{
						resId = R.drawable.bullet_black;
						break;
					}
					else if (args[i].compareTo("pt:blue") == 0)
					{
						resId = R.drawable.bullet_blue;
						break;
					}
					else if (args[i].compareTo("pt:green") == 0)
					{
						resId = R.drawable.bullet_green;
						break;
					}
					else if (args[i].compareTo("pt:orange") == 0)
					{
						resId = R.drawable.bullet_orange;
						break;
					}
					else if (args[i].compareTo("pt:pink") == 0)
					{
						resId = R.drawable.bullet_pink;
						break;
					}
					else if (args[i].compareTo("pt:purple") == 0)
					{
						resId = R.drawable.bullet_purple;
						break;
					}
					else if (args[i].compareTo("pt:red") == 0)
					{
						resId = R.drawable.bullet_red;
						break;
					}
					else if (args[i].compareTo("pt:white") == 0)
					{
						resId = R.drawable.bullet_white;
						break;
					}
					else if (args[i].compareTo("pt:yellow") == 0)
					{
						resId = R.drawable.bullet_yellow;
						break;
					}
				}

				// flag is 0 after a bare "pt" and 1 after a token containing "pt:"; the last such
				// token decides, and 0 removes the bullet.
				int flag = -1;
				for (int i=0; i < args.length; i++)
				{
					args[i] = args[i].trim();
					if (args[i].compareTo("pt") == 0)
					{
						flag = 0;
					}
					else if (args[i].startsWith("gapL:"))
					{
						pos = args[i].indexOf("gapL:");
						try
						{
							// A non-numeric value throws and is ignored, leaving the margin
							// unchanged.
							int mar = Integer.parseInt(args[i].substring(pos+5).trim());
							if (mar > 0)
							{
								if (rlParams != null)
								{
									rlParams.setMarginStart(mar);
									view.setLayoutParams(rlParams);
								}
								else if (linParams != null)
								{
									linParams.setMarginStart(mar);
									view.setLayoutParams(linParams);
								}
							}
						}
						catch (Throwable e)
						{}
					}
					else if (args[i].startsWith("gapR:"))
					{
						pos = args[i].indexOf("gapR:");
						try
						{
							int mar = Integer.parseInt(args[i].substring(pos+5).trim());
							if (mar > 0)
							{
								if (rlParams != null)
								{
									rlParams.setMarginEnd(mar);
									view.setLayoutParams(rlParams);
								}
								else if (linParams != null)
								{
									linParams.setMarginEnd(mar);
									view.setLayoutParams(linParams);
								}
							}
						}
						catch (Throwable e)
						{}
					}
					else if (args[i].contains("pt:"))
						flag = 1;
					else if (args[i].contains("bd"))	
						ThemeUtils.setBold(new View[]{view});
					else if (args[i].contains("rt"))
						KeyAction.attachTouch(view, key);
					else if (args[i].contains("b_hd"))
						view.setVisibility(View.GONE);
				}
				if (flag != -1)
				{
					if (flag == 0)
						resId = 0;
				}
				if (resId > 0)
				{
					Drawable dr  = context.getResources().getDrawable(resId);
					dr.setBounds(0, 0, bulletSize, bulletSize);
					view.setCompoundDrawables(dr, null, null, null);
					view.setCompoundDrawablePadding(0);
					
					
				}
					
			}
			else
			{
				Drawable dr  = context.getResources().getDrawable(R.drawable.bullet_red);
				dr.setBounds(0, 0, bulletSize, bulletSize);
				view.setCompoundDrawables(dr, null, null, null);
				view.setCompoundDrawablePadding(0);
			}
		}
	}
	
	/**
	 * Stores the action as the view's tag for TemplateRepeatRunnable and installs the touch and
	 * long-click listeners. A null key leaves the view unchanged.
	 */
	public static View attachTouch(TextView view, KeyAction key)
	{
		if (key != null)
		{
			view.setTag(key);
			view.setOnTouchListener(new TemplateTouchListener());
			view.setOnLongClickListener(new TemplateLongClickListener());
		}
		return view;
	}
	
	/**
	 * Linear scan that returns the first action with the id, or null. Every element must be a
	 * KeyAction.
	 */
	public static KeyAction findById(ArrayList keyList, int id)
	{
		Iterator i = keyList.iterator();
		while (i.hasNext())
		{
			KeyAction action = (KeyAction)i.next();
			if (action.id == id)
				return action;
		}
		return null;
	}

}
