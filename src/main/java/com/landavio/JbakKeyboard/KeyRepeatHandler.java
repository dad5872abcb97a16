/*
 * Handles keyboard timing messages. Code 5 shows a key preview, code 6 repeats a held key and
 * schedules the next repeat, and code 7 runs a long press. The constructor stores the newest
 * instance in the static field, opens hidden KeyboardView members by reflection and reads the
 * delays from preferences. The repeat loop ends once the key is released or leaves the current
 * keyboard.
 */
package com.landavio.JbakKeyboard;

import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final public class KeyRepeatHandler extends Handler{
	public boolean hooked = false;
    Handler target;
	JbKbdView keyboardView;
    public static KeyRepeatHandler instance = null;

	public KeyRepeatHandler(Handler target, JbKbdView keyboardView){
		instance = this;

		this.keyboardView = keyboardView;
		this.target = target;
		// hooked is true only if every reflective lookup below succeeded; any failure makes it
		// false.
		this.hooked = hookKeyboardView();
		loadPrefs();
	}

	final void loadPrefs()
	{
		SharedPreferences prefs = AppSettings.getPreferences(keyboardView.getContext());

		// An extra is the part of a delay above its default. For example, a stored long press of
		// 700 gives longPressExtra 200, and anything under 500 gives 0.
		longPressTimeout = prefs.getInt("int_long_press", 500);
		if (longPressTimeout < 500)
		{
			longPressExtra = 0;
		}
		else
		{
			longPressExtra = longPressTimeout - 500;
		}

		firstRepeatDelay = prefs.getInt("int_first_repeat", 400);
		if (firstRepeatDelay < 400)
		{
			repeatExtra = 0;
		}
		else
		{
			repeatExtra = firstRepeatDelay - 400;
		}

		nextRepeatDelay = prefs.getInt("int_next_repeat", 50);
	}

	// Opens private members of KeyboardView by reflection
    private boolean hookKeyboardView(){
		try{
			showKeyMethod = KeyboardView.class.getDeclaredMethod("showKey", new Class[]{int.class});
			repeatKeyMethod = KeyboardView.class.getDeclaredMethod("repeatKey");
			openPopupMethod = KeyboardView.class.getDeclaredMethod("openPopupIfRequired", new Class[]{MotionEvent.class});
			openPopupMethod.setAccessible(true);
			repeatKeyMethod.setAccessible(true);
			showKeyMethod.setAccessible(true);

			Field field = KeyboardView.class.getDeclaredField("mPreviewText");
			field.setAccessible(true);

			// Reads the hidden preview text view of this keyboard view. Any failure in these
			// lookups returns false.
			previewText = (TextView) field.get(keyboardView);

			return true;
		}catch(Throwable t){return false;}
    }

    // 5 - show preview, 6 - key repeat, 7 - long press
    @Override
	public void handleMessage(Message msg){
		// Any error during handling is swallowed, so no message can throw out of the handler.
		try{
			switch(msg.what){
			case 5:
				keyboardView.showKeyPreview(msg.arg1);
				break;
			case 6:
				JbKbdKey key = (JbKbdKey) msg.obj;
				// A repeat happens only while the key is still pressed and still on the current
				// keyboard. Otherwise no new message is sent, which ends the loop.
				if (key != null && key.pressed && ((JbKbdKeyboard)keyboardView.getKeyboard()).containsKey(key))
				{
					key.highlighted = true;
					keyboardView.currentKeyIndex = -1;
					keyboardView.keyAborted = false;
					keyboardView.touchState.setState(3);
					keyboardView.currentKey = key;
					if (keyboardView.currentKey != null && keyboardView.keyListener != null)
		                keyboardView.keyListener.onKey(key.codes[0], null);

					// false selects nextRepeatDelay for each following tick.
					scheduleRepeat(key, false);
				}
				break;
			case 7:
			{
                key = (JbKbdKey) msg.obj;
				if (key != null && key.pressed)
				{
					key.highlighted = true;
                   AppSettings.allowSwipe = false;
                     keyboardView.longPressed = true;
                     keyboardView.onLongPress(key);
				}
				break;
            }

			}
		}catch(Throwable t){}
	}

	public void scheduleRepeat(JbKbdKey key, boolean longPress){
		// true waits firstRepeatDelay (400 ms by default) and false waits nextRepeatDelay (50 ms
		// by default).
		sendMessageDelayed(obtainMessage(6, key), longPress ? firstRepeatDelay : nextRepeatDelay);	}



	int longPressExtra = 0;
	int repeatExtra = 0;

	static String defaultText = "";
	static int longPressTimeout = 500;
	static int firstRepeatDelay = 400;
	public static int nextRepeatDelay = 50;

	Method openPopupMethod;
	Method repeatKeyMethod;
	Method showKeyMethod;
	TextView previewText;
	String label = "";
}
