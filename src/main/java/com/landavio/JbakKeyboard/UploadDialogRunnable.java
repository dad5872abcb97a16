/*
 * Builds and shows the upload dialog from the keyboard service, with UploadConfirmCallback
 * handling the answer through this runnable's service field.
 */
package com.landavio.JbakKeyboard;

import com.landavio.Dialog.AlertDialogBuilder;

final class UploadDialogRunnable implements Runnable {
    
    final ServiceJbKbd service;
    
    UploadDialogRunnable(ServiceJbKbd service) {
        this.service = service;
    }

    @Override
    public final void run() {
        AlertDialogBuilder builder = new AlertDialogBuilder(ServiceJbKbd.instance);
        builder.setTitleRes(R.string.ime_name);
        String message = "";
        // The message is the upload string, then a blank line, then AppSettings.uploadSummary.
        message = message + ServiceJbKbd.instance.getString(R.string.nv_upload) + "\n";
        message = message + "\n";
        message = message + AppSettings.uploadSummary(ServiceJbKbd.instance);
        builder.setMessageAndButtons(message, R.string.no, R.string.unload);
        // The keyboard view's current height is passed to the builder as the dialog's maximum
        // height.
        int height = AppSettings.getKeyboardView().getHeight();
        builder.setMaxHeight(height);
        builder.setCallback(new UploadConfirmCallback(this));
        builder.show(0, null);
    }
}
