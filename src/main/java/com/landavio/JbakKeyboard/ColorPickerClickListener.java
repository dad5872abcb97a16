/*
 * Dispatches clicks inside the color picker by view id: opening a list dialog of named colors,
 * closing, writing the color into the target EditText, switching the picker type, and copying hex
 * text. The cases read or change ColorPicker's static color and dialog fields together with the
 * held picker instance, so the static color is the value these actions work on.
 */
package com.landavio.JbakKeyboard;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.landavio.Dialog.ColorItem;
import com.landavio.Dialog.ItemDialog;
import com.landavio.color.ColorNames;
import com.landavio.ctrl.ThemeUtils;

import java.util.ArrayList;

final class ColorPickerClickListener implements View.OnClickListener {
 final ColorPicker picker;
 
 ColorPickerClickListener(ColorPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onClick(View v)
    {
		int id = v.getId();
		switch(id){
			case 1016:
				AppSettings.onDialogOpen();
				final ColorNames ff = new ColorNames();
				final String[] ss = new String[ColorNames.colors.length];
				ArrayList<ColorItem>items = new ArrayList<ColorItem>();
				// Each entry reads like "0x%08x name". Each ColorItem pairs white with colors that
				// ThemeUtils calls dark, and black with the rest.
				for(int i = 0; i < ColorNames.colors.length; i++){
					ss[i] = "";
					ss[i] += String.format("0x%08x", ColorNames.colors[i]);
					ss[i] += " "+ff.getName(ColorNames.colors[i]);
					if(ThemeUtils.isDarkColor(ColorNames.colors[i]))
						items.add(new ColorItem(Color.WHITE, ColorNames.colors[i]));
					else
						items.add(new ColorItem(Color.BLACK, ColorNames.colors[i]));
				}
				DialogCallback cb = new ColorPickerCallback(picker);
				ItemDialog dm = new ItemDialog(picker.activity, ss, cb);
				dm.setColors(items);
				dm.show();
			break;
        	case 1001:
        	{
           		if (picker.dialog != null)
           			picker.dialog.dismiss();
           		picker.dismiss();
            	break;
        	}
	    	case 1007:
	    	{
	    		if (picker.editText != null)
	        	{
	       			picker.editText.setText("" + String.format("0x%08x", ColorPicker.color));
	        		if (picker.callback != null)
	        			picker.callback.applyEditText(picker.editText);
	        		// The skin constructor's auto-apply (SkinConstructorAct.activeInstance.autoApply, then
	        		// AppSettings.updateEdit(picker.editText, false)) joins here when SkinConstructorAct is in the build.
	        		if (picker.dialog != null)
	        			picker.dialog.dismiss();
	       			picker.dismiss();
	        	}
	        	break;
	    	}
        	case 1008:
        	{
        		AppSettings.typeColorPicker = !AppSettings.typeColorPicker; // toggle picker type
        		picker.prefs = AppSettings.getPreferences(picker.activity);
        		if (picker.prefs != null) picker.prefs.edit().putBoolean("type_color_picker", AppSettings.typeColorPicker).commit();

       			// The new type is saved under "type_color_picker" before this point. While the
       			// incremented dialogState is at most 1, the picker is shown again with the same
       			// EditText and focus target. Once it passes 1, a toast appears and the picker
       			// closes instead.
       			ColorPicker.dialogShowing = false;
       			ColorPicker.dialogState++;
       			if (ColorPicker.dialogState > 1)
       			{
                	AppSettings.showToast(picker.activity, R.string.picker_close);
               		picker.dismiss();
       			}
       			else
       			{
       				picker.show(picker.activity, picker.editText, picker.focusOnDismiss);
       			}

       			break;
        	}
        	case 1020:
        	{
       			// Only non-empty text is copied after trimming, so a blank hex field leaves the
       			// clipboard unchanged.
       			String s = picker.hexEditText.getText().toString().trim();
       			if ((s != null) && !s.isEmpty())
       				AppSettings.copyToClipboard(picker.activity, s, true);
       			break;
        	}

        	case 1004:
        	{
        		// Id 1004 must belong to a TextView, since its text is copied as it stands.
        		AppSettings.copyToClipboard(picker.activity, ((TextView) v).getText().toString(), true);
        		break;
        	}

        }
    }

}
