/*
 * Robolectric tests that drive DialogHelper's dialogs and DlgAct by clicking their buttons and
 * list rows, then check what the shared callback cb received. cb logs each call as "which,extra"
 * into got and returns result. A test sets result before a click to choose the return value the
 * dialog sees. The main looper is drained after clicks so that work posted by the dialog has run
 * before the asserts.
 */
package com.landavio.Dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.GlobDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> got = new ArrayList<String>();
    /** Records each answer as "which,extra" and returns result. */
    int result = 0;
    final DialogCallback cb = new DialogCallback() {
        @Override
        public int invoke(Object which, Object extra) {
            got.add(which + "," + extra);
            return result;
        }
    };

    /**
     * Clicks the button, then drains the main looper so anything the click posted runs before the
     * caller asserts.
     */
    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches the view tree depth-first for the first ListView; returns null when there is none.
     */
    static ListView list(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    @Test
    public void yesNoReturnsTheButton() {
        // Yes is pressed on one dialog and No on a second. The callback gets the platform
        // constants -1 (BUTTON_POSITIVE) and -2 (BUTTON_NEGATIVE), each with a null extra.
        click(DialogHelper.showYesNoDialog(act, "Sure?", cb), DialogInterface.BUTTON_POSITIVE);
        AlertDialog d = DialogHelper.showYesNoDialog(act, "Sure?", cb);
        assertEquals("Sure?", shadowOf(d).getMessage().toString());
        click(d, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("-1,null", "-2,null"), got);
    }

    @Test
    public void helpMessageTextCanBeSelected() {
        DialogHelper.showSelectableMessage(act, R.string.gesture_tv1);
        // android.R.id.message is the platform's message view in an AlertDialog. The test expects
        // it to show the string and to allow text selection.
        android.widget.TextView tv = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        assertEquals(act.getString(R.string.gesture_tv1), tv.getText().toString());
        assertTrue(tv.isTextSelectable());
    }

    @Test
    public void itemListReturnsTheItem() {
        ItemDialog dm = DialogHelper.showItemDialog(act, 0, "Pick", null, true, null, new String[]{"a", "b", "c"}, 1, 2, cb);
        ListView l = list(dm.dialog.getWindow().getDecorView());
        assertEquals(3, l.getCount());
        // A long press while cb returns 1 logs extra true, and the dialog stays open afterwards.
        result = 1;
        l.getOnItemLongClickListener().onItemLongClick(l, null, 1, 1);
        assertTrue(dm.dialog.isShowing());
        // A plain click while cb returns 0 logs extra false, and the dialog closes.
        result = 0;
        l.performItemClick(null, 2, 2);
        assertEquals(List.of("1,true", "2,false"), got);
        assertFalse(dm.dialog.isShowing());
        // The looper is drained first so dismiss handling has run when activeDialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ItemDialog.activeDialog);
    }

    @Test
    public void textInputReturnsTheText() {
        View v = act.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        final EditText et = v.findViewById(R.id.eadw_edit);
        // The callback reads the field at click time, so the logged text is whatever was typed
        // before OK.
        AlertDialog d = DialogHelper.showViewDialog(act, v, "OK", "Cancel", null, new DialogCallback() {
            @Override
            public int invoke(Object which, Object extra) {
                got.add(which + ":" + et.getText());
                return 0;
            }
        });
        // Focus is expected once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(et.hasFocus());
        et.setText("my words");
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("-1:my words"), got);
        assertFalse(d.isShowing());
    }

    @Test
    public void dialogActivityReturnsItsButtonAndBack() {
        View v = act.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        // The static setters run before the activity is built. The test relies on DlgAct picking
        // them up when it is created and again when it is recreated.
        DlgAct.setInsertView(v);
        DlgAct.setEditText((EditText) v.findViewById(R.id.eadw_edit));
        DlgAct.configureSearch();
        DlgAct.resetResultCode();
        DlgAct.setResultListener(cb);
        ActivityController<DlgAct> c = Robolectric.buildActivity(DlgAct.class).setup();
        // Turning the screen makes it again with the same search field in it.
        c.recreate();
        DlgAct a = c.get();
        // After recreation the same view object, not a copy, is first in the insert layout.
        assertSame(v, ((ViewGroup) a.findViewById(R.id.dla_ll_insert_layout)).getChildAt(0));
        assertEquals(act.getString(R.string.search), a.getTitle().toString());
        // GlobDialog is expected to point at the live activity and report a dialog shown until the
        // activity is destroyed.
        assertSame(a, GlobDialog.activity);
        assertTrue(GlobDialog.isShown);
        assertEquals(View.GONE, a.findViewById(R.id.dla_btn_no).getVisibility());
        // Cancel reports -3, which is BUTTON_NEUTRAL, and finishes the activity.
        a.findViewById(R.id.dla_btn_cancel).performClick();
        assertEquals(List.of("-3,null"), got);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertFalse(GlobDialog.isShown);

        // Back reports the result code the caller set (resetResultCode: -1).
        DlgAct.resetResultCode();
        DlgAct b = Robolectric.buildActivity(DlgAct.class).setup().get();
        b.onBackPressed();
        assertEquals(List.of("-3,null", "-1,null"), got);
    }
}
