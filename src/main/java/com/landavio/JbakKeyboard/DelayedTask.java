/*
 * Stateless runnable whose run only calls ServiceJbKbd.refresh.
 */
package com.landavio.JbakKeyboard;

/** Run a moment after the scroll panel changed: the keys are drawn again. */
final class DelayedTask implements Runnable {
    @Override
    public void run() {
        ServiceJbKbd.refresh();
    }
}
