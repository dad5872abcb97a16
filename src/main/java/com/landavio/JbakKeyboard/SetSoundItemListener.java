/*
 * One listener is shared by SetSoundAct's spinners and plays a system sound effect for every
 * selection after a spinner's first. The set started remembers which spinners have already
 * reported.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashSet;

/** Plays the sound chosen in one of SetSoundAct's spinners; each spinner's first report is its start value. */
final class SetSoundItemListener implements AdapterView.OnItemSelectedListener {
    final SetSoundAct activity;
    final HashSet<AdapterView<?>> started = new HashSet<AdapterView<?>>();

    SetSoundItemListener(SetSoundAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // add returns false only for a spinner already in the set, so the report made when the
        // start value is set plays nothing.
        if (!started.add(parent))
            ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(SetSoundAct.checkButtonValue(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
