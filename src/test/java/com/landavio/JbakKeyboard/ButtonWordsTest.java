/*
 * Robolectric test that walks the view trees of the keyboard's screens and checks that no text
 * view shows the generic word for a button. `fallbacks` walks depth-first through every view,
 * shown or hidden. It collects a name for each view whose text matches `R.string.button`. The test
 * opens three screens in turn: the clipboard list from the running keyboard, the skin screen and
 * the template editor. For each one it expects an empty result.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonWordsTest {
    /** The ids of the views under v (shown or not) that show the fallback word "Button". */
    static String fallbacks(View v) {
        String found = "";
        // A view counts only when its whole text equals the fallback string. A label that merely
        // contains the word is not reported.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(v.getContext().getString(R.string.button)))
            found = v.getId() >>> 24 == 0x7f ? v.getResources().getResourceEntryName(v.getId()) + " " : v.getId() + " ";
        // The `instanceof` check sits in the loop condition, so a plain view ends the loop at once
        // and only its own match is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found += fallbacks(((ViewGroup) v).getChildAt(i));
        return found;
    }

    /** The full popup panel's and the colour picker's buttons are checked in PopupPanelTest and AcColorActTest. */
    @Test
    public void iconButtonsOfTheKeyboardsScreensShowAWordOfTheirJob() {
        // the clipboard list, opened from the running keyboard's key
        KeyboardHost host = MenuTest.host();
        MenuTest.copied(host, "apple");
        MenuTest.editKeys(host);
        host.tap(host.key("Clip"));
        // An empty result means no view in the menu fell back to the generic word; otherwise the
        // result lists their resource names or numeric ids, each followed by a space.
        assertEquals("", fallbacks(Macros.instance.menuView));
        // the skin screen, closed again so that later keyboards' panels act
        org.robolectric.android.controller.ActivityController<SetKbdActivity> skins =
                Robolectric.buildActivity(SetKbdActivity.class, new android.content.Intent().putExtra("", 6)).setup();
        assertEquals("", fallbacks(skins.get().getWindow().getDecorView()));
        skins.destroy();
        // the template editor
        new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // A saved template gives `editFirst` something to open, so the editor screen is actually
        // built.
        AppSettings.saveFile(AppSettings.getAppDir() + "templates/note", "text");
        assertEquals("", fallbacks(TemplateEditorTest.editFirst().getWindow().getDecorView()));
    }
}
