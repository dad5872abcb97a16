/*
 * Runs a character browser: onCreate wires the grid, the code field and the tool buttons to
 * listeners that lead back to goToCode, showFontDialog and onClick. buildAreas fills the static
 * block tables once per process, and findAreaIndex, showArea and setAreaButtonText read them
 * afterwards. Many views and values are static, shared with the listener classes through instance,
 * typedText, hexInput and grid. Grid positions equal code points, so goToCode selects a character
 * by its code.
 */
package com.landavio.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.DialogCallback;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

import java.util.ArrayList;

/**
 * The font viewer: every code point in a grid. A tap types the character into the viewer's text, a
 * long press shows its details; the text can be sent to the input field through the keyboard, also
 * in a styled form, and a range of characters can be saved to a file.
 */
public class FontViewerAct extends Activity implements View.OnClickListener {
    /**
     * The live viewer, read by static helpers such as setAreaButtonText; set in onCreate and
     * cleared only by its own onDestroy.
     */
    public static FontViewerAct instance = null;
    static int theme = ThemeUtils.defaultTheme;
    /** The last code point looked up, and the one the grid marks (-1 = none). */
    static int codePoint = 0;
    static int selectedCodePoint = -1;
    /** Where RangeWriteTask wrote the range last. */
    static String savedFilePath = null;
    /** The font of a font file, shown next to the system font; null shows the system font only. */
    static Typeface fileTypeface = null;
    static String lastChar = null;
    static EditText typedText = null;
    static ArrayList<String> history = new ArrayList<String>();
    static ArrayList<String> recentChars = new ArrayList<String>();
    static ArrayList<String> favorites = new ArrayList<String>();
    static String inputText = null;
    static GridView grid = null;
    /** Shows the code of the selected character; a hex code typed here goes to it. */
    static EditText hexInput = null;
    /** A long press shows only the code, and lifting the finger closes it. */
    static boolean quickView = false;
    /** The Unicode blocks in code order, each running up to the next one's start. */
    static ArrayList<CodeRangeEntry> areas = null;
    static String[] areaLabels = null;

    CharGridAdapter adapter = null;
    /**
     * Click handler for the big view's Unicode area labels; it is this activity, so those clicks
     * end in onClick.
     */
    View.OnClickListener areaClickListener = this;
    String areaName = null;
    /** "HEX Name" of each area, e.g. "0400 Cyrillic". */
    String[] unicodeAreas = null;
    TextView previewText = null;
    String previewString = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        // The theme must be applied before super.onCreate and setContentView, or the inflated
        // views would keep the manifest theme.
        theme = ThemeUtils.getEffectiveTheme();
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_viewer);
        if (ViewStyler.instance == null)
            new ViewStyler(this);
        quickView = AppSettings.getPreferences(this).getBoolean("fv_quick_view", false);
        // Builds the block table only if this process has none yet; unicodeAreas then shares the
        // same label array rather than a copy.
        buildAreas();
        unicodeAreas = areaLabels;
        typedText = (EditText) findViewById(R.id.fv_et_text);
        hexInput = (EditText) findViewById(R.id.fv_et_code);
        hexInput.setOnEditorActionListener(new CodePointEditorActionListener(this, new CodeInputCallback(this)));
        grid = (GridView) findViewById(R.id.fv_grid);
        adapter = new CharGridAdapter(this, new FontViewerCallback(this));
        grid.setAdapter(adapter);
        View setting = findViewById(R.id.fv_lltools_setting);
        setting.setOnLongClickListener(new FontViewerLongClickListener(this));
        setting.setOnClickListener(this);
        setting.setSelected(quickView);
        findViewById(R.id.fv_btn_goto).setOnClickListener(this);
        findViewById(R.id.fv_btn_text).setOnClickListener(this);
        findViewById(R.id.fv_btn_save_range).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity that still owns the statics clears them; a newer viewer that has
        // already replaced instance keeps its views.
        if (instance == this) {
            instance = null;
            grid = null;
            typedText = null;
            hexInput = null;
        }
    }

    /** Lists the Unicode blocks once, from the blocks Java knows. */
    static void buildAreas() {
        // Runs once per process: areas is assigned last, after the labels, so a filled areas means
        // both arrays are ready.
        if (areas != null)
            return;
        ArrayList<CodeRangeEntry> list = new ArrayList<CodeRangeEntry>();
        ArrayList<String> labels = new ArrayList<String>();
        Character.UnicodeBlock last = null;
        // Walks every code point up to Character.MAX_CODE_POINT, so the first call makes over a
        // million block lookups; blocks come out in ascending order, which findAreaIndex needs.
        for (int cp = 0; cp <= Character.MAX_CODE_POINT; cp++) {
            Character.UnicodeBlock b = Character.UnicodeBlock.of(cp);
            // Unassigned code points (null) and further points of the same block are skipped, so
            // each block adds one entry at its first code point.
            if (b == null || b == last)
                continue;
            last = b;
            String name = b.toString().replace('_', ' ').toLowerCase();
            // Turns the block's constant name into a label, e.g. BASIC_LATIN becomes "basic latin"
            // and then "Basic latin".
            name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            if (!list.isEmpty())
                list.get(list.size() - 1).end = cp - 1;
            list.add(new CodeRangeEntry(name, cp, list.size()));
            // E.g. start 0x400 gives "0400 " followed by the name; %04X pads to at least four hex
            // digits.
            labels.add(String.format("%04X ", cp) + name);
        }
        areaLabels = labels.toArray(new String[0]);
        areas = list;
    }

    /** Index of the area holding the code: the last one starting at or below it. */
    int findAreaIndex(int code) {
        // Binary search over the ascending starts, keeping the last mid whose start is not above
        // code; found stays -1 if code is below the first start.
        int lo = 0, hi = areas.size() - 1, found = -1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            // E.g. starts 0, 0x80, 0x100 and code 0x90: mid 1 fits, found=1, lo=2; mid 2 is too
            // high, hi=1; the loop ends and returns 1.
            if (areas.get(mid).start <= code) {
                found = mid;
                lo = mid + 1;
            } else
                hi = mid - 1;
        }
        return found;
    }

    static void setAreaButtonText(Button button, int index) {
        // Reads the live instance's labels, so it needs an open viewer; an index outside them,
        // such as -1 from findAreaIndex, leaves the button's text as it was.
        if (index >= 0 && index < instance.unicodeAreas.length)
            button.setText(instance.unicodeAreas[index]);
    }

    /** Frames the big character in the theme's colours. */
    static void setupBigView(LinearLayout bigView) {
        // Default theme ids get the black frame, every other theme the white one.
        bigView.setBackgroundResource(ThemeUtils.isDefaultThemeId(theme) ? R.drawable.back_frame_black : R.drawable.back_frame_white);
    }

    static void showArea(TextView view, int index) {
        CodeRangeEntry e = areas.get(index);
        // E.g. start 0x400 and end 0x4FF give "0400-04FF " followed by the entry's label.
        view.setText(String.format("%04X-%04X ", e.start, e.end) + e.label);
    }

    /** Bases of the Mathematical Alphanumeric Symbols without holes: A, a, 0 (0 = no digits). */
    static final int[][] STYLE_BASES = {
            {0x1D400, 0x1D41A, 0x1D7CE}, {0x1D468, 0x1D482, 0x1D7CE}, {0x1D4D0, 0x1D4EA, 0x1D7CE},
            {0x1D56C, 0x1D586, 0x1D7CE}, {0x1D5A0, 0x1D5BA, 0x1D7E2}, {0x1D5D4, 0x1D5EE, 0x1D7EC},
            {0x1D608, 0x1D622, 0x1D7E2}, {0x1D63C, 0x1D656, 0x1D7EC}, {0x1D670, 0x1D68A, 0x1D7F6},
            {0xFF21, 0xFF41, 0xFF10}, {0x24B6, 0x24D0, 0}};

    /** The text with its Latin letters and digits in style pos of R.array.fv_font_styles (0 = as is). */
    String formatPreview(String value, int pos) {
        // Null text, style 0 and any pos past the table's 11 rows return the text unchanged;
        // otherwise row pos - 1 is used.
        if (value == null || pos <= 0 || pos > STYLE_BASES.length)
            return value;
        int[] base = STYLE_BASES[pos - 1];
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Letters are offset from the row's bases, e.g. row {0x1D400, 0x1D41A, ...} maps 'C'
            // to 0x1D402 and 'c' to 0x1D41C; a row whose digit base is 0 sends '1'..'9' to 0x2460
            // + (c - '1') and '0' to 0x24EA; all other UTF-16 units are copied unchanged.
            if (c >= 'A' && c <= 'Z')
                sb.appendCodePoint(base[0] + c - 'A');
            else if (c >= 'a' && c <= 'z')
                sb.appendCodePoint(base[1] + c - 'a');
            else if (c >= '0' && c <= '9' && base[2] != 0)
                sb.appendCodePoint(base[2] + c - '0');
            else if (c >= '1' && c <= '9')
                sb.appendCodePoint(0x2460 + c - '1');
            else if (c == '0' && base[2] == 0)
                sb.appendCodePoint(0x24EA);
            else
                sb.append(c);
        }
        return sb.toString();
    }

    /** Goes to a code point in the grid; a code past the grid's last is refused. */
    boolean goToCode(int code) {
        // The limit comes from the adapter's count, so any code the grid has no cell for, negative
        // ones included, gets the refusal toast and false.
        if (code < 0 || code >= adapter.getCount()) {
            Toast.makeText(this, R.string.fv_code_refused, Toast.LENGTH_SHORT).show();
            return false;
        }
        codePoint = code;
        selectedCodePoint = code;
        grid.requestFocus();
        grid.setSelection(code);
        return true;
    }

    /**
     * Inflates the shared edit dialog with its help hidden and the field prefilled; callers then
     * hide or label its three extra buttons.
     */
    private View editDialogView(int title, String text) {
        View view = getLayoutInflater().inflate(R.layout.dialog_edit, null);
        ((TextView) view.findViewById(R.id.eadw_title)).setText(title);
        view.findViewById(R.id.eadw_help).setVisibility(View.GONE);
        ((EditText) view.findViewById(R.id.eadw_edit)).setText(text);
        return view;
    }

    /** The styled-text dialog: a style list and the preview that "send" puts into the input field. */
    void showFontDialog(String text) {
        LinearLayout view = new LinearLayout(this);
        view.setOrientation(LinearLayout.VERTICAL);
        Spinner styles = new Spinner(this);
        int layId = ThemeUtils.isDefaultThemeId(theme) ? R.layout.tpl_instr_list_dark : R.layout.tpl_instr_list_light;
        ArrayAdapter<String> sa = new ArrayAdapter<String>(this, layId, getResources().getStringArray(R.array.fv_font_styles));
        sa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styles.setAdapter(sa);
        previewText = new TextView(this);
        previewText.setTextSize(24.0F);
        previewString = text;
        previewText.setText(text);
        view.addView(styles);
        view.addView(previewText);
        styles.setOnItemSelectedListener(new FontItemSelectedListener(this, text));
        DialogHelper.setThemeOverride(theme);
        DialogHelper.showViewDialog(this, view, getString(R.string.fv_send), getString(R.string.cancel), null, new SaveFontCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fv_lltools_setting:
                // Flips quick view and saves it with apply, which writes in the background, unlike
                // the commit used by the reset callback.
                quickView = !quickView;
                v.setSelected(quickView);
                AppSettings.getPreferences(this).edit().putBoolean("fv_quick_view", quickView).apply();
                break;
            case R.id.fv_btn_goto: {
                View view = editDialogView(R.string.fv_goto_desc, "");
                view.findViewById(R.id.eadw_plus_btn_button).setVisibility(View.GONE);
                view.findViewById(R.id.eadw_plus_tpl_button).setVisibility(View.GONE);
                view.findViewById(R.id.eadw_plus_btn_font).setVisibility(View.GONE);
                EditText edit = (EditText) view.findViewById(R.id.eadw_edit);
                edit.setSingleLine();
                edit.setImeOptions(EditorInfo.IME_ACTION_GO);
                // One callback serves both the dialog's buttons and the keyboard's Go key on the
                // single-line field.
                CodePointInputCallback callback = new CodePointInputCallback(this, edit);
                edit.setOnEditorActionListener(new CodePointEditorActionListener(this, callback));
                DialogHelper.setThemeOverride(theme);
                DialogHelper.showViewDialog(this, view, getString(R.string.cancel), getString(R.string.ok), null, callback);
                break;
            }
            case R.id.fv_btn_text: {
                // Starts from the viewer's typed text and gives the three extra buttons send,
                // templates and font labels, all handled by one listener.
                View view = editDialogView(R.string.fv_text_desc, typedText.getText().toString());
                EditText edit = (EditText) view.findViewById(R.id.eadw_edit);
                FontViewerButtonListener listener = new FontViewerButtonListener(this, edit);
                int[] ids = {R.id.eadw_plus_btn_button, R.id.eadw_plus_tpl_button, R.id.eadw_plus_btn_font};
                int[] labels = {R.string.fv_send, R.string.fv_templates, R.string.fv_font};
                for (int i = 0; i < ids.length; i++) {
                    Button b = (Button) view.findViewById(ids[i]);
                    b.setText(labels[i]);
                    b.setOnClickListener(listener);
                }
                DialogHelper.setThemeOverride(theme);
                DialogHelper.showViewDialog(this, view, null, getString(R.string.mm_close), null, new FontViewerCallback(this));
                break;
            }
            case R.id.fv_btn_save_range:
                new SaveCharsRangeDialog(this, this);
                break;
            // The big view's area labels reach here through areaClickListener; nothing is copied
            // until areaName has been set.
            case R.id.fvbig_area_unicode_copy:
            case R.id.fvbig_area_unicode:
                if (areaName != null)
                    AppSettings.copyToClipboard(this, areaName, true);
                break;
            default:
                break;
        }
    }

    /** Goes to the hex code typed into hexInput ("U+" may lead it). */
    static final class CodeInputCallback extends DialogCallback {
        final FontViewerAct activity;

        CodeInputCallback(FontViewerAct act) { activity = act; }

        @Override
        public int invoke(Object o, Object p) {
            // Reads the static hexInput, not the arguments, so it needs an open viewer; trimming
            // first lets " U+0416" still match.
            String s = hexInput.getText().toString().trim();
            // The prefix test ignores case, e.g. "u+0416" becomes "0416", which parses as 0x416 =
            // 1046.
            if (s.toUpperCase().startsWith("U+"))
                s = s.substring(2);
            try {
                // Parsed codes out of the grid's range, negative ones included, are refused by
                // goToCode; text that is not hex, or is empty, gets the same toast here.
                activity.goToCode(Integer.parseInt(s, 16));
            } catch (NumberFormatException e) {
                Toast.makeText(activity, R.string.fv_code_refused, Toast.LENGTH_SHORT).show();
            }
            return 0;
        }
    }
}
