/*
 * Opens SetSoundAct with a known AppSettings.keySounds array, changes two groups' spinners and
 * checks the string saved on Back. It then shows the running keyboard again with a recording
 * AudioManager to see which effects key taps play. Spinner view ids 1 to 10 stand for groups 0 to
 * 9, as the expected saved string shows.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SetSoundActTest {

    /** A sound chosen per key group is saved as "group=effect;" on Back; the running keyboard plays it when it shows again. */
    @Test
    public void savesSoundPerKeyGroup() {
        ServiceJbKbd.instance = null;
        SharedPreferences prefs = AppSettings.getPreferences(RuntimeEnvironment.getApplication());
        // One effect per key group, indexed by group, set before the host and the screen are
        // built.
        AppSettings.keySounds = new int[]{5, 3, 4, 1, 2, 6, 8, 7, 7, 5};
        KeyboardHost host = new KeyboardHost(0, android.text.InputType.TYPE_CLASS_TEXT);
        SetSoundAct act = Robolectric.buildActivity(SetSoundAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner symbols = (Spinner) act.findViewById(1);
        assertEquals(0, symbols.getSelectedItemPosition());
        assertEquals(6, ((Spinner) act.findViewById(7)).getSelectedItemPosition()); // enter: FX_KEYPRESS_RETURN (8)
        symbols.setSelection(1);
        ((Spinner) act.findViewById(10)).setSelection(6);
        // Spinner choices are posted, so the looper idles before Back saves them.
        shadowOf(Looper.getMainLooper()).idle();
        act.onBackPressed();
        assertTrue(act.isFinishing());
        // This is the starting array with group 0 set to 3 by position 1 and group 9 set to 8 by
        // position 6, the same position that shows 8 for the enter group.
        assertEquals("0=3;1=3;2=4;3=1;4=2;5=6;6=8;7=7;8=7;9=8;", prefs.getString("key_sound_effect", null));

        // a key press plays its group's sound
        SettingsReachKeyboardTest.showAgain(host);
        final java.util.List<Integer> played = new java.util.ArrayList<Integer>();
        // Records each requested effect instead of playing it.
        host.service.audioManager = new android.media.AudioManager(host.service) {
            @Override
            public void playSoundEffect(int effect, float volume) {
                played.add(effect);
            }
        };
        host.tap(host.key("a"));
        host.tap(host.key(32));
        host.tap(host.key(-1));
        // Tapping a plays 3, the new sound of group 0, and space plays 6, the sound of group 5.
        assertEquals(java.util.Arrays.asList(3, 6, 8), played);
    }
}
