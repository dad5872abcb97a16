/*
 * On the positive dialog button, resets usage statistics: usageIndex entries 0 to 999 become -1,
 * then every usageCounts entry is zeroed and usageTotal and usageChanged are cleared. Any other
 * button changes nothing, and the result is always 0.
 */
package com.landavio.JbakKeyboard;

import android.content.DialogInterface;

final class CandViewResetTask extends DialogCallback{

	final CandView view;
	
	CandViewResetTask(CandView view)
	{
		super();
		this.view = view;
	}
	@Override
	public int invoke(Object arg1, Object arg2) {
        if (((Integer)arg1).intValue() == DialogInterface.BUTTON_POSITIVE) {
        	int iFor = 0;
            for (;;) {
              // The first loop writes indexes 0 through 999, so usageIndex must hold at least 1000
              // entries.
              if (iFor > 999) {
                for (int i = 0; ; i++) {
                  if (i >= AppSettings.usageCounts.length) {
                      AppSettings.usageTotal = 0;
                      AppSettings.usageChanged = false;
                      break;
                  }
                  AppSettings.usageCounts[i] = 0;
                  iFor = i;
                }
                break;
              }
              AppSettings.usageIndex[iFor] = -1;
              iFor = iFor + 1;
            }
      }
      return 0;
	}

}
