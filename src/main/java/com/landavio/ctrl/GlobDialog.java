/*
 * Two static fields shared by all screens; they start as false and null, and nothing here resets
 * them.
 */
package com.landavio.ctrl;

import android.app.Activity;

/**
 * The dialog shown in an activity of its own (Dialog.DlgAct), which screens close before they act.
 */
public final class GlobDialog {
    public static boolean isShown = false;
    public static Activity activity = null;
}
