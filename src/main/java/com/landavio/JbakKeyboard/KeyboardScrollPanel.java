package com.landavio.JbakKeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public final class KeyboardScrollPanel {
    boolean anchoring = true;
    boolean verticalLayout = true;
    boolean changed = false;
    KeyListAdapter adapter;
    com.landavio.ctrl.FontSettings mainFont = null;
    com.landavio.ctrl.FontSettings secondFont = null;
    JbKbdView kbdView = null;
    int minKeyWidth = 0;
    float textSize = 10.0F;
    int leftColumnWidth = 0;
    int rightColumnWidth = 0;
    int smallTextSize = 0;
    GridView grid = null;
    String[] keys = null;
    String[] anchors = null;
    String popupCharacters = null;
    ScrollView leftScroll = null;
    HorizontalScrollView topScroll = null;
    ScrollView scrollView = null;
    HorizontalScrollView hScrollView = null;
    static KeyboardScrollPanel instance;
    KeyboardDescriptor keyboard = null;
    static View rootView = null;
    com.landavio.Dialog.AlertDialogBuilder dialog = null;
    ArrayList anchorIndexes = new ArrayList();
    ArrayList keyIndexes = new ArrayList();
    public static int portraitRows = 0;
    public static int maxColumnsPortrait = 0;
    public static int landscapeRows = 0;
    public static int maxColumnsLandscape = 0;
    public static int columns = 0;
    KeyboardPanel panel = null;
    public ArrayList keyList = new ArrayList();
    static SessionState sessionState = null;
    static String[] fallbackKeys = null;
    static String[] altKeys = null;
    static LanguageEntry language = null;
    static String currentLanguage = "";
    static int shiftState = 0;
    public static int keyboardHeight = 0;
    static boolean zoomMode = false;
    static Drawable bulletRed = null;
    static Drawable bulletBlack = null;
    static Drawable bulletGreen = null;
    Runnable postTask = null;
    int keysPosition = 0;
    int altKeysPosition = 0;
    DialogCallback callback = null;
    static View lastView = null;
    static InputState owner = null;
    GestureDetector gestureDetector = null;
    View.OnClickListener clickListener = new KeyClickListener(this);
    View.OnLongClickListener longClickListener = new ScrollClickListener(this);
    View.OnTouchListener touchListener = new KeyTouchListener(this);
    GestureDetector.SimpleOnGestureListener gestureListener = new KeyGestureListener(this);
    /** Текущая часть колонки */
    LinearLayout currentColumn = null;
    LinearLayout leftColumn = null;
    LinearLayout rightColumn = null;
    int smallLabelDelta = 0;
    TextView topLeftButton = null;
    TextView bottomLeftButton = null;
    TextView languageButton = null;
    TextView bottomRightButton = null;
    KeyAction keyAction = new KeyAction();
    int touchCount = 0;
    int touchedId = -1;
    static int selectedIndex = -1;
    static int lastIndex = 0;
    int scrollOffset = 0;

    /** Конструктор */
    KeyboardScrollPanel(InputState inState) {
        owner = inState;
        fallbackKeys = null;
        var_init();
    }

    private void var_init() {
        instance = this;
        if (!AppSettings.isLandscape(ServiceJbKbd.instance))
            verticalLayout = AppSettings.getPreferences(AppSettings.getContext()).getBoolean("scroll_type_layout_p", true);
        else
            verticalLayout = AppSettings.getPreferences(AppSettings.getContext()).getBoolean("scroll_type_layout_l", true);

        rootView = ServiceJbKbd.instance.getLayoutInflater().inflate(R.layout.kbd_scroll_uni, null);
        if ( verticalLayout ) {
            leftColumn = (LinearLayout) rootView.findViewById(R.id.ks_ll_left);
            rightColumn = (LinearLayout) rootView.findViewById(R.id.ks_ll_right);
        }
        else {
            leftColumn = (LinearLayout) rootView.findViewById(R.id.ks_ll_center_top);
            rightColumn = (LinearLayout) rootView.findViewById(R.id.ks_ll_center_bottom);
        }

        columns = 0;
        anchoring = AppSettings.getPreferences(AppSettings.getContext()).getBoolean("scroll_anchoring_anchors", true);
        smallLabelDelta = 0;
        keys = null;
        altKeys = null;
        anchors = null;
        popupCharacters = null;
        this.keyList.clear();
        keyIndexes.clear();
        keysPosition = 0;
        altKeysPosition = 0;
        kbdView = AppSettings.getKeyboardView();
        try {
            kbdView.resetState(false);
            if (JbKbdView.pendingText.length() > 0) {
                JbKbdView.pendingFlag = true;
                kbdView.refresh(false);
            }
        }
        catch (Throwable e) {
        }
        shiftState = 0;
        try {
            bulletRed = AppSettings.getContext().getResources().getDrawable(R.drawable.bullet_red);
            bulletBlack = AppSettings.getContext().getResources().getDrawable(R.drawable.bullet_black);
            bulletGreen = AppSettings.getContext().getResources().getDrawable(R.drawable.bullet_green_lime);
            bulletRed.setBounds(0, 0, 35, 35);
            bulletBlack.setBounds(0, 0, 35, 35);
            bulletGreen.setBounds(0, 0, 35, 35);
            minKeyWidth = InputState.calcSize("", kbdView.getWidth(), 50, (byte) 1);
        } catch (IOException e) {
        }
        postTask = null;
        zoomMode = false;
        mainFont = new com.landavio.ctrl.FontSettings();
        mainFont.loadFromPreference("pMainFont");
        secondFont = new com.landavio.ctrl.FontSettings();
        secondFont.loadFromPreference("pSecondFont");
        Context cx = rootView.getContext();
        gestureDetector = new GestureDetector(cx, gestureListener);
    }

    final void loadFromParser(XmlPullParser parser, KeyboardDescriptor kbd) {
        if (instance == null) {
            var_init();
        }// if

        keyboard = kbd;
        try {
            readAttributes(parser);
        } catch (IOException e) {
        }

        if (InputState.editorOut == null)
            buildKeyboardView();
    }

    final byte loadFromStream(DataInputStream kbd, byte in_byte, KeyboardDescriptor keybpard) {
        if (instance == null) {
            var_init();
        }// if

        keyboard = keybpard;
        try {
            in_byte = readRecord(kbd, in_byte);
        } catch (IOException e) {
        }

        if (InputState.editorOut == null)
            buildKeyboardView();
        return in_byte;
    }

    private boolean readAttributes(XmlPullParser parser) throws IOException {
        String createName;

        if (InputState.editorOut != null) {
            InputState.editorOut.writeByte('s');
        }// ext_log

        for (int i = 0, n = parser.getAttributeCount(); i < n; i++) {
            createName = InputState.attributeName(parser, i);
            if (createName.equals("arrayKeys")) {
                String str = parser.getAttributeValue(i);

                Matcher m = Pattern.compile("").matcher(str);
                // Check all occurrences
                List<String> l = new ArrayList<>();
                while (m.find()) {
                    l.add(m.group(0));
                }
                keys = null;
                if (l.size() != 0)
                    keys = l.toArray(new String[0]);

// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('#');
                    InputState.editorOut.writeUTF(str);
                }

            } else if (createName.equals("arrayAnchors")) {

                String str = parser.getAttributeValue(i);

                anchors = str.split(" ");
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('$');
                    InputState.editorOut.writeUTF(str);
                }
            }

            else if (createName.equals("columns")) {

                String str = parser.getAttributeValue(i);
                try {
                    columns = Integer.parseInt(str);
                } catch (Throwable e) {
                    columns = 0;
                }
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte(')');
                    InputState.editorOut.writeByte(columns);
                }
            }//// columns
            else if (createName.equals("popupCharacters")) {

                popupCharacters = parser.getAttributeValue(i);
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('\u000e');
                    InputState.editorOut.writeUTF(popupCharacters);
                }

            }
            else if (createName.equals("smallLabel")) {

                String str = parser.getAttributeValue(i);
                try {
                    smallLabelDelta = Integer.parseInt(str);
                } catch (Throwable e) {
                    smallLabelDelta = 0;
                }
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('\u0012');
                    InputState.editorOut.writeInt(smallLabelDelta);
                }

            }
        }


        return true;
    }

    private byte readRecord(DataInputStream kbd, byte c) throws IOException {
        byte bt = c;
        String str;
        do {
            if (bt == '#') {
                str = kbd.readUTF();


                Matcher m = Pattern.compile("").matcher(str);
                // Check all occurrences
                List<String> l = new ArrayList<>();
                while (m.find()) {
                    l.add(m.group(0));
                }
                keys = null;
                if (l.size() != 0)
                    keys = l.toArray(new String[0]);

// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('#');
                    InputState.editorOut.writeUTF(str);
                }
            } else if (bt == '$') {
                str = kbd.readUTF();
                anchors = str.split(" ");
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('$');
                    InputState.editorOut.writeUTF(str);
                }
            } else if (bt == ')') {
                try {
                    columns = kbd.readByte();
                } catch (Throwable e) {
                    columns = 0;
                }
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte(')');
                    InputState.editorOut.writeByte(columns);
                }
            } else if (bt == '\u000e') {
                popupCharacters = kbd.readUTF();

// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('\u000e');
                    InputState.editorOut.writeUTF(popupCharacters);

                }
            } else if (bt == '\u0012') {
                str = "" + kbd.readInt();


                try {
                    smallLabelDelta = Integer.parseInt(str);
                } catch (Throwable e) {
                    smallLabelDelta = 0;
                }
// ext_log
                if (InputState.editorOut != null) {
                    InputState.editorOut.writeByte('\u0012');
                    InputState.editorOut.writeInt(smallLabelDelta);
                }
            }

            bt = kbd.readByte();
            if (bt >= 's') {
                return bt;
            }

        } while (true);
    }

    static void release() {
        destroy();
    }

    static void destroy() {
        if(SetKbdActivity.instance == null) {
            if(sessionState != null)
                sessionState.save();
        }
        if (instance.adapter != null) {
            instance.adapter = null;
        }
        altKeys = null;
        fallbackKeys = null;
        sessionState = null;
        bulletRed = null;
        bulletBlack = null;
        bulletGreen = null;
        rootView = null;
        instance.postTask = null;
        instance = null;

        KeyboardDescriptor.clearRecent();
        if ( ServiceJbKbd.instance != null ) {
            try {
                KeyboardDescriptor kbd = AppSettings.getCurrentKeyboard().definition;
                AppSettings.getKeyboardView().setKeyboard(AppSettings.createKeyboard(kbd));
                AppSettings.getKeyboardView().refresh(false);
                if(SetKbdActivity.instance == null || SetKbdActivity.startupPending)
                    ServiceJbKbd.instance.updateInputView(false);
                AppSettings.refreshKeyboard();
            } catch ( Throwable e ) {}
        }
        currentLanguage = "";
    }


    public final void cycleShiftState(boolean advance, TextView big_v) {
        switch(AppSettings.shiftMode) {
            case 0:
                if (advance && ++shiftState > 2)
                    shiftState = 0;

                break;
            case 1:
                if (advance) {
                    if (++shiftState > 1)
                        shiftState = 0;
                }

                break;
            case 2:
                if (advance) {
                    if (shiftState == 0)
                        shiftState = 2;
                    else
                        shiftState = 0;
                }

                break;
            case 3:
                if (advance) {
                    if (++shiftState > 1)
                        shiftState = 0;
                }

                break;
        }

        // Кнопка шифт
        if ( big_v == null ) {
            try {
                big_v = (TextView) rightColumn.findViewById(1009);
            } catch ( Throwable e ) {}
        }
        if ( big_v != null ) {
            if ( shiftState == 2 ) {
                if ( verticalLayout ) {
                    big_v.setCompoundDrawables(null, bulletGreen, null, null);
                }
                else {
                    big_v.setCompoundDrawables(bulletGreen, null, null, null);
                }
            }
            else {
                if ( verticalLayout ) {
                    big_v.setCompoundDrawables(null, bulletBlack, null, null);
                }
                else {
                    big_v.setCompoundDrawables(bulletBlack, null, null, null);
                }
            }
            big_v.setCompoundDrawablePadding(0);
        }
    }

    final void scheduleRefresh(View v) {
        if (this.postTask == null) {
            this.postTask = new PostLayoutTask(this, v);
            v.post(postTask);
        }
    }

    public static View getRootView() {
        return rootView;

    }

    static void sendKey(int cod) {

        int key = cod;
        switch (key) {
            case 1004:
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.processKey(-5);
                InputSender.programmaticInput = false;
                break;
            case 1007:
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.processKey(21);
                InputSender.programmaticInput = false;
                break;
            case 1008:
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.processKey(22);
                InputSender.programmaticInput = false;
                break;
            case 1013:
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.processKey(32);
                InputSender.programmaticInput = false;
                break;
            case 1019:
                InputSender.programmaticInput = true;
                ServiceJbKbd.instance.processKey(-336);
                InputSender.programmaticInput = false;
                break;
        }

    }

    /** Функция создания кнопки */
    final TextView createKeyView( boolean asScrollKey) {// Здесь создаем кнопку
        TextView v = new TextView(ServiceJbKbd.instance);
        v.setOnClickListener(this.clickListener);
        v.setOnLongClickListener(this.longClickListener);
        v = (TextView) kbdView.styleKey(v, asScrollKey);

        v.setMinWidth(50); // Минимальная ширина кнопки в пикселях

        if (minKeyWidth != 0) {
            v.setMinWidth(minKeyWidth);
        }

        if (asScrollKey) {
            if ( secondFont.textSize == 0 )
                v.setTextSize(20); // размер шрифта по умолчанию
            else
                secondFont.applyTo(v);
        } else {
            if ( mainFont.textSize == 0 )
                v.setTextSize(20); // размер шрифта по умолчанию
            else
                mainFont.applyTo(v);

            smallTextSize = (int) v.getTextSize();
            if ( smallLabelDelta > 0 && smallTextSize > 8 ) {
                smallTextSize -= smallLabelDelta;
                if ( smallTextSize < 8 ) {
                    smallTextSize = 8;
                }

                v.setTextSize(0, smallTextSize);
            }

        }


        return v;
    }



    final void buildLeftColumn() {
        if ( leftColumn == null ) return;
        TextView w;

        leftColumn.removeAllViewsInLayout();
        currentColumn = rootView.findViewById(R.id.ks_ll_left_top);
        if ( currentColumn == null ) return;
        currentColumn.removeAllViewsInLayout();

        topLeftButton = createKeyView(true);
        topLeftButton.setId(1001);
        topLeftButton.setMinimumWidth(minKeyWidth);
        w = topLeftButton;

        w.setText(R.string.fv_cb_history_favorite);
        if (sessionState.special)
            w.setText("All");
        else
            if (verticalLayout)
                ViewStyler.setIconText(w, "");
            else
                ViewStyler.setIconText(w, "");


        topLeftButton.setCompoundDrawables(null, null, null, null);

        topLeftButton.measure(0, 0);
        int ttextWid = topLeftButton.getMeasuredWidth();
        textSize = topLeftButton.getTextSize();
        currentColumn.addView(topLeftButton);

        if (sessionState.special) {
            w = createKeyView(true);
            w.setId(1020);
            w.setSoundEffectsEnabled(false);
            ViewStyler.setIcon(w, new char[]{});
            if (zoomMode) {
                if (verticalLayout) {
                    w.setCompoundDrawables(null, bulletRed, null, null);
                } else {
                    w.setCompoundDrawables(bulletRed, null, null, null);
                }
                w.setCompoundDrawablePadding(0);
            }

            leftColumn.addView(w);

            currentColumn = rootView.findViewById(R.id.ks_ll_left_bottom);
            if ( currentColumn == null ) return;
            currentColumn.removeAllViewsInLayout();

            bottomLeftButton = createKeyView(true);
            bottomLeftButton.setId(1014);
            bottomLeftButton.setMinimumWidth(minKeyWidth);

            bottomLeftButton.setText(verticalLayout ? R.string.te_btn_start : R.string.te_btn_end);
            if (verticalLayout) {
                ViewStyler.setIconText(bottomLeftButton, "");
            } else {
                ViewStyler.setIconText(bottomLeftButton, "");
            }

            currentColumn.addView(bottomLeftButton);
            if (!zoomMode && fallbackKeys != null) {
                w = createKeyView(true);
                w.setId(1023);
                w.setSoundEffectsEnabled(false);
                ViewStyler.setIcon(w, new char[]{});

                leftColumn.addView(w);
            }// if

            if (zoomMode) {
                w = createKeyView(true);
                w.setId(1021);
                w.setSoundEffectsEnabled(false);
                ViewStyler.setIcon(w, new char[]{});

                LinearLayout.LayoutParams wLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, // ширина
                        LinearLayout.LayoutParams.WRAP_CONTENT  // высота
                );

                if (verticalLayout) {
                    wLayoutParams.topMargin = 20;
                } else {
                    wLayoutParams.leftMargin = 20;
                }

                w.setLayoutParams(wLayoutParams);


                leftColumn.addView(w);
                w = createKeyView(true);
                w.setId(1022);
                w.setSoundEffectsEnabled(false);
                ViewStyler.setIcon(w, new char[]{});

                wLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, // ширина
                        LinearLayout.LayoutParams.WRAP_CONTENT  // высота
                );

                if (verticalLayout) {
                    wLayoutParams.topMargin = 30;
                } else {
                    wLayoutParams.leftMargin = 30;
                }

                w.setLayoutParams(wLayoutParams);

                leftColumn.addView(w);
            }// зум
        }// if
        else {
            // Кнопки-якоря по индексам клавиш
            if ( anchorIndexes.size() <= 0 ) {
                loadButtonList();
            }
            if (anchorIndexes.size() > 0) {
                for ( int i = 0; i < anchorIndexes.size(); i++) {
                    int IndexFromList = (Integer) anchorIndexes.get(i);
                    w = createKeyView(true);
                    // ID = 1100 + индекс клавиши
                    w.setId(1100 + IndexFromList);
                    w.setText(keys[IndexFromList]);
                    leftColumn.addView(w);
                }



                currentColumn = rootView.findViewById(R.id.ks_ll_left_bottom);
                if ( currentColumn == null ) return;
                currentColumn.removeAllViewsInLayout();

                this.bottomLeftButton = createKeyView(true);
                bottomLeftButton.setId(1014);
                bottomLeftButton.setMinimumWidth(minKeyWidth);
                bottomLeftButton.setText(verticalLayout ? R.string.te_btn_start : R.string.te_btn_end);
                if (verticalLayout) {
                    ViewStyler.setIconText(bottomLeftButton, "");
                } else {
                    ViewStyler.setIconText(bottomLeftButton, "");
                }

                currentColumn.addView(bottomLeftButton);


            }
            else
            {
                w = createKeyView(true);

                w.setOnClickListener(null);
                w.setOnLongClickListener(null);
                w.setBackgroundColor(0);

                leftColumn.addView(w);

                currentColumn = rootView.findViewById(R.id.ks_ll_left_bottom);
                if ( currentColumn == null ) return;
                currentColumn.removeAllViewsInLayout();

                bottomLeftButton = createKeyView(true);
                bottomLeftButton.setId(1014);
                bottomLeftButton.setMinimumWidth(this.minKeyWidth);

                bottomLeftButton.setText(verticalLayout ? R.string.te_btn_start : R.string.te_btn_end);
                if (verticalLayout) {
                    ViewStyler.setIconText(bottomLeftButton, "");
                } else {
                    ViewStyler.setIconText(bottomLeftButton, "");
                }
                currentColumn.addView(bottomLeftButton);
            } // else

        }// else

        this.leftColumn.measure(0, 0);
        this.leftColumnWidth = this.leftColumn.getMeasuredWidth();

        if (verticalLayout) {
            if (ttextWid > this.leftColumnWidth) {
                this.leftColumnWidth = ttextWid;
            }
        } else if (ttextWid < this.leftColumnWidth) {
            this.leftColumnWidth = ttextWid;
        }
    }

    /** обновляет список индексов клавиш-якорей */
    private void loadButtonList() {
        if ( keys != null ) {
            if (anchors == null) {
                anchors = new String[]{keys[0]};
                anchors = new String[]{"bbbbbb"};
            }

            anchorIndexes.clear();
            for (int i = 0; i < anchors.length; i++) {
                if ( anchors[i].length() > 3 ) {
                    anchors[i] = "";
                    continue;
                }
                int ii = Arrays.asList(keys).indexOf(anchors[i]);
                if (ii != -1)
                    anchorIndexes.add(ii);
            }
        }
    }

    /** Функция которая формирует всю контрольную клавиатуру */
    private View buildKeyboardView() {
        View kx; // View которую возвращает функция

        if ( sessionState == null ) {
            sessionState = new SessionState();
        }
        sessionState.reset();

        if ( SetKbdActivity.instance != null & !SetKbdActivity.startupPending) {
            if (sessionState != null)
                sessionState.special = false;
        }

        int keybRowsAppSetting = 0;

        currentLanguage = AppSettings.getCurrentLanguage();

        language = null;

        String fileName = getKeyboardFileName();

        String langStr = LanguageEntry.languageOf(fileName);
        if ( langStr != null ) {
            language = new LanguageEntry(0, langStr);
        }

        loadButtonList();

        selectedIndex = -1;

        int col1_wid = 0;

        TextView w;
        buildLeftColumn();

        // Правая колонка с кнопками управления в виде букв или картинок
        if (this.rightColumn != null) {

            this.rightColumn.removeAllViewsInLayout();

            // Верхняя часть правой колонки - R.id.ks_ll_right_top, нижняя - R.id.ks_ll_right_bottom
            currentColumn = rootView.findViewById(R.id.ks_ll_right_top);
            if ( currentColumn != null ) {
                currentColumn.removeAllViewsInLayout();

// Кнопка язык в правой части
                this.languageButton = createKeyView(true);
                this.languageButton.setMinimumWidth(this.minKeyWidth);
                this.languageButton.setId(1003);
                this.languageButton.setOnClickListener(this.clickListener);
                this.languageButton.setOnLongClickListener(this.longClickListener);

                w = this.languageButton;
                String lngNome = "";
                if (this.verticalLayout) {
                    lngNome = lngNome + "";
                } else {
                    lngNome = lngNome + "";
                } // else

                boolean lngIsHide;

                if (language != null) {
                    lngIsHide = LanguageEntry.isSpecialLayout(language.isoCode);
                    if (!lngIsHide && language.isoCode.compareTo("hide") == 0) {
                        lngIsHide = true;
                    } // if
                } // if
                else {
                    lngIsHide = true;
                } // else
                if (!lngIsHide) {
                    lngNome = lngNome + AppSettings.getLanguageLabel(language.isoCode);
                } // if
                else {
                    lngNome = lngNome + "";
                } // else
                ViewStyler.setIconText(w, lngNome);
                this.languageButton.setCompoundDrawables(null, null, null, null);
                this.languageButton.measure(0, 0);

                col1_wid = this.languageButton.getMeasuredWidth();

                currentColumn.addView(languageButton);

                currentColumn = rootView.findViewById(R.id.ks_ll_right_bottom);
                if ( currentColumn != null ) {
                    currentColumn.removeAllViewsInLayout();

                    this.bottomRightButton = createKeyView(true);
                    this.bottomRightButton.setMinimumWidth(this.minKeyWidth);
                    this.bottomRightButton.setId(1016);
                    this.bottomRightButton.setOnClickListener(this.clickListener);
                    this.bottomRightButton.setText(R.string.te_btn_start);
                    if (this.verticalLayout) {
                        ViewStyler.setIconText(this.bottomRightButton, "");
                    } else {
                        ViewStyler.setIconText(this.bottomRightButton, "");
                    } // else
                    this.bottomRightButton.setCompoundDrawables(null, null, null, null);

                    languageButton.measure(0, 0);

                    currentColumn.addView(this.bottomRightButton);

                    w = createKeyView(true);
                    w.setId(1018);
                    w.setSoundEffectsEnabled(false);
                    ViewStyler.setIcon(w, new char[]{});

                    rightColumn.addView(w);

// кнопка шифт
                    if (!lngIsHide) {
                        w = createKeyView(true);
                        w.setId(1009);
                        w.setSoundEffectsEnabled(false);
                        w.setText(R.string.gca_shift);
                        ViewStyler.setIcon(w, new char[]{});

                        w.setOnTouchListener(new ShiftTouchListener(this));
                        cycleShiftState(false, w);

                        rightColumn.addView(w);
                    } // if

// кнопка backspace
                    w = createKeyView(true);
                    w.setId(1004);
                    w.setOnTouchListener(this.touchListener);
                    w.setSoundEffectsEnabled(false);
                    w.setText(R.string.ssact_key_backspace);
                    ViewStyler.setIcon(w, new char[]{});

                    rightColumn.addView(w);

                    w = createKeyView(true);
                    w.setId(1006);
                    w.setSoundEffectsEnabled(false);
                    ViewStyler.setIcon(w, new char[]{});

                    rightColumn.addView(w);

// пробел
                    w = createKeyView(true);
                    w.setId(1013);
                    w.setOnTouchListener(this.touchListener);
                    w.setSoundEffectsEnabled(false);
                    w.setText(R.string.gca_space);
                    ViewStyler.setIcon(w, new char[]{});

                    rightColumn.addView(w);

// запятая
                    w = createKeyView(true);
                    w.setId(1011);
                    w.setSoundEffectsEnabled(false);
                    w.setText(",");

                    rightColumn.addView(w);

// точка
                    w = createKeyView(true);
                    w.setId(1012);
                    w.setSoundEffectsEnabled(false);
                    w.setText(".");

                    rightColumn.addView(w);

                    w = createKeyView(true);
                    w.setId(1019);
                    w.setOnTouchListener(this.touchListener);
                    w.setSoundEffectsEnabled(false);
                    w.setText(R.string.gca_undo);
                    ViewStyler.setIcon(w, new char[]{});

                    rightColumn.addView(w);

// Курсор влево
                    w = createKeyView(true);
                    w.setId(1007);
                    w.setOnTouchListener(this.touchListener);
                    w.setSoundEffectsEnabled(false);
                    w.setText("");

                    rightColumn.addView(w);

// Курсор вправо
                    w = createKeyView(true);
                    w.setId(1008);
                    w.setOnTouchListener(this.touchListener);
                    w.setSoundEffectsEnabled(false);
                    w.setText("");

                    rightColumn.addView(w);

                    this.rightColumn.measure(0, 0);

                    this.rightColumnWidth = this.rightColumn.getMeasuredWidth();

                    if (this.verticalLayout) {
                        if (col1_wid > this.rightColumnWidth) {
                            this.rightColumnWidth = col1_wid;
                        } // if
                    } else if (col1_wid < this.rightColumnWidth) {
                        this.rightColumnWidth = col1_wid;
                    } // else if
                }
            }
        }

        int max_cols_wid = Math.max(this.leftColumnWidth, this.rightColumnWidth);

        try {
            this.topLeftButton.setMinimumWidth(max_cols_wid);
            this.bottomLeftButton.setMinimumWidth(max_cols_wid);
            this.languageButton.setMinimumWidth(max_cols_wid);
            this.bottomRightButton.setMinimumWidth(max_cols_wid);
            for (int ii = 0; ii < this.leftColumn.getChildCount(); ii++) {
                TextView curLabel = (TextView) this.leftColumn.getChildAt(ii);
                curLabel.setMinimumWidth(max_cols_wid);
            }
            for (int ii = 0; ii < this.rightColumn.getChildCount(); ii++) {
                TextView curLabel = (TextView) this.rightColumn.getChildAt(ii);
                curLabel.setMinimumWidth(max_cols_wid);
            }
        } catch (Throwable e) {
        }

        if (this.verticalLayout) {
            this.leftScroll = rootView.findViewById(R.id.ks_scroll_left);
        } else {
            this.topScroll = rootView.findViewById(R.id.ks_hscroll_top);
        } // else


        this.grid = rootView.findViewById(R.id.ks_grid);
        if ( AppSettings.getSdkVersion() >= 23 ) {
            this.grid.setOnScrollChangeListener(new ScrollChangeListener(this));
        }

        int calcColumns = ((kbdView.getWidth() - (max_cols_wid << 1)) / (int) (this.textSize + 50.0F)) - 1;

        if (calcColumns <= 0)
            calcColumns = 1;

        boolean landscape = AppSettings.isLandscape(ServiceJbKbd.instance);
        int rows;
        if (!landscape) {
            if ( columns > 0) {
                if ( maxColumnsPortrait > 0 && columns > maxColumnsPortrait )
                    columns = maxColumnsPortrait;

                this.grid.setNumColumns(columns);
            } else if ( maxColumnsPortrait == 0 )
                this.grid.setNumColumns(calcColumns);
            else
                this.grid.setNumColumns(maxColumnsPortrait);

            rows = portraitRows;
            if (portraitRows == 0) {
                keybRowsAppSetting = this.kbdView.getHeight();
            } else {
                keybRowsAppSetting = 0;
            }
        }
        else {
            if (columns > 0) {
                if (maxColumnsLandscape > 0 && columns > maxColumnsLandscape)
                    columns = maxColumnsLandscape;

                this.grid.setNumColumns(columns);
            }
            else if (maxColumnsLandscape == 0)
                this.grid.setNumColumns(calcColumns);
            else
                this.grid.setNumColumns(maxColumnsLandscape);

            rows = landscapeRows;
            if (landscapeRows == 0) {
                keybRowsAppSetting = this.kbdView.getHeight();
            } else {
                keybRowsAppSetting = 0;
            }

        } // else

        // высота: высота клавиатуры, либо число рядов (по умолчанию 5) * высота ряда
        if (keybRowsAppSetting == 0) {
            SharedPreferences dflPrefs = PreferenceManager.getDefaultSharedPreferences(ServiceJbKbd.instance);
            if ( dflPrefs == null ) return null;
            int ih;

            if (rows != 0) {
                ih = rows;
            } else {
                ih = 5;
            } // else

            int iHeight = DisplayUtils.getRowHeight(ServiceJbKbd.instance, dflPrefs, landscape ? 2 : 1);
            ih *= iHeight;
            if (ServiceJbKbd.instance.candView != null) {
                ih += ServiceJbKbd.instance.candView.getHeight();
            }

            keybRowsAppSetting = ih;
        }

        keyboardHeight = keybRowsAppSetting;

        setKeyMode(sessionState.special);

        rootView.setBackground(this.kbdView.getBackgroundDrawable());
        ServiceJbKbd.instance.resetCandidates(false);
        if (SetKbdActivity.instance == null || SetKbdActivity.startupPending)
            ServiceJbKbd.instance.setInputView(rootView);

        kx = rootView;
        JbKbdView kbdView = this.kbdView;
        ViewGroup.LayoutParams kxLayoutParams = kx.getLayoutParams();
        if (kxLayoutParams != null) {
            kxLayoutParams.width = kbdView.getWidth();
            kxLayoutParams.height = keybRowsAppSetting;
            kx.setLayoutParams(kxLayoutParams);
        }// if

        if ( language != null && !LanguageEntry.isSpecialLayout(language.isoCode) ) {
            AppSettings.getPreferences().edit().putString("lastLng", language.isoCode).commit();
        } // if

        rootView.setX(AppSettings.getPanelX());
        rootView.setY(AppSettings.getPanelY());

        return rootView;

    }

    public final int findKeyIndex(int keyId) {
        int index;
        if ( keyIndexes != null && keyIndexes.size() > 0 ) {
            index = 0;

            while ( true ) {
                if (index >= keyIndexes.size()) {
                    index = -1;
                    break;
                }

                if ( keyId != (Integer) keyIndexes.get(index) ) {
                    ++index;
                    continue;
                }

                return index;
            }
        }
        else {
            index = -1;
        }

        return index;

    }

    /** Установка отображения для основной клавиатуры и вспомогательной.*/
    public final void setKeyMode( boolean showSpecial ) {

        if (adapter != null) {
            if (!showSpecial) {
                this.keysPosition = this.grid.getFirstVisiblePosition();
            } else {
                this.altKeysPosition = this.grid.getFirstVisiblePosition();
            }
            adapter.clear();
        }
        this.keyList.clear();

        if ( this.grid != null ) {
            if (!showSpecial) {
                if (keys != null) {
                    adapter = new KeyListAdapter(AppSettings.getContext(), this.keys);
                } else {
                    adapter = null;
                }
            } else if (altKeys != null) {
                adapter = new KeyListAdapter(AppSettings.getContext(), altKeys);
            } else {
                adapter = null;
            }
        }

        setButtonsVisibility(sessionState.special);

        TextView keyBought_v = rootView.findViewById(R.id.ks_tv_favorite_null_item_text);
        applyTextColors(keyBought_v);
        if (ViewStyler.typeface != null)
            keyBought_v.setTypeface(ViewStyler.typeface);
        keyBought_v.setMovementMethod(new ScrollingMovementMethod());

        GridView keyboardGrid_v = this.grid;
        if ( adapter == null) {
            keyboardGrid_v.setVisibility(View.GONE);

            if ( sessionState.special ) {
                keyBought_v.setVisibility(View.GONE);
                if (altKeys == null)
                    keyBought_v.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (adapter != null) {
                keyboardGrid_v.setVisibility(View.VISIBLE);

                if ( !sessionState.special ) {
                    keyBought_v.setVisibility(View.GONE);
                }
                else
                if (sessionState.special && altKeys != null) {
                    keyBought_v.setVisibility(View.GONE);
                }
            }

            if (keyboardGrid_v != null) {
                keyboardGrid_v.setAdapter(this.adapter);
                keyboardGrid_v.setSelection(this.altKeysPosition);
            }
        }

    }

    private static void applyTextColors(TextView tv) {

        if ( sessionState.special & (altKeys == null || altKeys.length <= 0) ) {
            KeyboardFile kFile = AppSettings.getKeyboardView().currentSkin;

            int i1 = kFile.getOption(8);
            int i2 = kFile.getOption(9);

            boolean is1Dark = ThemeUtils.isDarkColor(i1);
            boolean is2Dark = ThemeUtils.isDarkColor(i2);
            if ( is1Dark & is2Dark ) {
                tv.setTextColor(0xFFFFFFFF);
            }
            else
            if ( (!is1Dark & !is2Dark) ) {
                tv.setTextColor(0xFF000000);
            }
            else
                if ( (is1Dark ^ is2Dark) ) {
                if ( !is1Dark & is2Dark) {
                    tv.setBackgroundColor(0xFFCCCCCC);
                    tv.setTextColor(0xFF000000);
                } else {
                    tv.setBackgroundColor(0xFF444444);
                    tv.setTextColor(0xFFFFFFFF);
                }
            }
        }

    }

    final String getKeyboardFileName() {
        String name;
        if (keyboard == null) {
            name = "_notName";
        } else {
            int lastSlashIdx = this.keyboard.path.lastIndexOf("/");
            if (lastSlashIdx == -1) {
                name = this.keyboard.path;
            } else {
                name = this.keyboard.path.substring(lastSlashIdx + 1);
            }
        }

        return name;
    }

    public static void startSession() {
        if (instance.keyboard != null) {
            sessionState = new SessionState();
            sessionState.startTime = (new Date()).getTime();
        }
    }

    private void setButtonsVisibility(boolean _int) {

        int vis;
        if ( _int ) {
            vis = View.GONE;
        } else {
            vis = View.VISIBLE;
        } // else

        for (int ii = 0; ii < this.leftColumn.getChildCount(); ii++) {
            try {
                TextView _b = (TextView) this.leftColumn.getChildAt(ii);

                switch ( _b.getId() ) {
                    case 1014:
                    case 1015 :
                        _b.setVisibility(vis);
                        break;
                    default:
                        if ( _b.getId() >= 1100 )
                            _b.setVisibility(vis);
                        break;
                } // switch
            } // try
            catch (Throwable e) {
            } // catch
        }

    }

    public static void postDelayedAction() {

        Handler delayFix = new Handler();
        delayFix.postDelayed(new DelayedTask(), 50);
    }



    // ---- the layout reader opens the panel for a layout with arrayKeys ----
    /** Shows the scroll layout the parser stands on in place of the keys, with a new session (favourites of its file). */
    static void open(XmlPullParser parser, JbKbdKeyboard kbd) {
        KeyboardScrollPanel panel = new KeyboardScrollPanel(null);
        panel.keyboard = kbd.definition;
        startSession();
        panel.loadFromParser(parser, kbd.definition);
    }
}
