/*
 * Forwards the picked row's position to InputSender.pick; the second argument is ignored and the
 * result is always 0.
 */
package com.landavio.JbakKeyboard;

/** A row picked from a template folder's list (InputSender.showFolder). */
final class TemplatePickCallback extends DialogCallback {
    private final InputSender sender;

    TemplatePickCallback(InputSender sender) {
        this.sender = sender;
    }

    @Override
    public int invoke(Object position, Object unused) {
        sender.pick((Integer) position);
        return 0;
    }
}
