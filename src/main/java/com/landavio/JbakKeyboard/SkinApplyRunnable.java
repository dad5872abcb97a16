/*
 * Runs on the keyboard view's queue and reposts itself every STEP_MS milliseconds. The length of
 * skinHistory is the index of the next skin, so the skins are shown in list order. After the last
 * one, the history is cleared, the chosen skin is reselected, the button is re-enabled and the
 * dialog is closed.
 */
package com.landavio.JbakKeyboard;

/**
 * One step of the skin slideshow: shows the next skin of the list not shown yet (SetKbdActivity.skinHistory),
 * then runs again after a pause; after the last one the skin that was chosen (path) is shown again.
 */
final class SkinApplyRunnable implements Runnable {
    static final long STEP_MS = 1500;
    final SkinLoader loader;
    final String path;

    SkinApplyRunnable(SkinLoader loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    @Override
    public void run() {
        SetKbdActivity act = loader.activity;
        // A runnable left from a replaced or closing screen stops here without reposting.
        if (SetKbdActivity.instance != act || act.isFinishing())
            return;
        int next = SetKbdActivity.skinHistory.size();
        if (next < act.skins.size()) {
            SetKbdActivity.skinHistory.add(AppSettings.getSkinPath((KeyboardFile) act.skins.get(next)));
            SetKbdActivity.keyboardIndex = next;
            act.applySelectedSkin();
            act.keyboardView.postDelayed(this, STEP_MS);
            return;
        }
        SetKbdActivity.skinHistory.clear();
        // With three skins, the runs see sizes 0, 1 and 2, and size 3 ends the show. If several
        // skins match path the last one wins; if none matches, keyboardIndex keeps the last skin
        // shown.
        for (int i = 0; i < act.skins.size(); i++)
            if (AppSettings.getSkinPath((KeyboardFile) act.skins.get(i)).equals(path))
                SetKbdActivity.keyboardIndex = i;
        act.applySelectedSkin();
        act.showSkinsButton.setEnabled(true);
        if (loader.dialog != null)
            loader.dialog.dismiss();
    }
}
