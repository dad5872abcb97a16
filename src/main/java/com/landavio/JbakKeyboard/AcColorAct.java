/*
 * Builds a settings screen for seventeen colors and saves them. onCreate fills a spinner with the
 * color type, then adds label rows and seventeen hex entry rows to ll, each taking its start value
 * from AppSettings after readPrefs. The public static fields et, ll and inst let other classes
 * reach the running screen and its views. On back press the modifyed flag decides the path:
 * unchanged values just close the screen, while changed ones either open a confirm dialog or go to
 * saveSettings. saveSettings writes each field under its preference key in slot order, or writes
 * only a layout type number for types 1 and 2.
 */
package com.landavio.JbakKeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.GlobDialog;
import com.landavio.ctrl.ThemeUtils;

public class AcColorAct extends Activity {
    /**
     * Holds the edit fields by slot number. saveSettings reads them in slot order, so each index
     * passed to addView in onCreate must match the key at that position there. Slots 9 and 10 are
     * shown second on screen but saved tenth and eleventh.
     */
    public static EditText[] et = null;
    public static LinearLayout ll = null;
    public static AcColorAct inst = null;
    
    /**
     * Cleared at the end of onCreate, once every field has its text; onBackPressed reads it to
     * choose between saving and a plain exit.
     */
    boolean modifyed = false;
    TextWatcher tw = new AcColorTextWatcher(this);
    
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase,AppSettings.language));
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(ThemeUtils.currentTheme);
        setTitle(R.string.ac_color_title);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accoloract);
        // Must be set here: the loop below, createLabel and addView all build their views with
        // inst as context.
        inst = this;
        ThemeUtils.applyWindowStyle(this, ThemeUtils.isDefaultTheme());
        // Closes a color picker still open from earlier, so it does not stay over the new screen.
        if(ColorPicker.instance!=null)
            ColorPicker.instance.dismiss();
        final Spinner sp = (Spinner)this.findViewById(R.id.accolact_spinner_type);
        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(this, R.array.ac_color_type, android.R.layout.simple_spinner_item );      
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(adapter); 
        sp.setOnItemSelectedListener(spinnerListener);
        // The spinner position is the stored type number; saveSettings treats 1 and 2 as layout
        // types and every other value as custom colors.
        sp.setSelection(AppSettings.acColorType);
        ll = (LinearLayout)findViewById(R.id.accolact_ll);
        // Seventeen slots, 0 to 16; saveSettings skips the color keys unless the array has exactly
        // this length.
        et = new EditText[17];
        for (int i = 0; i < et.length; i++) {
            et[i] = new EditText(inst);
        }
        // Empties the container first so the rows added below are not appended after any existing
        // children.
        if (ll.getChildCount() > 0) {
            ll.removeAllViews();
        }
        TextView tv = new TextView(inst);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(llp);
        float textSize = 15f;
        tv.setTextSize(textSize);
        tv.setPadding(5, 2, 5, 2);
        tv.setTextColor(Color.GREEN);
        tv.setText(R.string.pc2act_color_desc);
        ll.addView(tv);
        tv = new TextView(inst);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(llp);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(textSize);
        tv.setText("---");
        ll.addView(tv);
        SharedPreferences shared = AppSettings.getPreferences(this);
        // Reloads AppSettings from storage so the start values passed to addView match what is
        // saved.
        AppSettings.readPrefs(shared);
        // Цвет фона за клавишами
        tv = createLabel(R.string.ac_color_mainback,true);
        ll.addView(tv);
        // A name resource of 0 adds no sub-label, so the main background row sits directly under
        // its heading. The last argument is only shown in the hint.
        addView(0, 0, AppSettings.acColorMainBg, 0);
        tv = createLabel(R.string.ac_color_word,true);
        ll.addView(tv);   
        addView(9, R.string.ac_color_back, AppSettings.acColorWordBg, 0xFFF6FFFF);
        addView(10, R.string.ac_color_text, AppSettings.acColorWordText, 0xFF000000);
        // Код клавиши
        tv = createLabel(R.string.ac_color_keycode,true);
        ll.addView(tv);
        addView(1, R.string.ac_color_back, AppSettings.acColorKeycodeBg, 0xFF00FF00);
        addView(2, R.string.ac_color_text, AppSettings.acColorKeycodeText, 0xFF000000);
        tv = createLabel(R.string.set_counter,true);
        ll.addView(tv);
        addView(3, R.string.ac_color_back, AppSettings.acColorCounterBg, 0xFFFF0000);
        addView(4, R.string.ac_color_text, AppSettings.acColorCounterText, 0xFF000000);
       tv = createLabel(R.string.ac_color_forcibly,true);
    ll.addView(tv);
        addView(5 , R.string.ac_color_back, AppSettings.acColorForciblyBg, 0xFF00FFFF);
        addView(6 , R.string.ac_color_text, AppSettings.acColorForciblyText, 0xFF000000);
       
        // Добавление в словарь
        tv = createLabel(R.string.ac_color_addvocab,true);
        ll.addView(tv);
        addView(7, R.string.ac_color_back, AppSettings.acColorAddVocabBg, 0xFFF7C5B4);
        addView(8, R.string.ac_color_text, AppSettings.acColorAddVocabText, 0xFF000000);
        // Стрелка вниз
        tv = createLabel(R.string.ac_color_arrowdown,true);
        ll.addView(tv);
        addView(11, R.string.ac_color_back, AppSettings.acColorArrowDownBg, 0xFFF7C5B4);
        addView(12, R.string.ac_color_text, AppSettings.acColorArrowDownText, 0xFF000000);
        tv = createLabel(R.string.ac_color_calcmenu,true);
        ll.addView(tv);   
        addView(13, R.string.ac_color_back, AppSettings.acColorCalcMenuBg, 0xFF0000FF);
        addView(14, R.string.ac_color_text, AppSettings.acColorCalcMenuText, 0xFFFFFFFF);
        tv = createLabel(R.string.ac_color_calcind,true);
        ll.addView(tv);   
        addView(15, R.string.ac_color_back, AppSettings.acColorCalcIndBg, 0xFF000000);
        addView(16, R.string.ac_color_text, AppSettings.acColorCalcIndText, 0xFF00FF00);
        modifyed = false;
        // Clears keyboard state after the screen is built, as ClipbrdSyncAct also does.
        KeyboardState.statusCount = 0;
        KeyboardState.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    };
    @Override
    public void onResume() {
        super.onResume();
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
    };

    @Override
    public void onBackPressed() {
        // Back first closes a global dialog, then a color picker, and only when neither is showing
        // does it leave the screen.
        if(GlobDialog.isShown)
            GlobDialog.activity.finish();  
        else if(ColorPicker.instance!=null)
            ColorPicker.instance.dismiss();
        else {
            if(modifyed) {
               // The confirm dialog is used only for custom colors (type 0) when the screen was
               // not opened from settings. In every other case the values are saved at once and a
               // toast confirms it.
               if(!AppSettings.fromSettings&&AppSettings.acColorType==0) {
                   AlertDialogBuilder dlg = new AlertDialogBuilder(AppSettings.getDialogContext());
                   dlg.setMessage(R.string.data_changed);
                   dlg.setCallback(new ColorDialogCallback(this, dlg));
                   dlg.show(0, null);
                   AppSettings.showKeyboard();
               }
               else {
                   saveSettings();
                   AppSettings.showToast(inst, R.string.settings_saved);
                   this.finish();
               }
            }
            else
                super.onBackPressed();
            // Runs at the end of every branch in this else, including right after the dialog is
            // shown and after super.onBackPressed, and is followed by clearing the busy flag.
            this.finish();
            AppSettings.setBusy(false);
        }
    }
    
    public final void saveSettings() {
        SharedPreferences sh = AppSettings.getPreferences(inst);
        Editor edit = sh.edit();
        // The index goes up by one on each call, so call order alone links fields to keys. For
        // example, the tenth call has i = 9 and writes "ac_color_word_bg" from et[9], the field
        // that onCreate put under the word heading.
        byte i = 0;
        switch(AppSettings.acColorType) {
            case 1: {
                edit.putInt("ac_col_type_layout", 1);
            } break;
            case 2: {
                edit.putInt("ac_col_type_layout", 2);
            } break;
            default: {
                // If the array is missing or the wrong size, no key is written, but commit below
                // still runs.
                if(et == null || et.length != 17)
                    break;
                edit.putInt("ac_col_type_layout", 0);
                i = 0;
                saveColorPref(edit, "ac_color_main_bg", i++, 0);
                saveColorPref(edit, "ac_color_keycode_bg", i++, Color.GREEN);
                saveColorPref(edit, "ac_color_keycode_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_counter_bg", i++, Color.RED);
                saveColorPref(edit, "ac_color_counter_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_forcibly_bg", i++, Color.CYAN);
                saveColorPref(edit, "ac_color_forcibly_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_addvocab_bg", i++, 0xfff7c5b4);
                saveColorPref(edit, "ac_color_addvocab_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_word_bg", i++, 0xfff6ffff);
                saveColorPref(edit, "ac_color_word_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_arrowdown_bg", i++, 0xfff7c5b4);
                saveColorPref(edit, "ac_color_arrowdown_t", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_calcmenu_bg", i++, Color.BLUE);
                saveColorPref(edit, "ac_color_calcmenu_t", i++, Color.WHITE);
                saveColorPref(edit, "ac_color_calcind_bg", i++, Color.BLACK);
                saveColorPref(edit, "ac_color_calcind_t", i++, Color.GREEN);   
            }
        }
        edit.commit();
    }
    /**
     * Parses the trimmed field text in base 16 with parseIntSafe. On -1 it puts the formatted
     * default back into the field and stores that. Otherwise it stores the trimmed text as typed,
     * as a string rather than an int.
     */
    private void saveColorPref(Editor ed, String name, int i, int def_color) {
        Eto = et[i].getEditableText().toString().trim();
        EintTo = AppSettings.parseIntSafe(Eto, 16);
        if(EintTo == -1) {
            Eto = String.format("", def_color);
            et[i].setText(Eto);
        }
        ed.putString(name, Eto);
    }
    /**
     * Scratch values shared by successive saveColorPref calls; they only hold the last field
     * handled.
     */
    String Eto = null;
    int EintTo = 0;
    /**
     * Adds an optional sub-label, then a RelativeLayout row whose id is the slot number. The row
     * holds a right-aligned button and the slot's edit field placed left of it. For id 3 the field
     * gets id 107 and the button 108. Across slots 0 to 16 the fields use odd ids 101 to 133 and
     * the buttons even ids 102 to 134, so no two ids clash.
     */
    private void addView(int id, int name_resource, int def_color, int def_color_2) {
        TextView tv;
        LinearLayout.LayoutParams llp;
        if(name_resource != 0)  {
            tv = createLabel(name_resource,false);
            ll.addView(tv);
        }
        tv = new TextView(inst);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(llp);
        tv.setText(R.string.ac_color_back);
        RelativeLayout rl = new RelativeLayout(inst);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        rl.setId(id);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.setMargins(2, 2, 2, 2);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        Button b = new Button(inst);
        b.setText(R.string.selection);
        b.setId(100 + ((id << 1) + 2));
        b.setOnClickListener(clickListener);
        b.setLayoutParams(rllp);
        rl.addView(b);
        rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF needs the button's id, which was set before this rule was added.
        rllp.addRule(RelativeLayout.LEFT_OF, b.getId());    
        et[id].setTextSize(18);
        et[id].setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only hex digits, '#' and 'x' can be typed.
        et[id].setKeyListener(DigitsKeyListener.getInstance("#x0123456789abcdefABCDEF"));
        et[id].setId(100 + ((id << 1) + 1));
        et[id].setOnKeyListener(keyListener);
        et[id].setLayoutParams(rllp);
        // The watcher is attached before setText, so the start value also passes through it.
        et[id].addTextChangedListener(tw);
        et[id].setText(String.format("", def_color));
        et[id].setHint(inst.getString(R.string.by_def) + ": " + String.format("", def_color_2));
        rl.addView(et[id]);
        ll.addView(rl);
    }
    
    /**
     * Static, but it builds views with inst, so it works only after onCreate has set inst. Bold
     * labels grow from 15 to 20 and use a bold face.
     */
    private static TextView createLabel(int id, boolean bold) {
        TextView tv = new TextView(inst);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(llp);
        float textSize = 15f;
        tv.setTextSize(textSize);
        if(bold) {
            textSize = 20f;
            tv.setTextSize(textSize);
            tv.setTypeface(null, Typeface.BOLD);
        }
        if(id == R.string.ac_color_forcibly) {
            String str = inst.getString(id);
            tv.setText(str + "");
        }
        else
            tv.setText(id);
        return tv;
    }
    
    /**
     * Built during field initialization, before onCreate, with this activity as argument.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new SpinnerSelectListener(this);
    View.OnKeyListener keyListener = new CtrlASelectListener(this);
    
    View.OnClickListener clickListener = new ColorButtonListener(this);
    
    View.OnKeyListener ckl = new CtrlASelectListener(this);
}
