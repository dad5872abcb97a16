/*
 * Runs after layout: caps the shared info dialog to the input view's current height, then shows
 * it.
 */
package com.landavio.ctrl;

import com.landavio.JbakKeyboard.AppSettings;

final class DialogHeightRunnable implements Runnable {

    @Override
    public final void run() {

        final int h = AppSettings.getInputView().getHeight();
        DeviceInfo.infoDialog.setMaxHeight(h);
        DeviceInfo.infoDialog.show(0, null);

    }

}
