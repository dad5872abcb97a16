/*
 * Builds a dialog by hand, without AlertDialog, so that it can be shown from the keyboard service
 * as well as from an activity. The title, message and button views are made once, in prepare, and
 * every setter calls prepare first. show wraps either that content or a caller's view in a new
 * Dialog. It places the window by gravity, offset and anchor view, and in the service case joins
 * it to the keyboard's window token. It also applies the height cap and records the builder in the
 * static current. current is cleared by dismiss or by the dismiss listener, but only while it
 * still points at this builder, so closing an older dialog never clears a newer one.
 */
package com.landavio.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.ServiceJbKbd;
import com.landavio.ctrl.ThemeUtils;

/**
 * A dialog that can also be shown from the keyboard service, over the keyboard: a message with
 * two buttons (the first reports -1, the second -3 to the callback, then the dialog closes), or
 * any view. Its height can be capped, e.g. to the keyboard's. One is current at a time.
 */
public final class AlertDialogBuilder {

    /**
     * Set just before dialog.show. It is cleared only while it still equals the builder being
     * closed.
     */
    public static AlertDialogBuilder current = null;

    final Context context;
    Dialog dialog;
    LinearLayout content;
    TextView titleView;
    TextView messageView;
    Button button1;
    Button button2;
    DialogCallback callback;
    /**
     * Used by show whenever it is passed gravity 0, as the static show always does.
     */
    int gravity = Gravity.CENTER;
    int maxHeight = 0;
    /**
     * Added to the window's x and y, which Android reads as offsets relative to the gravity. When
     * positionView is set, they are added to that view's position on screen.
     */
    int x = 0, y = 0;
    View positionView;
    View anchorView;

    public AlertDialogBuilder(Context ctx) {
        context = ctx;
    }

    /** Shows a view (e.g. a menu) in a dialog of its own. */
    public static AlertDialogBuilder show(Context ctx, View view) {
        AlertDialogBuilder b = new AlertDialogBuilder(ctx);
        // Gravity 0 falls back to the field, so a view shown this way is centred unless setGravity
        // was called first.
        b.show(0, view);
        return b;
    }

    /** Builds the title, message and button views. */
    public void prepare() {
        // prepare runs at most once per builder, so repeated setters reuse the same views. show
        // also calls it, so content exists even when a root view is shown instead.
        if (content != null)
            return;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        content.setPadding(16, 16, 16, 16);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        // The title takes no space until setTitleRes makes it visible.
        titleView.setVisibility(View.GONE);
        content.addView(titleView);
        ScrollView scroll = new ScrollView(context);
        messageView = new TextView(context);
        messageView.setTextIsSelectable(true);
        scroll.addView(messageView);
        // Height 0 with weight 1 gives the scroll view whatever height is left after the title and
        // buttons. When the window height is capped, a long message scrolls and the buttons stay
        // visible.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        button1 = new Button(context);
        button2 = new Button(context);
        button1.setOnClickListener(new ButtonListener(DialogInterface.BUTTON_POSITIVE));
        // The second button reports BUTTON_NEUTRAL, not BUTTON_NEGATIVE. A handler such as
        // ConfirmCallback only checks for BUTTON_POSITIVE, so this button counts as "not
        // confirmed".
        button2.setOnClickListener(new ButtonListener(DialogInterface.BUTTON_NEUTRAL));
        buttons.addView(button1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(button2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTitleRes(int res) {
        prepare();
        titleView.setText(res);
        titleView.setVisibility(View.VISIBLE);
    }

    /** The message with yes/no buttons. */
    public void setMessage(int res) {
        // Passes R.string.yes and R.string.no as the button texts, so both buttons are shown.
        setMessageAndButtons(context.getString(res), R.string.yes, R.string.no);
    }

    /** The message, and the texts of the two buttons (0 leaves a button out). */
    public void setMessageAndButtons(String message, int button1Res, int button2Res) {
        prepare();
        messageView.setText(message);
        setButton(button1, button1Res);
        setButton(button2, button2Res);
    }

    static void setButton(Button b, int res) {
        // GONE also drops the button's weight, so the one remaining button fills the whole row.
        if (res == 0)
            b.setVisibility(View.GONE);
        else {
            b.setText(res);
            b.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(DialogCallback cb) {
        callback = cb;
    }

    /** Caps the dialog's height in pixels (0: no cap). */
    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    /** Offsets the dialog by x, y; from the on-screen place of view when one is given. */
    public void setPosition(View view, int x, int y) {
        positionView = view;
        this.x = x;
        this.y = y;
    }

    /** The view whose window the dialog belongs to (needed when shown from the service). */
    public void setAnchorView(View v) {
        anchorView = v;
    }

    /** Shows the message and buttons, or root when given; gravity 0 keeps the one set before. */
    public void show(int gravity, View root) {
        prepare();
        View view = root != null ? root : content;
        // A view can have only one parent. Re-showing the same content or root after an earlier
        // dialog would make setContentView throw, so the view is detached from its old parent
        // first.
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        // A new Dialog is made on every call. Its Holo dark or light style follows
        // ThemeUtils.isDefaultTheme.
        dialog = new Dialog(context, ThemeUtils.isDefaultTheme()
                ? android.R.style.Theme_Holo_Dialog_NoActionBar : android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = gravity != 0 ? gravity : this.gravity;
        lp.x = x;
        lp.y = y;
        // Example: positionView sits at screen (100, 500) and setPosition gave x 0, y -200. The
        // window offsets become (100, 300).
        if (positionView != null) {
            int[] loc = new int[2];
            positionView.getLocationOnScreen(loc);
            lp.x += loc[0];
            lp.y += loc[1];
        }
        // A non-activity context means the dialog is shown from the service. The anchor view's
        // token is preferred; otherwise the token of the service's input window attributes is
        // used.
        if (!(context instanceof Activity)) {
            // Shown from the service: the dialog joins the keyboard's window.
            IBinder token = anchorView != null ? anchorView.getWindowToken() : null;
            if (token == null && ServiceJbKbd.instance != null && ServiceJbKbd.instance.getWindow() != null)
                token = ServiceJbKbd.instance.getWindow().getWindow().getAttributes().token;
            lp.token = token;
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        // Measures the view at most the screen width wide and at its natural height, then takes
        // the smaller of that and the cap. Example: content measuring 900 px with a cap of 600
        // gives a 600 px window whose message scrolls. Content measuring 400 px keeps 400.
        if (maxHeight > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels,
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            lp.height = Math.min(view.getMeasuredHeight(), maxHeight);
        }
        w.setAttributes(lp);
        // Covers closes that do not go through dismiss(), such as back or an outside touch.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (current == AlertDialogBuilder.this)
                    current = null;
            }
        });
        // Set before show so that anything running during show already sees this builder as
        // current.
        current = this;
        dialog.show();
    }

    /**
     * Before show, dialog is null, and only the current reference is cleared.
     */
    public void dismiss() {
        if (dialog != null)
            dialog.dismiss();
        if (current == this)
            current = null;
    }

    /**
     * Calls the callback first, with a null second argument, and then closes the dialog. The
     * callback's return value is ignored, so a button always closes it.
     */
    final class ButtonListener implements View.OnClickListener {
        final int which;

        ButtonListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            if (callback != null)
                callback.invoke(which, null);
            dismiss();
        }
    }
}
