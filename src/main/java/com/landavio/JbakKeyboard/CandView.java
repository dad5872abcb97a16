/*
 * Builds and refreshes the horizontal strip of candidate cells and the popup that repeats them in
 * a column. update() rebuilds every cell from a copy of the list with the current AcColorAct
 * colours and font, and closes an open popup; taps go to ServiceJbKbd.instance.pickCandidate. The
 * popup, the bar it anchors to and the context are static, so the bar built last serves them all.
 * showPopup() measures the column and stores popupOffset for the posted CandViewPopupRunnable that
 * places it.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.ctrl.FontSettings;

import java.util.ArrayList;

/**
 * The suggestion bar above the keys: the words that complete the one being typed (or the default
 * keys), a tap types one, a long press offers it to the vocabulary editor. The arrow lists all the
 * words in a popup over the keyboard; a long press on it tells about the layout and resets the usage
 * counts.
 */
final class CandView extends LinearLayout {
    static Context context;
    /** The popup with all the words; it stays after it closes. */
    static PopupWindow popup;
    /** The bar the popup is placed from. */
    static View anchorView;
    /** Touches outside the popup go to it (the keyboard), so typing goes on. */
    View touchTarget;
    /** The layout's annotation in the info dialog shows 10 lines rather than 2. */
    boolean annotationExpanded = false;
    /** How far above the keyboard view's bottom the popup's top is. */
    int popupOffset;
    ArrayList<String> words = new ArrayList<String>();
    final LinearLayout row;
    final TextView arrow;
    FontSettings font;

    CandView(Context ctx) {
        super(ctx);
        context = ctx;
        font = getFontSettings(ctx);
        anchorView = this;
        setOrientation(HORIZONTAL);
        HorizontalScrollView scroll = new HorizontalScrollView(ctx);
        row = new LinearLayout(ctx);
        scroll.addView(row);
        // Width 0 with weight 1 lets the scroller take the space the arrow leaves, so the arrow
        // stays at the right edge however many words there are.
        addView(scroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        arrow = cell("\u25BC", AppSettings.acColorArrowDownBg, AppSettings.acColorArrowDownText);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens from a posted CandViewDelayRunnable after the click has been
                // handled, not inside the listener.
                post(new CandViewDelayRunnable(CandView.this, 0));
            }
        });
        arrow.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showInfo();
                return true;
            }
        });
        addView(arrow);
    }

    TextView cell(String text, int bg, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        font.applyTo(t);
        t.setTextColor(color);
        t.setBackgroundColor(bg);
        t.setGravity(Gravity.CENTER);
        // Padding is in pixels: 16 left and right, 8 top and bottom.
        t.setPadding(16, 8, 16, 8);
        return t;
    }

    /** Shows the words (the default keys while no word is begun) in the colours of AcColorAct; view is the keyboard they are typed with. */
    void update(JbKbdView view, ArrayList list) {
        touchTarget = view;
        // The font is read again on every update, so a change to pAcFont shows without a new bar.
        font = getFontSettings(getContext());
        // A copy is kept, so later changes to the caller's list do not reach the cells; the raw
        // list must hold only strings.
        words = new ArrayList<String>(list);
        setBackgroundColor(AppSettings.acColorMainBg);
        arrow.setBackgroundColor(AppSettings.acColorArrowDownBg);
        arrow.setTextColor(AppSettings.acColorArrowDownText);
        row.removeAllViews();
        for (String w : words) {
            TextView t = cell(w);
            t.setTag(w);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceJbKbd.instance.pickCandidate((String) v.getTag());
                }
            });
            t.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showWordMenu((String) v.getTag());
                    return true;
                }
            });
            row.addView(t);
        }
        // An open popup still shows the old words, so it is closed.
        if (popup != null && popup.isShowing())
            hidePopup();
    }

    void clear() {
        update(AppSettings.getKeyboardView(), new ArrayList<String>());
    }

    /** The words in a column over the keyboard, y pixels higher; keepOpen leaves it open when one is picked. */
    void showPopup(int y, final boolean keepOpen) {
        // Only one popup exists at a time; the previous one is dismissed first.
        hidePopup();
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        box.setBackgroundColor(AppSettings.acColorMainBg);
        for (String w : words) {
            TextView t = cell(w);
            t.setTag(w);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!keepOpen)
                        hidePopup();
                    ServiceJbKbd.instance.pickCandidate((String) v.getTag());
                }
            });
            box.addView(t);
        }
        // Measured with the screen width as the limit and no height limit, to learn the column's
        // full height before it is shown.
        box.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        popup = new PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setTouchInterceptor(new CandTouchListener(this, box));
        popup.setOnDismissListener(new CandPopupDismissListener(this));
        View kbd = AppSettings.getKeyboardView();
        // Example: y 20, a column 300 high and a keyboard view 600 high give 920; with no keyboard
        // view its height counts as 0.
        popupOffset = y + box.getMeasuredHeight() + (kbd == null ? 0 : kbd.getHeight());
        post(new CandViewPopupRunnable(this));
    }

    /** A word's cell; a default key's while no word is begun. */
    TextView cell(String word) {
        // The default-key colours are used when the service is not running or nothing has been
        // typed yet.
        boolean keys = ServiceJbKbd.instance == null || ServiceJbKbd.instance.typedStart.length() == 0;
        return cell(word, keys ? AppSettings.acColorKeycodeBg : AppSettings.acColorWordBg, keys ? AppSettings.acColorKeycodeText : AppSettings.acColorWordText);
    }

    void hidePopup() {
        // Does nothing when no popup was made or it is already closed.
        if (popup != null && popup.isShowing())
            popup.dismiss();
    }

    /** A word's menu: open it in the vocabulary editor. */
    void showWordMenu(String word) {
        LinearLayout menu = new LinearLayout(getContext());
        menu.setOrientation(VERTICAL);
        menu.addView(cell(word, Color.WHITE, Color.BLACK));
        Button edit = new Button(getContext());
        edit.setId(1);
        edit.setText(R.string.euv_title);
        edit.setOnClickListener(new CandClickListener(this, word));
        menu.addView(edit);
        AlertDialogBuilder b = new AlertDialogBuilder(getContext());
        b.setAnchorView(this);
        b.show(0, menu);
    }

    /** The layout's name and file, to edit when it is a user's file; and the reset of the usage counts. */
    void showInfo() {
        JbKbdKeyboard kbd = AppSettings.getCurrentKeyboard();
        // Without a current keyboard no dialog opens.
        if (kbd == null)
            return;
        // One listener serves the annotation, the toggle and the edit button, which carry ids 1, 2
        // and 3.
        CandViewClickListener listener = new CandViewClickListener(this, kbd);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        TextView ann = new TextView(getContext());
        ann.setId(1);
        ann.setText(kbd.definition.getLabel(getContext()) + "\n" + kbd.definition.path + "\n"
                + getContext().getString(R.string.cand_usage, AppSettings.usageTotal));
        // The same flag picks the line limit and the toggle's label, so the two always agree.
        ann.setMaxLines(annotationExpanded ? 10 : 2);
        ann.setOnClickListener(listener);
        box.addView(ann);
        TextView toggle = new TextView(getContext());
        toggle.setId(2);
        toggle.setText(annotationExpanded ? R.string.qs_ann_roll_up : R.string.qs_ann_expand);
        toggle.setOnClickListener(listener);
        box.addView(toggle);
        Button edit = new Button(getContext());
        edit.setId(3);
        edit.setText(R.string.cand_edit_layout);
        edit.setOnClickListener(listener);
        // The edit button shows only for layouts whose path ends in "xml".
        edit.setVisibility(kbd.definition.path.endsWith("xml") ? VISIBLE : GONE);
        box.addView(edit);
        Button reset = new Button(getContext());
        reset.setText(R.string.cand_reset);
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info dialog is closed before the yes/no question opens; CandViewResetTask
                // receives the answer.
                AlertDialogBuilder.current.dismiss();
                AlertDialogBuilder q = new AlertDialogBuilder(getContext());
                q.setAnchorView(CandView.this);
                q.setMessageAndButtons(getContext().getString(R.string.cand_reset) + "?", R.string.yes, R.string.no);
                q.setCallback(new CandViewResetTask(CandView.this));
                q.show(0, null);
            }
        });
        box.addView(reset);
        AlertDialogBuilder b = new AlertDialogBuilder(getContext());
        b.setAnchorView(this);
        b.show(0, box);
    }

    /** The calculator's indicator: its value alone in the bar, in the indicator colours. */
    void showCalcValue(String value) {
        // Updating with an empty list clears the row and closes the popup, so the value cell is
        // the only one.
        update(AppSettings.getKeyboardView(), new ArrayList<String>());
        row.addView(cell(value, AppSettings.acColorCalcIndBg, AppSettings.acColorCalcIndText));
    }

    /** Readies the bar for a calculator layout: calculator mode starts off until its key handler turns it on. */
    static void prepareCalc() {
        ServiceJbKbd.instance.keyHandler.reset();
    }

    /** The bar's font (pref pAcFont); without one, the default face at 18sp. */
    static FontSettings getFontSettings(Context ctx) {
        FontSettings fs = new FontSettings();
        if (!fs.loadFromPreference("pAcFont"))
            fs.textSize = (int) (18 * ctx.getResources().getDisplayMetrics().scaledDensity);
        return fs;
    }
}
