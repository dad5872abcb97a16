/*
 * Robolectric tests for the calculator layout, reached from the running keyboard through the
 * symbols' key. Keys are typed one by one through `host.type`, and the result is read from the
 * first view of the candidate row, which serves as the indicator. The tests check arithmetic and
 * the indicator's colours. They check that calculator keys never write into the edited field,
 * except through the key that types the value. They also cover the program menu, which lists,
 * saves and loads the entered steps through the template editor. `editor` must be called right
 * after the action that starts the editor activity, since it takes the next started intent from
 * the application's queue.
 */
package com.landavio.JbakKeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
    /** The keyboard with the calculator, reached from the symbols' key. */
    static KeyboardHost calculator() {
        KeyboardHost host = MenuTest.host();
        // The key coded -2 leads to the symbols layout, where the `+=` key switches to `calc_std`.
        host.tap(host.key(-2));
        host.tap(host.key("+="));
        return host;
    }

    static TextView indicator(KeyboardHost host) {
        // The indicator is the first child of the candidate bar's row while the calculator is
        // shown.
        return (TextView) host.service.candView.row.getChildAt(0);
    }

    static TplEditorAct editor() {
        // Takes the most recently queued start request, so it only finds the editor if the
        // previous tap started it.
        Intent in = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TplEditorAct.class, in).setup().get();
    }

    @Test
    public void theCalculatorComputesShowsClearsAndTypesItsValue() {
        KeyboardHost host = calculator();
        assertEquals("calc_std", AppSettings.getCurrentKeyboard().definition.path);
        // Each space-separated token is one key press: 12.5 * 4 gives 50.
        host.type("1 2 . 5 * 4 =");
        assertEquals("50", indicator(host).getText().toString());
        assertEquals(AppSettings.acColorCalcIndText, indicator(host).getCurrentTextColor());
        assertEquals(AppSettings.acColorCalcIndBg, ((ColorDrawable) indicator(host).getBackground()).getColor());
        host.type("C");
        assertEquals("0", indicator(host).getText().toString());
        // After C resets the indicator to 0, 7 - 10 gives -3.
        host.type("7 - 1 0 =");
        assertEquals("-3", indicator(host).getText().toString());
        // Key -713 types the indicator's value into the field; before it, the field stays empty.
        host.tap(host.key(-713));
        assertEquals("-3", host.text());
    }

    /** A menu opened and closed, as a user does before the calculator. */
    static void menuOpenedAndClosed(KeyboardHost host) {
        MenuTest.editKeys(host);
        host.tap(host.key("Recent"));
        Macros.instance.menuView.findViewById(R.id.close).performClick();
        host.tap(host.key("ABC"));
    }

    @Test
    public void afterAMenuTheCalculatorStillComputesAndDivisionByZeroShowsInfinity() {
        KeyboardDescriptor.clearRecent(); // calc_std is read anew, as on a new start
        KeyboardHost host = MenuTest.host();
        menuOpenedAndClosed(host);
        host.tap(host.key(-2));
        host.tap(host.key("+="));
        // 2 * 21 gives 42, and the field stays empty because the calculator keys only change the
        // indicator.
        host.type("2 * 2 1 =");
        assertEquals("42", indicator(host).getText().toString());
        assertEquals("", host.text());
        // Dividing by zero gives Java's double infinity, which prints as "Infinity", rather than
        // an error.
        host.type("C 8 / 0 =");
        assertEquals("Infinity", indicator(host).getText().toString());
    }

    @Test
    public void fromTheUsersCalculatorLayoutToTheBuiltInOneTheKeysStillCompute() throws Exception {
        KeyboardHost host = MenuTest.host();
        java.io.File dir = new java.io.File(AppSettings.getAppDir() + "keyboards");
        dir.mkdirs();
        // A user layout of type calculator whose only key links to the built-in `$calc_std`.
        // Pressing that key must still give a working calculator.
        try (java.io.FileWriter out = new java.io.FileWriter(new java.io.File(dir, "hide_en_calc.xml"))) {
            out.write("<Keyboard type=\"calculator\"><Row><Key keyLabel=\"Std\" keyboard=\"$calc_std\" /></Row></Keyboard>");
        }
        MenuTest.editKeys(host);
        host.tap(host.key("Hidden"));
        MenuTest.pick("hide_en_calc.xml", 1);
        host.tap(host.key("Std"));
        host.type("1 2 =");
        assertEquals("", host.text());
        assertEquals("12", indicator(host).getText().toString());
    }

    @Test
    public void theProgramIsListedSavedAndLoadedBack() {
        KeyboardHost host = calculator();
        host.type("1 2 . 5 * 4 =");
        // Key -711 opens the program menu, which takes the calculator menu colour as its
        // background.
        host.tap(host.key(-711));
        assertEquals(AppSettings.acColorCalcMenuBg, ((ColorDrawable) Macros.menuView.getBackground()).getColor());
        MenuTest.pick(null, 0);
        // The first menu item types the program as text, one numbered step per line.
        assertEquals("\n0000.12.5 \n0002.4 \n", host.text());
        host.tap(host.key(-711));
        // The second menu item opens the template editor; naming the template and saving stores
        // the program.
        MenuTest.pick(null, 1);
        TplEditorAct ed = editor();
        ((EditText) ed.findViewById(R.id.tpl_name)).setText("area");
        ed.findViewById(R.id.tpl_save).performClick();
        // A new calculation after saving, so the check below proves the load replaced it with the
        // saved steps.
        host.type("7 - 1 0 =");
        host.tap(host.key(-711));
        MenuTest.pick(null, 2);
        ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Saved programs are listed with a `.calc` ending; the loop clicks the row named
        // `area.calc`.
        for (int i = 0; i < rows.getCount(); i++)
            if ("area.calc".equals(rows.getItemAtPosition(i)))
                rows.performItemClick(null, i, i);
        editor();
        // The loaded program is compared exactly (delta 0) with the stored step values.
        assertArrayEquals(new double[]{12.5, -42, 4, -61}, AppSettings.calcProgram, 0);
    }
}
