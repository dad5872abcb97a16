package com.landavio.JbakKeyboard;

/** The keyboard's global settings and helpers (its callers also knew this class as AppUtils and Globals). */
public class AppSettings {
}
