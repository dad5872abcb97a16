/*
 * Feeds the font viewer's grid with one TextView per Unicode code point and builds the detail
 * dialog for a long-pressed cell. Each cell stores its code point as its view id, which the shared
 * listeners and the dialog read back. Styling, selection, theme, favorites and quick-view mode
 * come from static state on FontViewerAct, so changes there show on the next bind or dialog. The
 * dialog has a quick-view form with only the glyph and a full form with copy, case switch, Unicode
 * area, favorite and number rows.
 */
package com.landavio.tools;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.R;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

final class CharGridAdapter
        extends ArrayAdapter {
    Context context = null;

    DialogCallback callback;
    /**
     * One listener of each kind is shared by every cell, and each tells cells apart by the view
     * passed in.
     */
    View.OnClickListener clickListener = new CharClickListener(this);
    View.OnLongClickListener longClickListener = new CharLongClickListener(this);
    View.OnTouchListener touchListener = new CharTouchListener(this);

    /**
     * Rebuilt for each cell in createInfoRow, so no two views share one params object.
     */
    LinearLayout.LayoutParams cellParams = null;

    public CharGridAdapter(Context context, DialogCallback callback) {
        super(context, 0);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final int getCount() {
        // Positions 0 to 1114111 are exactly the values Character.toChars accepts, so each
        // position maps to one code point.
        return 1114112;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is one this adapter made earlier, so it is a TextView and gets restyled
        // in place.
        return convertView != null ? bindCell(position, (TextView) convertView) : bindCell(position, null);
    }

    private View bindCell(int i, TextView view) {
        if (view == null) {
            view = new TextView(FontViewerAct.instance);
        }
        if (FontViewerAct.fileTypeface != null) {
            view.setTypeface(FontViewerAct.fileTypeface);
        }
        // Both sides of & are evaluated, and a negative selectedCodePoint matches no cell. Every
        // branch sets both colors, so a recycled cell does not keep the highlight of its old
        // position.
        if (((FontViewerAct.selectedCodePoint >= 0)
                & (FontViewerAct.selectedCodePoint == i))) {
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
        } else if (FontViewerAct.theme == ThemeUtils.defaultTheme) {
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.WHITE);
        }
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(5, 5, 5, 5);
        view.setTextSize(30.0F);
        // Above 0xFFFF, Character.toChars gives a surrogate pair: position 128512 yields two chars
        // shown as one glyph.
        view.setText(new String(Character.toChars(i)));
        // The id carries the code point to showCharDialog, findAreaIndex and the listeners.
        view.setId(i);

        view.setOnClickListener(this.clickListener);
        view.setOnLongClickListener(this.longClickListener);
        view.setOnTouchListener(this.touchListener);
        return view;
    }

    /**
     * Called by the long-click listener with the pressed cell, and reads both the glyph and the
     * code point (the view id) from that cell.
     */
    public final void showCharDialog(View anchorView) {
        FontViewerAct activity = FontViewerAct.instance;
        String title = activity.getString(R.string.fv_bigview_insystem);
        // The padding spaces give the glyph room in the big views, and CopyClickListener and the
        // favorite check strip them again.
        String text = " " + ((TextView) anchorView).getText() + " ";
        final LinearLayout view = (LinearLayout) ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.fv_big_view_char, null);
        LinearLayout bigview = (LinearLayout) view.findViewById(R.id.fvbig_ll_big);

        FontViewerAct.setupBigView(bigview);
        TextView insystem = (TextView) view.findViewById(R.id.fvbig_insystem);
        insystem.setText(" " + text);
        // With a font file loaded, the glyph is shown twice, in the system font and in the file's
        // font, and the title names both.
        if (FontViewerAct.fileTypeface != null) {
            TextView infile = (TextView) view.findViewById(R.id.fvbig_infile);
            infile.setTypeface(FontViewerAct.fileTypeface);
            infile.setText(" " + text);
            infile.setVisibility(View.VISIBLE);
            title = title + " / " + activity.getString(R.string.fv_bigview_infile);
            ((TextView) view.findViewById(R.id.fvbig_separator)).setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.fvbig_tv_name)).setText(title + ":");
        int id = ((TextView) anchorView).getId();
        DialogHelper.setThemeOverride(FontViewerAct.theme);
        // Quick view shows only the glyph and passes no buttons or callback, and CharTouchListener
        // closes it when the finger lifts.
        if (FontViewerAct.quickView) {
            view.findViewById(R.id.fvbig_ll_unicode_area).setVisibility(View.GONE);
            TextView decText = (TextView) view.findViewById(R.id.fvbig_hex);
            decText.setText(String.format("", id).toUpperCase());
            DialogHelper.showViewDialog(context, view, null, null, null, null);
        }
        else {
            view.findViewById(R.id.fvbig_ll_unicode_area).setVisibility(View.VISIBLE);
            Button btCopy = (Button) view.findViewById(R.id.fvbig_btn_copy);
            btCopy.setVisibility(View.VISIBLE);
            btCopy.setOnClickListener(new CopyClickListener(this, text));
            TextView view_title = (TextView) view.findViewById(R.id.fvbig_area_unicode_title);
            view_title.setText(activity.getString(R.string.fv_bigview_unicode_area) + ":");
            TextView txUnicodeCopy = (TextView) view.findViewById(R.id.fvbig_area_unicode_copy);
            txUnicodeCopy.setOnClickListener(FontViewerAct.instance.areaClickListener);
            ViewStyler.setIcon(txUnicodeCopy, new char[]{});
            FontViewerAct.instance.areaName = null;
            if (ViewStyler.typeface != null) {
                TextView v = (TextView) view.findViewById(R.id.fvbig_symbol_cases);
                v.setTypeface(ViewStyler.typeface);
                // str holds the character in the other letter case, if there is one
                String str = "";
                String caseText;
                // A character equal to its lowercase form takes the first branch, which also
                // catches digits and symbols. " a " gives str "A" and caseText " a A", and "5"
                // gives "5". A character changed by both mappings, such as a titlecase letter,
                // leaves str empty.
                if (text.compareTo(text.toLowerCase()) == 0) {
                    str = text.toUpperCase().trim();
                    String str2 = text + "";
                    caseText = str2 + str;
                } else if (text.compareTo(text.toUpperCase()) == 0) {
                    str = text.toLowerCase().trim();
                    String str2 = text + "";
                    caseText = str2 + str;
                } else {
                    caseText = text + " = " + text;
                }
                v.setText(activity.getString(R.string.fv_bigview_char_case) + ": " + caseText);
                TextView btGoCase = (TextView) view.findViewById(R.id.fvbig_btn_go_cases);
                ViewStyler.setIcon(btGoCase, new char[]{});
                // An empty str makes the jump button do nothing.
                btGoCase.setOnClickListener(new GoToCaseClickListener(this, str));
                btGoCase.setVisibility(View.VISIBLE);
            } else {
                ((TextView) view.findViewById(R.id.fvbig_btn_go_cases)).setVisibility(View.GONE);
            }
            TextView areaView = (TextView) view.findViewById(R.id.fvbig_area_unicode);
            // Negative when the code point is in no known area, and the area view then stays as
            // inflated.
            int r = activity.findAreaIndex(((TextView) anchorView).getId());
            if (r >= 0) {
                areaView.setOnClickListener(activity.areaClickListener);
                FontViewerAct.instance.areaName = "" + FontViewerAct.areas.get(r).label;
                FontViewerAct.showArea(areaView, r);
                areaView.setVisibility(View.VISIBLE);
            }
            TextView insert_text_shortcut_tv = (TextView) view.findViewById(R.id.fvbig_tv_favorite);
            insert_text_shortcut_tv.setVisibility(View.VISIBLE);
            boolean text_entered = false;
            // A trimmed match against any favorite blanks the label and leaves it without a
            // listener, so the character cannot be added twice.
            if (FontViewerAct.favorites.size() > 0) {

                for (int i = 0; i < FontViewerAct.favorites.size(); i++) {
                    if (text.trim().compareTo(FontViewerAct.favorites.get(i)) == 0) {
                        text_entered = true;
                        insert_text_shortcut_tv.setText("");
                        break;
                    }
                }
            }
            if (!text_entered) {
                insert_text_shortcut_tv.setOnClickListener(new FavoriteClickListener(this, text));
            }
            ((TextView) view.findViewById(R.id.fvbig_hex)).setVisibility(View.GONE);
            LinearLayout lv = (LinearLayout) view.findViewById(R.id.fvbig_ll_big_copy);
            // The frame is chosen by whether the viewer's theme differs from the effective app
            // theme.
            if (FontViewerAct.theme != ThemeUtils.getEffectiveTheme()) {
                lv.setBackgroundResource(R.drawable.back_frame_white);
            } else {
                lv.setBackgroundResource(R.drawable.back_frame_black);
            }
            lv.setVisibility(View.VISIBLE);
            // Rows are added as dec, hex, Unicode, html, and tapping a value copies it. For id 65
            // the dec row shows "65" and the html row "&#65;".
            lv.addView(createInfoRow("dec:", Color.GRAY, Color.BLACK, String.valueOf(id)));
            lv.addView(createInfoRow("hex:", Color.CYAN, Color.BLACK, String.format("", id).toUpperCase()));
            lv.addView(createInfoRow("Unicode:", Color.BLUE, Color.WHITE, "" + String.format("", id).toUpperCase()));
            lv.addView(createInfoRow("html:", Color.RED, Color.WHITE, "&#" + id + ";"));
            DialogHelper.showViewDialog(context, view, activity.getString(R.string.mm_close), null, null, new CharDialogCloseCallback(this));
        }


    }

    /**
     * Builds one label/value row, where width 0 with weight 1 splits the row evenly between both
     * cells. A color argument of 0 (fully transparent) keeps the TextView's default instead.
     */
    private LinearLayout createInfoRow(String label, int bgColor, int textColor, String value) {
        LinearLayout row = new LinearLayout(FontViewerAct.instance);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, 2, 0, 2);

        cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.weight = 1.0F;
        cellParams.leftMargin = 10;

        TextView labelView = new TextView(FontViewerAct.instance);
        labelView.setLayoutParams(cellParams);
        labelView.setGravity(Gravity.LEFT);
        labelView.setTextSize(20.0F);
        labelView.setText(label);
        row.addView(labelView);

        cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.weight = 1.0F;

        TextView valueView = new TextView(FontViewerAct.instance);
        valueView.setLayoutParams(cellParams);
        valueView.setGravity(Gravity.LEFT);
        valueView.setPadding(5, 2, 5, 2);
        valueView.setTextSize(20.0F);
        if (bgColor != 0) {
            valueView.setBackgroundColor(bgColor);
        }
        if (textColor != 0) {
            valueView.setTextColor(textColor);
        }

        valueView.setOnClickListener(new TextShareClickListener(this));
        valueView.setText(value);
        row.addView(valueView);

        return row;
    }
}
