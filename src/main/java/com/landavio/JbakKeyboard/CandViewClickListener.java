/*
 * Click handler for views in a CandView dialog, dispatching on the clicked view's id. Id 4
 * dismisses the current dialog and runs command -21, id 3 opens the keyboard definition file in an
 * editor, and ids 1 and 2 toggle the annotation between collapsed and expanded.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.TextView;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.tools.TextEditorAct;

final class CandViewClickListener implements View.OnClickListener{

	final CandView view;
	private final JbKbdKeyboard keyboard;
	
	CandViewClickListener(CandView view, JbKbdKeyboard keyboard)
	{
		this.view = view;
		this.keyboard = keyboard;
	}
	
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		  default:
		    return;
		  case 4:
			AlertDialogBuilder.current.dismiss();
			AppSettings.runCommand(-21);
			return;
		  case 3:
			try
			{
			String filename = keyboard.definition.path;
			// Only paths ending in xml are opened. If a text editor activity already exists, a
			// message is shown and the dialog stays open.
			if (filename.endsWith("xml"))
				if (TextEditorAct.inst != null)
				{
					AppSettings.showShortMessage(R.string.openfile_text_editor);
				}
				else
				{
					AlertDialogBuilder.current.dismiss();
					AppSettings.openFileEditor(CandView.context,0, filename, 68);
				}
			}
			catch (Throwable e)
			{
				AppSettings.showDebugMessage("error");
			}
		    return;
		  case 2:
		  case 1:
		    // Both the text (id 1) and the toggle (id 2) are found through the clicked view's
		    // parent, so either one toggles. Expanded shows up to 10 lines and collapsed shows 2.
		    View parent = (View)clickedView.getParent();
		    if (parent != null)
		    {
		      TextView textView = (TextView)parent.findViewById(1);
		      TextView toggleView = (TextView)parent.findViewById(2);
		      if (view.annotationExpanded)
		      {
		    	view.annotationExpanded = false;
		        textView.setMaxLines(2);
		        toggleView.setText(R.string.qs_ann_expand);
		        return;
		      }
		      view.annotationExpanded = true;
		      textView.setMaxLines(10);
		      toggleView.setText(R.string.qs_ann_roll_up);
		      return;
		    }
		}
		return;
	}

	
}
