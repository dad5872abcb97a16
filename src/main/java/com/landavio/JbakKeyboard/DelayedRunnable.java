/*
 * Stores a command code at construction and hands it to AppSettings.runCommand whenever the
 * runnable is executed.
 */
package com.landavio.JbakKeyboard;

/** Runs a key command a moment later (Macros.showDelayed), after the menu that asked for it has closed. */
final class DelayedRunnable implements Runnable {
    final int action;

    DelayedRunnable(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        AppSettings.runCommand(action);
    }
}
