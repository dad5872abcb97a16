/*
 * Types the recent text whose index is the picked id.
 */
package com.landavio.JbakKeyboard;

/** The recent texts menu: types the picked text whole. */
final class RecentTextsCallback extends DialogCallback {
    @Override
    public int invoke(Object id, Object item) {
        // The id indexes AppSettings.recentTexts directly.
        ServiceJbKbd.instance.onText(AppSettings.recentTexts[(Integer) id]);
        return 0;
    }
}
