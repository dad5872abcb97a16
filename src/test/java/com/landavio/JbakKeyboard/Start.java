/*
 * Runs the program's start as a single test that works like a script. The taps come first, so the
 * keyboard picture shows the keys after typing; the launcher screen is then built and drawn on its
 * own. Without -Dkeys, the keys are "h e l l o".
 */
package com.landavio.JbakKeyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start under Robolectric (see README): the keyboard bound to an editor types the keys
 * given in -Dkeys (labels separated by spaces; "-5" style numbers are key codes), prints the editor's
 * text and writes a picture of the keyboard to target/keyboard.png; then opens the launcher screen and
 * writes its picture to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        KeyboardHost host = new KeyboardHost(EditorInfo.IME_ACTION_NONE, InputType.TYPE_CLASS_TEXT);
        // Empty tokens, as from two spaces in a row, are skipped.
        for (String key : System.getProperty("keys", "h e l l o").split(" "))
            if (key.length() > 0)
                host.tap(key.matches("-?\\d\\d+|-\\d") ? host.key(Integer.parseInt(key)) : host.key(key));
        System.out.println("Editor text: " + host.text());
        Bitmap picture = Bitmap.createBitmap(host.inputView.getWidth(), host.inputView.getHeight(), Bitmap.Config.ARGB_8888);
        host.inputView.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the launcher screen, as the manifest's MAIN/LAUNCHER entry starts it
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent supplies the printed class name, but the activity built here is always
        // JbKbdPreferenceAct.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(JbKbdPreferenceAct.class, launch).setup().get();
        System.out.println("Launcher screen: " + screen.getTitle() + " (" + launch.getComponent().getClassName() + ")");
        android.view.View root = screen.getWindow().getDecorView();
        // createBitmap refuses a zero width or height, which a decor view that was never measured
        // can report, so each side is at least 1.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
