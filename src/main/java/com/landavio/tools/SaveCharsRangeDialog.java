/*
 * Builds and shows a dialog for choosing the start and end of a character range. Each end is given
 * as a numeric code (decimal or hex), a typed symbol or a Unicode area, and the dialog also holds
 * naming, separator, count and auto-open size options. The constructor loads save_chars_range.ini
 * into the package-private fields, then buildView inflates the layout, fills every control from
 * those fields and attaches helper listeners that hold this instance. Those fields are the shared
 * state: the listeners and the button handler read and write them directly. showInputMode switches
 * one side's input between modes, and two static helpers convert number bases and resolve Unicode
 * area start codes.
 */
package com.landavio.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.landavio.Dialog.AnimationFactory;
import com.landavio.Dialog.DialogHelper;
import com.landavio.JbakKeyboard.AppSettings;
import com.landavio.JbakKeyboard.BackgroundTask;
import com.landavio.JbakKeyboard.R;
import com.landavio.ctrl.PrefStore;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

/**
 * Диалог сохранения диапазона символов.
 */
public final class SaveCharsRangeDialog
{
    /**
     * Type codes for a range end. Their values 0, 1 and 2 are also the item positions of the type
     * spinners built from the states array, so a stored type can be passed straight to
     * setSelection.
     */
    public static final int MODE_CODE=0;
    public static final int MODE_SYMBOL=1;
    public static final int MODE_UNICODEAREA=2;

    /**
     * Positions of the separator spinner entries built in buildView. C_NO and FV_SPACE also serve
     * in this class as the 0/1 values of on/off flags such as saveSetting, fromCodeHex, toCodeHex
     * and contentFlag.
     */
    public static final int C_NO=0;
    public static final int FV_SPACE=1;
    public static final int C_TAB=2;
    public static final int TAB_SPACE=3;
    public static final int TAB_TAB=4;

    /**
     * Values of contentFlag; the content checkbox starts checked only when contentFlag equals
     * C_FULL.
     */
    public static final int C_STANDART=0;
    public static final int C_FULL=1;

    /**
     * Если saveSetting==1, то восстанавливаются значения из конфига
     */
    int saveSetting;

    /**
     * Параментры из конфиг-файла
     */
    int fromType,toType;
    /**
     * Last text typed in code mode for each end, put back into the field whenever that side
     * switches to code mode.
     */
    String fromCode,toCode;
    /**
     * 1 means the code field takes hex and 0 means decimal. showInputMode picks the key listener
     * from this value, and any other value leaves the listener unchanged.
     */
    int fromCodeHex,toCodeHex;
    /**
     * Last text typed in symbol mode. These are not reset before the config is read, so they stay
     * null unless saved values are restored.
     */
    String fromSymbol,toSymbol;
    /**
     * Positions in the activity's unicodeAreas array. Each one labels its area button through
     * setAreaButtonText and is the preselected item of the area picker.
     */
    int fromAreaIndex,toAreaIndex;
    /**
     * Selected positions of the naming, separator and count spinners. For countSymbIndex, position
     * i shows i*10, so the default 1 shows "10".
     */
    int writeAreaIndex;
    int separatorIndex;
    int countSymbIndex;
    int contentFlag;

    /**
     * Максимальный размер для автоматического открытия диапазона без запросов.
     */
    int autoOpenMaxSize;

    /**
     * Стандартный KeyListener поля ввода, для ввода символа
     */
    KeyListener defaultKeyListener;
    /**
     * Описания ниже полей ввода, для разных типов (код/символ)
     */
    TextView fromDescView,toDescView;
    /**
     * Кнопки выбора диапазона юникода
     */
    Button fromUnicodeButton,toUnicodeButton;
    /**
     * Ввод кода/символа
     */
    EditText fromEditText,toEditText;
    /**
     * Максимальный размер для авто открытия без подтверждения
     */
    EditText autoSizeEditText;
    /**
     * Поочерёдно флажки содержимого, сохранения настроек и hex для from
     */
    CheckBox optionCheckBox;
    /**
     * код-hex или dec
     */
    CheckBox toHexCheckBox;
    /**
     * Флаг показа поля autoOpenMaxSize
     */
    CheckBox autoSizeCheckBox;

    /**
     * Линейные лэйоуты для показа/скрытия в зависимости от типа ввода (код/символ/диапазон юникода)
     */
    LinearLayout fromCodeLayout,toCodeLayout;
    /**
     * Containers for the Unicode area buttons. showInputMode hides both this one and the
     * code/symbol layout of a side, then shows the one that matches the mode.
     */
    LinearLayout fromUnicodeLayout,toUnicodeLayout;
    /**
     * Хендлер для основого потока
     */
    Handler handler;
    /**
     * Диалог (используется DialogHelper)
     */
    AlertDialog dialog;
    /**
     * Контекст создания диалога
     */
    Context context;
    /**
     * Конфиг-файл для хранения текущих настроек
     */
    PrefStore settings;
    /**
     * Set when the view is built. It is cleared the first time a to-side showInputMode call finds
     * the from input visible, which moves focus back to the from field once.
     */
    private boolean needsInitialFocus;
    /**
     * Вью диалога
     */
    View dialogView;

    /**
     * Диалог процесса выполнения задачи
     */
    AnimationFactory progressDialog;
    /**
     * Фоновая задача
     */
    BackgroundTask loadTask;
    /**
     * Cleared just before a new background task is started.
     */
    boolean taskRunning;
    /**
     * Supplies the layout inflater and the unicodeAreas list used by the area picker.
     */
    final FontViewerAct activity;

    String searchText="";
    /**
     * Общие обработчики: нажатие кнопок диапазона юникода, касание, выбор в списках
     */
    View.OnClickListener unicodeClickListener;
    /**
     * One shared instance of each listener is attached to every spinner, area button and edit
     * field that needs it. All are created in the constructor before buildView uses them.
     */
    View.OnTouchListener touchListener;
    AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * Loads saved options and shows the dialog at once. Inflating the layout and showing the
     * dialog both happen inside this constructor, so it has to run on the UI thread.
     */
    public SaveCharsRangeDialog(FontViewerAct parent,Context context)
    {
        this.activity = parent;
        handler=null;
        saveSetting=FV_SPACE;
        fromType=MODE_CODE;
        toType=MODE_CODE;
        fromCode=null;
        toCode=null;
        fromCodeHex=FV_SPACE;
        toCodeHex=FV_SPACE;
        fromSymbol=null;
        toSymbol=null;
        fromAreaIndex=0;
        toAreaIndex=0;
        writeAreaIndex=FV_SPACE;
        separatorIndex=FV_SPACE;
        countSymbIndex=FV_SPACE;
        autoOpenMaxSize=200;
        contentFlag=FV_SPACE;
        defaultKeyListener=null;
        fromDescView=null;
        toDescView=null;
        fromUnicodeButton=null;
        toUnicodeButton=null;
        fromEditText=null;
        toEditText=null;
        autoSizeEditText=null;
        optionCheckBox=null;
        toHexCheckBox=null;
        autoSizeCheckBox=null;
        fromCodeLayout=null;
        toCodeLayout=null;
        fromUnicodeLayout=null;
        toUnicodeLayout=null;
        dialog=null;
        this.context=null;
        settings=null;
        needsInitialFocus=false;
        dialogView=null;
        progressDialog=null;
        loadTask=null;
        taskRunning=false;
        // Created before buildView because buildView attaches them to the controls.
        unicodeClickListener=new UnicodeAreaClickListener(this);
        touchListener=new TouchHidePanelListener(this);
        itemSelectedListener=new ItemSelectedListener(this);
        this.context=context;
        try
        {
            // Default content handed to load, with both end types set to 0 (code).
            String text="par_from_type=0\n" +
                    "par_to_type=0\n";
            settings=new PrefStore(this.context);
            // A false result from load, or any exception, leaves settings null, and the defaults
            // below then stand.
            if(!settings.load("save_chars_range.ini", text))
                settings=null;
        }
        catch(Throwable _ex)
        {
            settings=null;
        }
        // The defaults are set again here so each of these fields has a known value whether or not
        // the config could be read.
        saveSetting=FV_SPACE;
        fromType=MODE_CODE;
        toType=MODE_CODE;
        fromCode="";
        toCode="";
        fromCodeHex=FV_SPACE;
        toCodeHex=FV_SPACE;
        writeAreaIndex=FV_SPACE;
        separatorIndex=FV_SPACE;
        countSymbIndex=FV_SPACE;
        autoOpenMaxSize=200;
        contentFlag=FV_SPACE;
        if(settings!=null)
        {
            // A missing save_setting counts as 1, so saved values are restored unless 0 was
            // stored; with 0, only the defaults apply.
            saveSetting=settings.getInt("save_setting", FV_SPACE);
            if(saveSetting==FV_SPACE)
            {
                fromType=settings.getInt("par_from_type", MODE_CODE);
                toType=settings.getInt("par_to_type", MODE_CODE);
                fromCode=settings.getString("par_from_code", "");
                toCode=settings.getString("par_to_code", "");
                fromCodeHex=settings.getInt("par_from_code_hex", FV_SPACE);
                toCodeHex=settings.getInt("par_to_code_hex", FV_SPACE);
                fromSymbol=settings.getString("par_from_symbol", "");
                toSymbol=settings.getString("par_to_symbol", "");
                // Area indices default to 0, written here as MODE_CODE.
                fromAreaIndex=settings.getInt("from_area_index", MODE_CODE);
                toAreaIndex=settings.getInt("to_area_index", MODE_CODE);
                writeAreaIndex=settings.getInt("par_write_area_index", FV_SPACE);
                separatorIndex=settings.getInt("par_separator_index", FV_SPACE);
                countSymbIndex=settings.getInt("par_cnt_symb_index", FV_SPACE);
                autoOpenMaxSize=settings.getInt("par_auto_open_max_size", 200);
                contentFlag=settings.getInt("flag_content", FV_SPACE);
            }
        }
        // handler was set to null above, so a main-thread MessageHandler is always created here.
        if(handler==null)
            handler=new MessageHandler(this, Looper.getMainLooper());
        // Called last because buildView reads every field set above.
        buildView();
    }

    /**
     * Inflates the layout, fills each control from the current fields and shows the result as a
     * new dialog. Before showing it, any earlier dialog of this instance and the one held by
     * DialogHelper are closed.
     */
    private void buildView()
    {
        dialogView=null;
        try
        {
            //Вью диалога
            dialogView=activity.getLayoutInflater().inflate(R.layout.fv_save_chars_range, null);
        }
        catch(Throwable _ex)
        {
            dialogView=null;
        }
        // If inflation fails, nothing else is built, no dialog is shown and the control fields
        // stay null.
        if(dialogView==null)
            return;

        needsInitialFocus=true;
        // The order must match MODE_CODE, MODE_SYMBOL and MODE_UNICODEAREA, because the spinners
        // are positioned by fromType and toType.
        String states[]={context.getString(R.string.fvscr_code),context.getString(R.string.fvscr_symbol),context.getString(R.string.fv_bigview_unicode_area)};
        // After this method, optionCheckBox ends up on the from hex box, which is the box
        // showInputMode shows or hides.
        optionCheckBox=(CheckBox)dialogView.findViewById(R.id.fvscr_cb_content);
        optionCheckBox.setChecked(contentFlag==C_FULL);
        optionCheckBox.setOnClickListener(new ContentFlagClickListener(this));

        String txtFrom=context.getString(R.string.fvscr_from_title)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_from_title)).setText(txtFrom);
        String txtType=context.getString(R.string.fvscr_type)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_from_type_tv)).setText(txtType);

        Spinner spFrom=(Spinner)dialogView.findViewById(R.id.fvscr_from_sp);
        // Uses the dark list item layout for the default theme and the light one otherwise; the
        // same choice is repeated for every spinner.
        int layId=(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)?R.layout.tpl_instr_list_dark:R.layout.tpl_instr_list_light);
        ArrayAdapter<String> spAdapter=new ArrayAdapter<>(context, layId, states);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFrom.setAdapter(spAdapter);
        spFrom.setSelection(fromType);
        spFrom.setOnItemSelectedListener(itemSelectedListener);
        spFrom.setOnTouchListener(touchListener);
        fromCodeLayout=(LinearLayout)dialogView.findViewById(R.id.fvscr_from_ll_code_or_symbol);
        fromUnicodeLayout=(LinearLayout)dialogView.findViewById(R.id.fvscr_from_ll_unicode_area);
        fromUnicodeButton=(Button)dialogView.findViewById(R.id.fvscr_from_unicode_area);
        fromUnicodeButton.setOnTouchListener(touchListener);
        fromUnicodeButton.setBackgroundResource(android.R.drawable.btn_dropdown);
        fromUnicodeButton.setOnClickListener(unicodeClickListener);
        // The button text comes from the stored area index.
        FontViewerAct.setAreaButtonText(fromUnicodeButton, fromAreaIndex);
        optionCheckBox=(CheckBox)dialogView.findViewById(R.id.fvscr_cb_save_setting);
        // Checked when saveSetting is 1, the same value at which the constructor restores saved
        // options.
        optionCheckBox.setChecked(saveSetting==FV_SPACE);
        optionCheckBox.setOnClickListener(new ModeCheckClickListener(this));
        optionCheckBox=(CheckBox)dialogView.findViewById(R.id.fvscr_from_cb_hex);
        // Checked means the from code is entered in hex.
        optionCheckBox.setChecked(fromCodeHex==FV_SPACE);
        optionCheckBox.setOnClickListener(new FromHexClickListener(this));
        fromEditText=(EditText)dialogView.findViewById(R.id.fvscr_from_et);
        fromEditText.setOnTouchListener(touchListener);
        // Taken before AppSettings.setupEditText and before any DigitsKeyListener is set, so symbol
        // mode can restore the field's stock listener.
        defaultKeyListener=fromEditText.getKeyListener();
        AppSettings.setupEditText(fromEditText);
        // Attached before setText, so the restored text also passes through this watcher.
        fromEditText.addTextChangedListener(new InputTextWatcher(this));
        // In Unicode area mode the field is left empty, because the area button holds the value
        // instead.
        if(fromType==MODE_CODE)
            fromEditText.setText(fromCode);
        else
        if(fromType==MODE_SYMBOL)
            fromEditText.setText(fromSymbol);
        fromDescView=(TextView)dialogView.findViewById(R.id.fvscr_from_llcode_line_desc);
        fromDescView.setTypeface(ViewStyler.typeface);

        txtFrom=context.getString(R.string.fvscr_to_title)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_to_title)).setText(txtFrom);
        txtType=context.getString(R.string.fvscr_type)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_to_type_tv)).setText(txtType);

        Spinner spTo=(Spinner)dialogView.findViewById(R.id.fvscr_to_sp);
        spTo.setOnTouchListener(touchListener);
        layId=(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)?R.layout.tpl_instr_list_dark:R.layout.tpl_instr_list_light);
        spAdapter=new ArrayAdapter<>(context, layId, states);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTo.setAdapter(spAdapter);
        spTo.setSelection(toType);
        spTo.setOnItemSelectedListener(itemSelectedListener);

        toCodeLayout=(LinearLayout)dialogView.findViewById(R.id.fvscr_to_ll_code_or_symbol);
        toUnicodeLayout=(LinearLayout)dialogView.findViewById(R.id.fvscr_to_ll_unicode_area);
        toUnicodeButton=(Button)dialogView.findViewById(R.id.fvscr_to_unicode_area);
        toUnicodeButton.setOnTouchListener(touchListener);
        toUnicodeButton.setBackgroundResource(android.R.drawable.btn_dropdown);
        toUnicodeButton.setOnClickListener(unicodeClickListener);
        FontViewerAct.setAreaButtonText(toUnicodeButton, toAreaIndex);

        toHexCheckBox=(CheckBox)dialogView.findViewById(R.id.fvscr_to_cb_hex);
        // Checked means the to code is entered in hex.
        toHexCheckBox.setChecked(toCodeHex==FV_SPACE);
        toHexCheckBox.setOnClickListener(new ToHexClickListener(this));
        toEditText=(EditText)dialogView.findViewById(R.id.fvscr_to_et);
        toEditText.setOnTouchListener(touchListener);
        // Overwrites the listener taken from the from field, so symbol mode on both sides restores
        // the to field's stock listener.
        defaultKeyListener=toEditText.getKeyListener();
        AppSettings.setupEditText(toEditText);
        // Added before setText, so restoring toCode or toSymbol fires ToTextWatcher, which writes
        // the same trimmed text back.
        toEditText.addTextChangedListener(new ToTextWatcher(this));
        if(toType==MODE_CODE)
            toEditText.setText(toCode);
        else
        if(toType==MODE_SYMBOL)
            toEditText.setText(toSymbol);
        toDescView=(TextView)dialogView.findViewById(R.id.fvscr_to_llcode_line_desc);
        toDescView.setTypeface(ViewStyler.typeface);

        String txtSpecify=context.getString(R.string.fvscr_specify_name_title)+":";
        // Four entries, so writeAreaIndex must be 0 to 3; position 0 is the "no" label.
        String shorts[]={context.getString(R.string.no), context.getString(R.string.fvscr_specify_name0), context.getString(R.string.fvscr_specify_name1), context.getString(R.string.fvscr_specify_name2)};
        ((TextView)dialogView.findViewById(R.id.fvscr_tvwrite_area)).setText(txtSpecify);
        Spinner spWriteArea=(Spinner)dialogView.findViewById(R.id.fvscr_spwrite_area);
        spWriteArea.setOnTouchListener(touchListener);
        layId=(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)?R.layout.tpl_instr_list_dark:R.layout.tpl_instr_list_light);
        spAdapter=new ArrayAdapter<>(context, layId, shorts);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spWriteArea.setAdapter(spAdapter);
        spWriteArea.setSelection(writeAreaIndex);
        spWriteArea.setOnItemSelectedListener(itemSelectedListener);

        // Indexed by the separator constants, so separatorIndex maps straight to an entry. The
        // TAB_SPACE entry is the space label twice, joined by "+".
        String separs[]=new String[5];
        separs[C_NO]=context.getString(R.string.no);
        separs[FV_SPACE]=context.getString(R.string.ssact_key_space);
        separs[C_TAB]="tab";
        separs[TAB_SPACE]=separs[FV_SPACE]+"+"+separs[FV_SPACE];
        separs[TAB_TAB]="tab+tab";
        String txtSeparator=context.getString(R.string.fvscr_separ_title)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_tvseparator)).setText(txtSeparator);
        Spinner spSeparator=(Spinner)dialogView.findViewById(R.id.fvscr_spseparator);
        spSeparator.setOnTouchListener(touchListener);
        layId=(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)?R.layout.tpl_instr_list_dark:R.layout.tpl_instr_list_light);
        spAdapter=new ArrayAdapter<>(context, layId, separs);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSeparator.setAdapter(spAdapter);
        spSeparator.setSelection(separatorIndex);
        spSeparator.setOnItemSelectedListener(itemSelectedListener);

        // Entries run "0", "10", up to "100"; for example, countSymbIndex 3 selects "30".
        String cntSymbs[]=new String[11];
        for(int i=0;i<11;i++)
            cntSymbs[i]=i*10+"";
        String txtCount=context.getString(R.string.fvscr_cnt_symb_title)+":";
        ((TextView)dialogView.findViewById(R.id.fvscr_tvcnt_symb)).setText(txtCount);
        Spinner spCnt=(Spinner)dialogView.findViewById(R.id.fvscr_spcnt_symb);
        spCnt.setOnTouchListener(touchListener);
        layId=(ThemeUtils.isDefaultThemeId(FontViewerAct.theme)?R.layout.tpl_instr_list_dark:R.layout.tpl_instr_list_light);
        spAdapter=new ArrayAdapter<>(context, layId, cntSymbs);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCnt.setAdapter(spAdapter);
        spCnt.setSelection(countSymbIndex);
        spCnt.setOnItemSelectedListener(itemSelectedListener);

        autoSizeEditText=(EditText)dialogView.findViewById(R.id.fvscr_et_autosize);
        AppSettings.setupEditText(autoSizeEditText);
        // Only digits can be typed, so parsing in the watchers fails only on an empty field or a
        // number beyond int range.
        autoSizeEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        autoSizeEditText.setText(autoOpenMaxSize+"");
        // Both listeners write autoOpenMaxSize. The watcher writes it on every edit, and the focus
        // listener writes it again with trimmed text when focus leaves, also resetting the field
        // to 200 on failure.
        autoSizeEditText.addTextChangedListener(new AutoSizeTextWatcher(this));
        autoSizeEditText.setOnFocusChangeListener(new AutoSizeFocusListener(this));
        autoSizeCheckBox=(CheckBox)dialogView.findViewById(R.id.fvscr_cb_autosize);
        // The box always starts unchecked here; setAutoSizeEnabled is what changes the field's
        // visibility.
        autoSizeCheckBox.setChecked(false);
        autoSizeCheckBox.setOnClickListener(new AutoSizeCheckListener(this));
        // Новый диалог (старый закроем, если есть)
        if(dialog!=null)
        {
            dialog.dismiss();
            dialog=null;
        }
        // DialogHelper.dialog is static, so a dialog left open through DialogHelper by any caller
        // is closed before this one opens.
        if(DialogHelper.dialog!=null)
        {
            DialogHelper.dialog.dismiss();
            DialogHelper.dialog=null;
        }
        DialogButtonHandler dlgHandler=new DialogButtonHandler(this);
        DialogHelper.setThemeOverride(FontViewerAct.theme);
        // The buttons get cancel and create labels. DialogButtonHandler receives their clicks and
        // starts the write task only for BUTTON_NEGATIVE.
        dialog=DialogHelper.showViewDialog(FontViewerAct.instance, dialogView,
                FontViewerAct.instance.getString(R.string.cancel), FontViewerAct.instance.getString(R.string.sc_create), null, dlgHandler);
        //окно диалога подстраивается под клавиатуру
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setOnDismissListener(new SaveSettingsOnDismiss(this));
    }

    /**
     * Отметить флаг и показать/скрыть поле максимального размера
     * @param enabled true/false - вкл/выкл
     */
    public final void setAutoSizeEnabled(boolean enabled)
    {
        // Sets the checkbox as well, so a call from code keeps the box and the field in step. GONE
        // also frees the field's space in the layout.
        autoSizeCheckBox.setChecked(enabled);
        if(enabled){
            autoSizeEditText.setVisibility(View.VISIBLE);
        }else{
            autoSizeEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Найти начальные коды области юникода, содержащей код to, и соседней области в сторону from
     * @param to код, для которого ищется область
     * @param from код, задающий направление к соседней области
     * @return Point(x - начальный код области, y - начальный код соседней области)
     */
    public static Point resolveAreaRange(int to,int from)
    {
        Point p=new Point();
        // delta points from to toward from: +1 when to is below from, -1 when it is above, and 0
        // when they are equal, so then both results name the same area. For to=100 and from=50,
        // delta is -1 and y comes from the area just before the one that contains 100.
        int delta=0;
        if (to<from) delta=1;
        else
        if (to>from)
            delta=-1;
        // findAreaIndex gives the position in unicodeAreas of the area that contains to.
        int startInd=FontViewerAct.instance.findAreaIndex(to);
        String s=FontViewerAct.instance.unicodeAreas[startInd];
        // The text before the first space is parsed with radix 16; for example, a string starting
        // with "0400 " gives x = 0x400 = 1024. With no space, or a number that fails to parse, x
        // stays 0.
        int spaceInd=s.indexOf(" ");
        if(spaceInd>=0)
        {
            String sub=s.substring(0, spaceInd);
            try
            {
                p.x=AppSettings.parseInt(sub, 16);
            }
            catch(Throwable _ex) {}
        }
        try
        {
            // The neighbour index is clamped to the array bounds, so at the first or last area the
            // neighbour is that same area; for example, index 0 with delta -1 stays 0.
            p.y=startInd+delta;
            if(p.y<0)
                p.y=0;
            else
            if(p.y>=FontViewerAct.instance.unicodeAreas.length)
                p.y=FontViewerAct.instance.unicodeAreas.length-1;

        }
        catch(Throwable _ex)
        {
            p.y=p.x;
        }
        // p.y holds an index at this point and is replaced by that area's start code.
        s=FontViewerAct.instance.unicodeAreas[p.y];
        spaceInd=s.indexOf(" ");
        if(spaceInd>=0)
        {
            String sub=s.substring(0, spaceInd);
            try
            {
                p.y=AppSettings.parseInt(sub, 16);
            }
            catch(Throwable _ex) { }
        }

        return p;
    }

    /**
     * Конвертируем значение в dec/hex.
     * @param editText поле ввода, с которым будем работать
     * @param toHex true - в hex иначе в dec
     */
    public static void convertNumberBase(EditText editText,boolean toHex)
    {
        // Returns without change when the field is empty or holds only spaces.
        String value=null;
        try
        {
            value=editText.getText().toString().trim();
        }
        catch(Throwable _ex) { }
        if((value!=null)&&(value.length()>0))
        {
            Object res=null;
            // With toHex false the text is read as hex and written as decimal, so "1F" becomes
            // "31"; with toHex true it is read as decimal and written as hex.
            if(!toHex)
                //hex to dec
                try
                {
                    res=AppSettings.formatInt(AppSettings.parseInt(value, 16), 10);
                }
                catch(Throwable _ex) { }
            else
                //dec to hex
                try
                {
                    res=AppSettings.formatInt(AppSettings.parseInt(value, 10), 16);
                }
                catch(Throwable _ex) {}
            // res stays null if parsing threw, so text the chosen base cannot read is left as it
            // was.
            if(res!=null)
            {
                editText.setText((String)res);
                // Selecting all lets the next keystroke replace the converted value.
                editText.selectAll();
            }
        }
    }

    /**
     * Показать необходимый ввод в зависимости от типа ввода, для from/to
     * @param side from/to
     * @param mode codeOrSymbol/unicode диапазон
     */
    public final void showInputMode(int side,int mode)
    {
        // Side 1 is the from end and side 2 the to end; any other side does nothing.
        if(side==1)
        {
            // Both containers are hidden first, so an unknown mode leaves the side with neither
            // visible.
            fromCodeLayout.setVisibility(View.GONE);
            fromUnicodeLayout.setVisibility(View.GONE);
            switch(mode)
            {
            case MODE_CODE:
                // The key listener follows the hex flag: 0 allows decimal digits only, and 1
                // allows hex digits plus '#' and 'x'.
                if(fromCodeHex==C_NO)
                    fromEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                else
                if(fromCodeHex==FV_SPACE)
                    fromEditText.setKeyListener(DigitsKeyListener.getInstance("#x0123456789abcdefABCDEF"));
                fromEditText.setText(fromCode);
                // optionCheckBox is the from hex box at this point, and it is shown only in code
                // mode.
                optionCheckBox.setVisibility(View.VISIBLE);
                String desc="\u111e "+context.getString(R.string.fvscr_code_desc);
                fromDescView.setText(desc);
                fromCodeLayout.setVisibility(View.VISIBLE);
                fromEditText.requestFocus();
                AppSettings.showKeyboard(fromEditText, true);
                break;

            case MODE_SYMBOL:
                // Symbol mode puts back the saved stock listener so any character can be typed.
                // selectAll makes the next input replace the old symbol.
                fromEditText.setKeyListener(defaultKeyListener);
                fromEditText.setText(fromSymbol);
                fromEditText.selectAll();
                optionCheckBox.setVisibility(View.GONE);
                desc="\u111e "+context.getString(R.string.fvscr_symbol_desc);
                fromDescView.setText(desc);
                fromCodeLayout.setVisibility(View.VISIBLE);
                fromEditText.requestFocus();
                AppSettings.showKeyboard(fromEditText, true);
                break;

            case MODE_UNICODEAREA:
                fromUnicodeLayout.setVisibility(View.VISIBLE);
                // Area mode has no text input, so the keyboard is hidden.
                AppSettings.hideKeyboard();
                break;

            default:
                break;
            }
        }else
        if(side==2)
        {
            toCodeLayout.setVisibility(View.GONE);
            toUnicodeLayout.setVisibility(View.GONE);
            switch(mode)
            {
            case MODE_CODE:
                if(toCodeHex==C_NO)
                    toEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                else
                if(toCodeHex==FV_SPACE)
                    toEditText.setKeyListener(DigitsKeyListener.getInstance("#x0123456789abcdefABCDEF"));
                // setText fires ToTextWatcher, which files the text under the current toType.
                // toType must already hold the new mode, or the code text would be written into
                // toSymbol.
                toEditText.setText(toCode);
                toHexCheckBox.setVisibility(View.VISIBLE);
                String desc="\u111e "+context.getString(R.string.fvscr_code_desc);
                toDescView.setText(desc);
                toCodeLayout.setVisibility(View.VISIBLE);
                toEditText.requestFocus();
                AppSettings.showKeyboard(toEditText, true);
                break;

            case MODE_SYMBOL:
                toEditText.setKeyListener(defaultKeyListener);
                toEditText.setText(toSymbol);
                toEditText.selectAll();
                // Hex does not apply to a typed symbol, so the to hex box is hidden.
                toHexCheckBox.setVisibility(View.GONE);
                desc="\u111e "+context.getString(R.string.fvscr_symbol_desc);
                toDescView.setText(desc);
                toCodeLayout.setVisibility(View.VISIBLE);
                toEditText.requestFocus();
                AppSettings.showKeyboard(toEditText, true);
                break;

            case MODE_UNICODEAREA:
                toUnicodeLayout.setVisibility(View.VISIBLE);
                AppSettings.hideKeyboard();
                break;

            default:
                break;
            }
            // Checked only after a to-side change. The first time the from input is visible, focus
            // and the keyboard return to the from field and the flag is cleared.
            if(needsInitialFocus)
            {
                if(fromCodeLayout.getVisibility()==View.VISIBLE)
                {
                    AppSettings.showKeyboard(fromEditText, true);
                    fromEditText.requestFocus();
                    needsInitialFocus=false;
                }
            }
        }
    }
}
