/*
 * Moves a keyboard view to the X and Y coordinates stored in AppSettings, read fresh each time the
 * runnable runs.
 */
package com.landavio.JbakKeyboard;

final class ViewPositionUpdater implements Runnable {
    
    final ServiceJbKbd service;
    private final JbKbdView view;
    
    ViewPositionUpdater(ServiceJbKbd service, JbKbdView view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public final void run() {
        float x = AppSettings.getViewX();
        float y = AppSettings.getViewY();
        view.setX(x);
        view.setY(y);
    }
}
