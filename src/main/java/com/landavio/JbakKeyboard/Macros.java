/*
 * Builds and shows the keyboard's pop-up menus, such as clipboard history, recent texts, layouts,
 * skins, languages, copy and select, key codes, symbols and the calculator, inside the input view
 * in place of the keyboard. Each show method creates a new Macros, which becomes the static
 * instance and inflates a fresh menu view, fills items, sets menuType and calls show with a
 * DialogCallback that handles the pick. show styles the fixed buttons, attaches a MenuGridAdapter,
 * chooses the visible buttons for menuType and swaps the input view; applyKeyboard reverses this
 * and puts the keyboard back. Much state is static, so one menu is live at a time.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landavio.Dialog.AlertDialogBuilder;
import com.landavio.Dialog.DlgAct;
import com.landavio.ctrl.ContextWrapper;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.graphics.BackgroundSpec;
import com.landavio.image.Callback;
import com.landavio.skin.ThemeColors;
import com.landavio.tools.TextEditorAct;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class Macros
 {
    /**
     * Adapter of the current menu's grid; show replaces it every time, so it always serves the
     * latest items.
     */
    static MenuGridAdapter menuAdapter;
    /**
     * Inflated afresh by every constructor; since it is static, show, showClipboardHistory and
     * showCalcMenu all work on the view of the most recently built menu.
     */
    static View menuView;
   /**
    * Set by the constructor to the newest menu and cleared by applyKeyboard; shiftItemIds and
    * refreshIfEmpty work on it, so they need a menu built first.
    */
   static Macros instance;
    /**
     * The last search text; showSearchDialog puts it back into its edit field.
     */
    static String searchText=null;
    /**
     * When not null, showClipboardList keeps only records that pass it under filterMode;
     * applyKeyboard resets it to null.
     */
    static String searchFilter=null;
    static Drawable cachedDrawable=null;
    public static boolean dialogShown=false;
    /**
     * Set after the hidden or additional layout menus are shown; the next applyKeyboard then loads
     * the default keyboard instead of the current one and clears it.
     */
    static boolean layoutMenuPending=false;
    /**
     * Cleared by applyKeyboard and by every show called with retainSelection false.
     */
    static boolean reopenPending=false;
    static int menuIndex=0;
    /**
     * Grid position show scrolls to; the layout and skin menus point it at the current entry, and
     * the additional layout menu resets it to 0.
     */
    static int selectedIndex=0;
    static boolean skipRefresh=false;
    public static boolean menuOpen=false;
    static Button searchButton=null;
    /**
     * Rebuilt with the current AppSettings.language by every constructor; the static methods read
     * their toasts and labels from it, including those that run before a new menu is built.
     */
    static ContextWrapper stringSource=null;
    protected static final int[] pressedState = { android.R.attr.state_pressed };
    protected static final int[] emptyState = {};
    static boolean deleteRecordChecked=false;
    static boolean deleteModeChecked = false;
    /**
     * A set of option values read through AppSettings.hasFlag: 1, 2, 4, 8, 16, 32, 64, 128, 256
     * and 512 govern the clipboard menu's buttons in updateButtonVisibility, and createCheckRow
     * ticks its checkbox by the same test. The default 232 equals 128 + 64 + 32 + 8.
     */
    public static int enabledFlags=232;
    KeyboardFile skin=null;
    int textColor=Color.BLACK;
    String title="";
    AlertDialogBuilder dialog=null;
    ScrollView scrollView=null;
    GridView menuGrid=null;
    TextView countText=null;
    TextView titleView=null;
    /**
     * MenuEntry objects shown by the grid, each with a label and the id the callback receives;
     * addItem appends to it, showClipboardList adds entries with a time as well.
     */
    ArrayList items=new ArrayList();
    // Вид меню: 2 - история буфера, 3 - последние тексты, 5 - коды символа,
    // 6 - спецсимволы, 7 - языки, 9 - копирование, 10 - калькулятор, 16 - выделение
    int menuType=0;
    Drawable pencilDrawable=null;
    DialogCallback callback;
    public static int filterMode = 0;
    /**
     * Running id for the hidden and additional layout menus, where item 0 is a fixed entry and the
     * following ones count up from 1.
     */
    static int menuItemCounter=0;
    /**
     * The parsed code of showKeycodeMenu, 0 when the text was not a number; KeycodeMenuCallback
     * reads it back.
     */
    static int keycode=0;
    int columnsCache = 0;
    int rowsCache = 0;
    int heightCache = 0;
    int widthCache = 0;
    String lastLabel = null;
    /**
     * The listeners are created once per menu and hold this menu, so every button of it reports
     * back here.
     */
    DialogCallback defaultCallback=new DefaultCallback(this);
    int selectedPosition=-1;
    View.OnLongClickListener itemLongClickListener=new MenuLongClickListener(this);
    View.OnClickListener checkClickListener=new CheckClickListener(this);
    LinearLayout.LayoutParams layoutParams=null;
    View.OnClickListener menuClickListener=new MenuClickListener(this);
    /**
     * Side in pixels of the pencil icon, set by updateColumns from the portrait column count.
     */
    static int cellSize = 64;
    AdapterView.OnItemLongClickListener gridLongClickListener=new KeyboardItemLongClickListener(this);
    
    /**
     * Registers itself as the static instance and inflates a new menu view, so every show method
     * must construct first. It also resets per-menu state: the fix-menu flag, the service's
     * needsRefresh and JbKbdView.suppressRefresh, and the column count via updateColumns(0, 0).
     */
    Macros() {
        instance=this;
        stringSource=ContextWrapper.wrap(ServiceJbKbd.instance, AppSettings.language);
        menuView=ServiceJbKbd.instance.getLayoutInflater().inflate(R.layout.com_menu, null);
        skin = AppSettings.getKeyboardView().currentSkin;
        countText = null;
        scrollView = null;
        ServiceJbKbd.instance.needsRefresh = false;
        setTitleSize(0);
        menuGrid = (GridView) menuView.findViewById(R.id.com_menu_grid);
        titleView = (TextView) menuView.findViewById(R.id.menuname);
        titleView.setPadding(10, 2, 2, 2);
        AppSettings.fixMenuState = false;
        pencilDrawable = null;
        // Fallback tint when ThemeColors can't supply a text colour.
        int color = 12345678;
        try {
            color = ThemeColors.current().textColor;
        } catch (Throwable ex) {
        }
        // The pencil is tinted with SRC_ATOP so only its own pixels take the colour; if loading
        // fails pencilDrawable stays null and no item gets a pencil.
        try {
            pencilDrawable = AppSettings.getContext().getDrawable(R.drawable.pencil_left);
            pencilDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        } catch (Throwable ex) {
        }
        menuOpen = false;
        updateColumns(0, 0);
        JbKbdView.suppressRefresh = false;
 
    }//Macros
    
    /**
     * A zero argument means the column count from AppSettings for that orientation. In portrait
     * the count also sizes the pencil icon: up to 2 columns give 64 px, 3 to 5 give 48, more give
     * 32; e.g. p = 4 gives 48. In landscape cellSize keeps its previous value. Nothing happens
     * before the grid view is found.
     */
    final void updateColumns(int p, int l) {
        if (menuGrid != null) {
            if (AppSettings.isLandscape( menuView.getContext()  )) {
                if (l == 0) {
                    l = AppSettings.landscapeColumns;
                }
                menuGrid.setNumColumns(l);
            } else {
                if (p == 0) {
                    p = AppSettings.portraitColumns;
                }
                switch (p) {
                    case 0:
                    case 1:
                    case 2:
                        cellSize=64;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        cellSize=48;
                        break;
                    default:
                        cellSize=32;
                        break;
                }
                menuGrid.setNumColumns(p);
            }
            if (pencilDrawable != null) {
                pencilDrawable.setBounds(0, 0, cellSize, cellSize);
            }
        }
    }
    
    /**
     * Builds a grid button for one entry, or restyles the one passed in, for MenuGridAdapter.
     * Background, height and colours follow the keyboard view and theme; line limits, gravity,
     * long-click and pencil depend on menuType: types 1, 2, 4 and 5 get the long-click listener
     * and the pencil icon, 6 and 16 no long click, 10 the calculator colours. The entry itself
     * goes into the tag, which the click and long-click listeners read to find the MenuEntry.
     */
    final View createItemButton(MenuEntry currentItem, Button button) {

        if (button == null) {
            button = new Button(AppSettings.getContext());
        }

        int p = (int) AppSettings.getPadding(AppSettings.getContext());
        if (AppSettings.getKeyboardView().hasDrawable()) {
            // mutate gives the drawable its own state, so pressing a button does not change the
            // state of other users of the keyboard view's drawable.
            button.setBackgroundDrawable(AppSettings.getKeyboardView().backgroundDrawable.mutate());
		} else {
            try {
                // The skin callback is cloned so each button gets a separate drawable; any failure
                // leaves the button's own background.
                button.setBackgroundDrawable(((Callback) AppSettings.getKeyboardView().currentSkin.callback.clone()).getDrawable());
            } catch (Throwable ex) {
            }
        }
        // Items are as high as the keyboard's keys, so a menu row has the size of a key row.
        button.setHeight(AppSettings.getKeyboardView().keyHeight);
        button.setTextColor(ThemeColors.current().textColor);
        button.setTextSize(AppSettings.itemTextSize);
        if (AppSettings.isLandscape(menuView.getContext()) && (AppSettings.landscapeColumns > 1)) {
            button.setMinLines(3);
        } else if (!AppSettings.isLandscape(menuView.getContext()) && (AppSettings.portraitColumns > 1)) {
            button.setMinLines(3);
        }
        button.setMaxLines(2);
        switch (menuType) {
            case 1:
            case 2:
                if (AppSettings.isLandscape(menuView.getContext())) {
                    button.setMinLines(3);
                }
                button.setMaxLines(3);
                button.setGravity(Gravity.CENTER|Gravity.LEFT);
                button.setLongClickable(true);
                button.setOnLongClickListener(itemLongClickListener);
                applyPencilIcon(button);
                break;
            case 4:
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setLongClickable(true);
                button.setOnLongClickListener(itemLongClickListener);
                applyPencilIcon(button);
                break;
            case 5:
                button.setGravity(Gravity.CENTER|Gravity.LEFT);
                button.setLongClickable(true);
                button.setOnLongClickListener(itemLongClickListener);
                applyPencilIcon(button);
                break;
            case 6:
                button.setGravity(Gravity.CENTER|Gravity.LEFT);
                button.setLongClickable(false);
                break;
            case 10:
                button.setBackgroundColor(AppSettings.acColorCalcMenuBg);
                button.setTextColor(AppSettings.acColorCalcMenuText);
                break;
            case 16:
                if (AppSettings.isLandscape(menuView.getContext())) {
                    button.setMinLines(3);
                }
                button.setMaxLines(3);
                button.setGravity(Gravity.CENTER);
                button.setLongClickable(false);
                break;
            default:
                break;
        }
        // A new touch listener per call, also on recycled buttons, replacing the one set before.
        button.setOnTouchListener(new ButtonTouchListener(this));
        button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.setPadding(p, p, p, p);
        button.setTag(currentItem);
        // This END ellipsis replaces the MARQUEE set just above, so long labels end in an
        // ellipsis.
        button.setEllipsize(TextUtils.TruncateAt.END);
        // lastLabel keeps the text actually put on the button, after the icon-font replacement
        // below.
        lastLabel = currentItem.text;
        if (menuType != 2) {
            if ((ServiceJbKbd.instance != null) && (lastLabel.indexOf("") >= 0)) {
                if (ViewStyler.typeface == null) {
                    new ViewStyler(ServiceJbKbd.instance);
                }
                if (ViewStyler.typeface != null) {
                    lastLabel = lastLabel.replaceAll(Pattern.quote(""), "");
                    button.setTypeface(ViewStyler.typeface);
                }
            }
        }
        button.setText(lastLabel);
        // Without a transformation method the label shows as written, e.g. no all-caps from the
        // button style.
        button.setTransformationMethod(null);
        button.setOnClickListener(menuClickListener);
        return button;
    }

    /**
     * Puts the pencil on the right only when the setting is on and the drawable loaded; otherwise
     * clears the compound drawables, which also removes a pencil left on a recycled button.
     */
    private Button applyPencilIcon(Button button) {
        if (AppSettings.showPencil && (pencilDrawable != null)) {
            button.setCompoundDrawables(null, null, pencilDrawable, null);
        } else {
            button.setCompoundDrawables(null, null, null, null);
        }
        return button;
    }

    /**
     * The action becomes the entry's id, which the callback receives; ids need not equal
     * positions, e.g. showClipboardList adds -1000 for its header.
     */
    final void addItem(String name, int action) {
        items.add(new MenuEntry(name, action));
    }

    /**
     * Label from the app's own resources, not from stringSource.
     */
    final void addStringItem(int str_id, int action) {
        addItem(AppSettings.getContext().getString(str_id), action);
    }

    /**
     * Resets static template and translator state: drops InputSender's current text, resumes it
     * and clears TranslatorDict.instance.
     */
    static void clearState() {
        if (InputSender.currentText != null) {
            InputSender.currentText = null;
        }
        InputSender.suspended = false;

        if (TranslatorDict.instance != null) {
            TranslatorDict.instance = null;
        }
    }
    

    public static void restoreKeyboard() {
        applyKeyboard();
    }

    public static void applyKeyboard() {
        if (!AppSettings.fixMenuState) {
            instance = null;
            // An open dialog is dismissed only when menuOpen is false.
            if ((AlertDialogBuilder.current != null) && !menuOpen) {
                AlertDialogBuilder.current.dismiss();
            }
            menuOpen = false;
            reopenPending = false;
            deleteRecordChecked = false;
            deleteModeChecked = false;
            searchFilter = null;
            if (ServiceJbKbd.instance == null) {
                return;
            }
            try {
                if (Macros.layoutMenuPending) {
                    KeyboardDescriptor nd = AppSettings.defaultKeyboard();
                    JbKbdKeyboard kbd1 = AppSettings.createKeyboard(nd);
                    AppSettings.getKeyboardView().setKeyboard(kbd1);
                    Macros.layoutMenuPending = false;
                } else {
                    JbKbdKeyboard kbd = AppSettings.getCurrentKeyboard();
                    AppSettings.getKeyboardView().setKeyboard(kbd);
                }
                if (AppSettings.getKeyboardView().getHeight() != 0) {
                    ServiceJbKbd.instance.setInputView(AppSettings.getKeyboardView());
                    ServiceJbKbd.instance.setShown(true);
                } else {
                    ServiceJbKbd.instance.setInputView(AppSettings.getKeyboardView());
                    ServiceJbKbd.instance.setShown(false);
                }
                AppSettings.refreshKeyboard();
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * A horizontal row of a checkbox, whose id is the flag and whose tick comes from enabledFlags,
     * followed by the item createMenuItem makes; ClipboardFlagCheckListener handles the checkbox.
     * layoutParams is replaced here and again by createMenuItem.
     */
    final LinearLayout createCheckRow(int type, int flag, int text) {
        LinearLayout ll = new LinearLayout(menuView.getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams =  new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(layoutParams);
        CheckBox cb = new CheckBox( menuView.getContext() ) ;
        cb.setId(flag);
        cb.setTextColor(Color.BLACK);
        cb.setTextSize(16);
        cb.setText(stringSource.getString(R.string.button));
        cb.setPadding(2,2,10,2);
        if (AppSettings.hasFlag(enabledFlags, flag)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnClickListener(new ClipboardFlagCheckListener(this));
        ll.addView(cb);
        ll.addView(createMenuItem(type, text));
        return ll;
    }

    /**
     * type 1 gives a button, 2 a text view, anything else a checkbox. The string id is also the
     * view id, so menuClickListener and checkClickListener tell the items apart by it. Checkbox
     * ticks come from deleteRecordChecked, deleteModeChecked and the paste-copy and enter-at-end
     * settings; other strings start unticked.
     */
    final View createMenuItem(int type, int text) {
        View v=null;
        layoutParams = 
			new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(2, 2, 10, 5);
        switch (type) {
            case 1:
                Button but=new Button(menuView.getContext());
                v=but;
                but.setId(text);
                but.setTransformationMethod(null);
                but.setTextSize(16);
                but.setTextColor(Color.BLACK);
                but.setText(stringSource.getString(text));
                but.setLayoutParams(layoutParams);
                but.setOnClickListener(menuClickListener );
                break;
            case 2:
                TextView tv=new TextView(menuView.getContext());
                v=tv;
                tv.setId(text);
                tv.setTransformationMethod(null);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(16);
                tv.setText(stringSource.getString(text));
                tv.setLayoutParams(layoutParams);
                tv.setOnClickListener(menuClickListener );
                break;
            default:
                CheckBox cb = new CheckBox(menuView.getContext());
                v=cb;
                cb.setId(text);
				cb.setTransformationMethod(null);
                cb.setTextSize(16);
                cb.setTextColor(Color.BLACK);
                switch (text) {
                    case R.string.mm_delrec:
                        cb.setChecked(deleteRecordChecked);
                        break;
                    case R.string.mm_paste_copy:
                        cb.setChecked(AppSettings.pasteCopy);
                        break;
                    case R.string.mm_enter_end:
                        cb.setChecked(AppSettings.enterEnd);
                        break;
                    case R.string.mm_delete_mode:
                        cb.setChecked(deleteModeChecked);
                        break;
                }
                cb.setText(stringSource.getString(text));
				cb.setLayoutParams(layoutParams);
				cb.setOnClickListener(checkClickListener );
                break;
        }
        return v;
    }

    /**
     * Picks black or white text by whether the blend of skin options 8 and 9 counts as dark; null
     * or hidden views are left alone.
     */
    static void updateTextColor(TextView tv) {
        if ((tv==null) || (tv.getVisibility()!=View.VISIBLE)) {
            return;
        }
        KeyboardFile skin = AppSettings.getKeyboardView().currentSkin;
        int n = ThemeUtils.blendColors(skin.getOption(8), skin.getOption(9), 1);
        boolean dark = ThemeUtils.isDarkColor(n);
        if (!dark) {
            tv.setTextColor(Color.BLACK);
        } else {
            tv.setTextColor(Color.WHITE);
        }
    }

    final void setTitle(String str) {
        if (titleView!=null) {
            titleView.setText(str);
        }
    }

    /**
     * 0 means the default size 10.
     */
    private void setTitleSize(int v) {
        if (titleView!=null) {

            if (v==0) {
                v=10;
            }
            titleView.setTextSize(v);
        }
    }


    /**
     * Reuses the dialog_edit layout for the clipboard search: title and help hidden, the button
     * bar moved to the left and refilled with a label and a dropdown button (id 100) naming the
     * current filter mode. The field starts with the last searchText. DlgAct gets the view and
     * field, and SearchCallback receives both the result and the field's key events; the activity
     * is then opened on top of the service.
     */
    public static void showSearchDialog() {
        View view = ServiceJbKbd.instance.getLayoutInflater().inflate(R.layout.dialog_edit, null);
        if (!ThemeUtils.isDefaultTheme()) {
            view.setBackgroundColor(Color.WHITE);
        }
        String searchRes = AppSettings.getContext().getString(R.string.search);
        String msg = searchRes + ": ";
        TextView tv = (TextView) view.findViewById(R.id.eadw_title);
        tv.setVisibility(View.GONE);
        EditText et = (EditText) view.findViewById(R.id.eadw_edit);
        et.setLines(1);
        et.setBackgroundColor(Color.WHITE);
        et.setBackgroundResource(R.drawable.edittext_back_focus_style);
        et.setTextColor(Color.BLACK);
        AppSettings.setupEditText(et);
        final FilterDropdownListener ddl = new FilterDropdownListener();
        tv = (TextView) view.findViewById(R.id.eadw_help);
        tv.setVisibility(View.GONE);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.eadw_ll_panel_button);
        // The bar's layout params are edited in place; right alignment is removed before left
        // alignment is added, so the two rules never hold together.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        if (rlp != null) {
            rlp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ll.setLayoutParams(rlp);
        }
        ll.removeAllViews();
        TextView tv1 = new TextView(AppSettings.getContext());
        if (ThemeUtils.isDefaultTheme()) {
            tv1.setTextColor(Color.WHITE);
        } else {
            tv1.setTextColor(Color.BLACK);
        }
        tv1.setText(AppSettings.getContext().getString(R.string.fi_filter) + ":");
        ll.addView(tv1);
        Button button = new Button(AppSettings.getContext());
        button.setId(100);
        button.setBackgroundResource(android.R.drawable.btn_dropdown);
        button.setTextColor(Color.BLACK);
        button.setText(getFilterName(filterMode));
        button.setOnClickListener(ddl);
        button.setTransformationMethod(null);
        ll.addView(button);
        et.setText(searchText);
        SearchCallback c = new SearchCallback(et);
        et.setOnKeyListener(new SearchKeyListener(c));
        DlgAct.setInsertView(view);
        DlgAct.setEditText(et);
        DlgAct.configureSearch();
        DlgAct.resetResultCode();
        DlgAct.setResultListener(c);
        AppSettings.openActivity(DlgAct.class, ServiceJbKbd.instance);
        dialogShown = false;
    }

    /**
     * A negative mode means the current filterMode; modes outside 0 to 5 give null. These are the
     * same six modes that showClipboardList applies.
     */
    public static String getFilterName(int mode) {
        String stringFilterName = null;
        if (mode < 0) {
            mode = filterMode;
        }
        switch (mode) {
            case 0:
                stringFilterName = stringSource.getString(R.string.sf_filter0);
                break;
            case 1:
                stringFilterName = stringSource.getString(R.string.sf_filter1);
                break;
            case 2:
                stringFilterName = stringSource.getString(R.string.sf_filter2);
                break;
            case 3:
                stringFilterName = stringSource.getString(R.string.sf_filter3);
                break;
            case 4:
                stringFilterName = stringSource.getString(R.string.sf_filter4);
                break;
            case 5:
                stringFilterName = stringSource.getString(R.string.sf_filter5);
                break;
        }
        return stringFilterName;
    }
    
 
    /**
     * Shows this menu in place of the keyboard. It labels every fixed button from stringSource,
     * styles them, builds a new MenuGridAdapter over items and scrolls to selectedIndex, places
     * the view at the panel position, chooses the visible buttons and finally makes the view the
     * service's input view at the keyboard view's size. cb receives the picks. retainSelection
     * false also clears reopenPending.
     */
    final void show(DialogCallback cb, boolean retainSelection) {
        JbKbdView.busy=false;
        if (!retainSelection) {
            Macros.reopenPending = false;
        }
        // Every fixed button gets its text from stringSource at the button text size and no
        // transformation method, so labels follow the menu language and keep their case.
        Button b = (Button) menuView.findViewById(R.id.close);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_close));
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.but_new_template);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.add));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.but_lang_and_layout);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.set_languages));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.but_new_template_folder);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.tpl_new_folder));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.clear);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.clear));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.del_mode);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_delete_mode));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.home);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_home));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.clipboard_sync);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_synchronize));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.paste_copy);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_paste_copy));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.clipboard_del_record);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_delrec));
		b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.clipboard_enter_end);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_enter_end));
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.trans_lang);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.mm_translate_interfase));
        b.setTransformationMethod(null);
        b.setBackgroundResource(android.R.drawable.btn_default);
		// The count label has a fixed size of 16.
		TextView tv = (TextView) menuView.findViewById(R.id.tire);
		tv.setTextSize(16);
        b = (Button) menuView.findViewById(R.id.help);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.help));
        b.setTransformationMethod(null);
        // The icon buttons use the icon typeface when it is loaded and are 10 larger than the text
        // buttons.
        searchButton = (Button) menuView.findViewById(R.id.clpb_search);
        searchButton.setOnLongClickListener(itemLongClickListener);
        searchButton.setTransformationMethod(null);
        if (ViewStyler.typeface != null) {
            searchButton.setTypeface(ViewStyler.typeface );
        }
        searchButton.setTextSize(AppSettings.buttonTextSize + 10);
        ViewStyler.setIcon(searchButton, new char[]{});
        b = (Button) menuView.findViewById(R.id.show_pencil);
        b.setTextSize(AppSettings.buttonTextSize);
        b.setText(stringSource.getString(R.string.show_pencil));
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.go_clipboard);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        b.setTextSize(AppSettings.buttonTextSize + 10);
        ViewStyler.setIcon(b, new char[]{});
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.btn_backspace);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        b.setTextSize(AppSettings.buttonTextSize + 10);
        ViewStyler.setIcon(b, new char[]{});
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.to_start);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        b.setTextSize(AppSettings.buttonTextSize + 10);
        ViewStyler.setIcon(b, new char[]{});
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.to_end);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        b.setTextSize(AppSettings.buttonTextSize + 10);
        ViewStyler.setIcon(b, new char[]{});
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.fiks_tpl);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        ViewStyler.setIconText(b, "");
        b.setTextSize(AppSettings.buttonTextSize + 10);
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.fiks_menu);
        if (ViewStyler.typeface != null) {
            b.setTypeface(ViewStyler.typeface );
        }
        ViewStyler.setIconText(b, "");
        b.setTextSize(AppSettings.buttonTextSize + 10);
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.setting);
        ViewStyler.setIcon(b, new char[]{});
        b.setTextSize(AppSettings.buttonTextSize + 10);
        b.setTransformationMethod(null);
        b = (Button) menuView.findViewById(R.id.view_clipboard_in_editor);
        ViewStyler.setIcon(b, new char[]{});
        b.setTextSize(AppSettings.buttonTextSize + 10);
        b.setTransformationMethod(null);
        // Styles all buttons before updateButtonVisibility decides which of them show.
        applyButtonStyle(null);
        b = (Button) menuView.findViewById(R.id.fiks_tpl);
        // The fix-template label shows whether template text A (mode 1) or B (mode 2) holds
        // anything; without a current text, or in other modes, it keeps the icon text set above.
        if (InputSender.currentText != null) {
            if (InputSender.mode == 1) {
                if (AppSettings.templateTextA.length() > 0) {
                    b.setText("" + AppSettings.getStateLabel(true));
                } else {
                    b.setText("" + AppSettings.getStateLabel(false));
                }
            } else if (InputSender.mode == 2) {
                if (AppSettings.templateTextB.length() > 0) {
                    b.setText("" + AppSettings.getStateLabel(true));
                } else {
                    b.setText("" + AppSettings.getStateLabel(false));
                }
            }
        }
        // The callback is stored before the adapter is built, so picks in the new grid go to it.
        callback=cb;
        if (menuGrid==null) {
            menuGrid = (GridView) menuView.findViewById(R.id.com_menu_grid);
        }
                // A new adapter per show, so items added before this call appear.
                menuAdapter = new MenuGridAdapter(AppSettings.getContext(), this);
                menuGrid.setAdapter(menuAdapter);
                menuGrid.setSelection(Macros.selectedIndex);
            menuGrid.setOnItemLongClickListener(gridLongClickListener);
        // The menu takes the keyboard view's background and the panel position from AppSettings.
        menuView.setBackground(AppSettings.getKeyboardView().getBackgroundDrawable());
        menuView.setX(AppSettings.getPanelX());
        menuView.setY(AppSettings.getPanelY());
		View v;
        v = menuView.findViewById(R.id.close);
        if (v != null) {
            v.setOnClickListener(menuClickListener );
        }
        updateButtonVisibility();
        // Menu type 2 shows its entry count, including the header entry, in the view that
        // updateButtonVisibility found just before.
        if (menuType == 2) {
            updateTextColor(countText);
            countText.setText("" + instance.items.size());
        }
        ServiceJbKbd.instance.setHidden(false);
        ServiceJbKbd.instance.setInputView(menuView);
        // The menu takes the keyboard view's current width and height, so it covers the same area.
        ViewGroup.LayoutParams lp = menuView.getLayoutParams();
        lp.width = AppSettings.getKeyboardView().getWidth();
        lp.height = AppSettings.getKeyboardView().getHeight();
        menuView.setLayoutParams(lp);

    }
    
	/**
	 * Hides every view of the bottom bar, then walks it from the end and shows only the ids listed
	 * for menuType, attaching menuClickListener to those. Toggle buttons get a red or black bullet
	 * for their setting, and fiks_menu its state label. Finally every button is given the tallest
	 * child's measured height and at least 50 px width.
	 */
	public final void updateButtonVisibility() {
        LinearLayout panel = (LinearLayout) menuView.findViewById(R.id.com_menu_buttons);
        for (int i = 0; i < panel.getChildCount(); i++) {
            try {
                View v = panel.getChildAt(i);
                v.setVisibility(View.GONE);
            } catch (Throwable ex) {
            }
        }
        panel = (LinearLayout) menuView.findViewById(R.id.com_menu_buttons);
        for (int i = panel.getChildCount() - 1; i >= 0; i--) {
            View v = panel.getChildAt(i);
            int id = v.getId();
            boolean showIt = false;
            switch (menuType) {
                case 0:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.help) {
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                // Template menu: the buttons depend on InputSender.mode 1, or mode 2 with subMode
                // 1 or 2; any other combination shows no buttons.
                case 1:
                    if (InputSender.mode == 1) {
                        if (id == R.id.close) {
                            showIt = true;
                        } else if (id == R.id.but_new_template) {
                            showIt = true;
                        } else if (id == R.id.but_new_template_folder) {
                            showIt = true;
                        } else if (id == R.id.home) {
                            showIt = true;
                        } else if (id == R.id.tire) {
                            showIt = true;
                        } else if (id == R.id.fiks_menu) {
                            Button b = (Button) v.findViewById(R.id.fiks_menu);
                            if (b != null) {
                                b.setText("" + AppSettings.getStateLabel(AppSettings.fixMenuState));
                            }
                            showIt = true;
                        } else if (id == R.id.fiks_tpl) {
                            showIt = true;
                        } else if (id == R.id.help) {
                            showIt = true;
                        } else if (id == R.id.show_pencil) {
                            setBulletIcon(((Button) v), AppSettings.showPencil);
                            showIt = true;
                        } else if (id == R.id.to_start) {
                            showIt = true;
                        } else if (id == R.id.to_end) {
                            showIt = true;
                        }
                    } else if (InputSender.mode == 2 && InputSender.subMode == 1) {
                        if (id == R.id.close) {
                            showIt = true;
                        } else if (id == R.id.but_new_template) {
                            showIt = true;
                        } else if (id == R.id.but_new_template_folder) {
                            showIt = true;
                        } else if (id == R.id.home) {
                            showIt = true;
                        } else if (id == R.id.tire) {
                            showIt = true;
                        } else if (id == R.id.help) {
                            showIt = true;
                        } else if (id == R.id.fiks_tpl) {
                            showIt = true;
                        }
                    } else if (InputSender.mode == 2 && InputSender.subMode == 2) {
                        if (id == R.id.close) {
                            showIt = true;
                        } else if (id == R.id.home) {
                            showIt = true;
                        } else if (id == R.id.tire) {
                            showIt = true;
                        } else if (id == R.id.help) {
                            showIt = true;
                        } else if (id == R.id.fiks_tpl) {
                            showIt = true;
                        }
                    }
                    break;
                // Clipboard menu: besides the fixed buttons, the option buttons follow
                // enabledFlags, each through its own value, and the search button changes its look
                // when a filter is active.
                case 2:
                    if (id == R.id.setting) {
                        showIt = true;
                    } else if (id == R.id.view_clipboard_in_editor && AppSettings.hasFlag(enabledFlags, 8)) {
                        showIt = true;
                    } else if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.help && !AppSettings.hasFlag(enabledFlags, 256)) {
                        showIt = true;
                    } else if (id == R.id.clpb_search && !AppSettings.hasFlag(enabledFlags, 512)) {
                        if (searchButton != null) {
                            if (Macros.searchFilter == null) {
                                applyButtonStyle(searchButton);
                                clearSearchButton();
                                showIt = true;
                            } else {
                                // With a filter active the search button gets a solid background
                                // from ThemeColors.createBackground; both insets come from skin
                                // option 16, or 4 when that option equals 12345678.
                                int backColor = skin.getOption(11);
                                int textColor = skin.getOption(12);
                                boolean backLight = ThemeUtils.isDarkColor(backColor);
                                boolean textLight = ThemeUtils.isDarkColor(textColor);
                                backLight = !backLight;
                                textLight = !textLight;
                                backColor = Color.DKGRAY;
                                textColor = Color.WHITE;
                                if (!backLight && !textLight) {
                                    backColor = Color.DKGRAY;
                                    textColor = Color.WHITE;
                                } else if (backLight && !textLight) {
                                    backColor = Color.DKGRAY;
                                    textColor = Color.WHITE;
                                } else if (backLight) {
                                    backColor = Color.LTGRAY;
                                    textColor = Color.BLACK;
                                } else {
                                    backColor = Color.DKGRAY;
                                    textColor = Color.WHITE;
                                }
                                ViewStyler.setIconText(searchButton, "");
                                int insetX = skin.getOption(16);
                                if (insetX == 12345678) {
                                    insetX = 4;
                                }
                                int insetY = skin.getOption(16);
                                if (insetY == 12345678) {
                                    insetY = 4;
                                }
                                searchButton.setBackground(ThemeColors.createBackground(backColor, backColor, insetX, insetY));
                                searchButton.setTextColor(textColor);
                                showIt = true;
                            }
                        } else {
                            showIt = true;
                        }
                    } else if (id == R.id.show_pencil && AppSettings.hasFlag(enabledFlags, 128)) {
                        setBulletIcon(((Button) v), AppSettings.showPencil);
                        showIt = true;
                    } else if (id == R.id.clear && AppSettings.hasFlag(enabledFlags, 64)) {
                        showIt = true;
                    } else if (id == R.id.clipboard_sync && AppSettings.hasFlag(enabledFlags, 32)) {
                        setBulletIcon(((Button) v), AppSettings.clipboardSync);
                        showIt = true;
                    } else if (id == R.id.paste_copy && AppSettings.hasFlag(enabledFlags, 4)) {
                        setBulletIcon(((Button) v), AppSettings.pasteCopy);
                        showIt = true;
                    } else if (id == R.id.clipboard_del_record && AppSettings.hasFlag(enabledFlags, 1)) {
                        setBulletIcon(((Button) v), deleteRecordChecked);
                        showIt = true;
                    } else if (id == R.id.clipboard_enter_end && AppSettings.hasFlag(enabledFlags, 2)) {
                        setBulletIcon(((Button) v), AppSettings.enterEnd);
                        showIt = true;
                    } else if (id == R.id.del_mode && AppSettings.hasFlag(enabledFlags, 16)) {
                        setBulletIcon(((Button) v), deleteModeChecked);
                        showIt = true;
                    } else if (id == R.id.tire) {
                        // The count view of the clipboard menu is picked up here for show and
                        // shiftItemIds.
                        countText = (TextView) menuView.findViewById(id);
                        showIt = true;
                    } else if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.fiks_menu) {
                        Button b = (Button) v.findViewById(R.id.fiks_menu);
                        if (b != null) {
                            b.setText("" + AppSettings.getStateLabel(AppSettings.fixMenuState));
                        }
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                case 3:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.help) {
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                case 4:
                    // Without a translator dictionary a type 4 menu shows no buttons at all.
                    if (TranslatorDict.instance != null) {
                        if (id == R.id.close) {
                            showIt = true;
                        } else if (id == R.id.but_new_template) {
                            showIt = true;
                        } else if (id == R.id.trans_lang) {
                            showIt = true;
                        } else if (id == R.id.show_pencil) {
                            setBulletIcon(((Button) v), AppSettings.showPencil);
                            showIt = true;
                        } else if (id == R.id.to_start) {
                            showIt = true;
                        } else if (id == R.id.to_end) {
                            showIt = true;
                        }
                    }
                    break;
                case 5:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.help) {
                        showIt = true;
                    }
                    break;
                case 6:
                case 10:
                    if (id == R.id.close) {
                        showIt = true;
                    }
                    break;
                case 7:
                    showIt = id == R.id.close;
                    if (id == R.id.but_lang_and_layout) {
                        showIt = true;
                    } else if (id == R.id.help) {
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                case 8:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.fiks_menu) {
                        Button b = (Button) v.findViewById(R.id.fiks_menu);
                        if (b != null) {
                            b.setText("" + AppSettings.getStateLabel(AppSettings.fixMenuState));
                        }
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                case 9:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.help) {
                        showIt = true;
                    } else if (id == R.id.go_clipboard) {
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                case 16:
                    if (id == R.id.close) {
                        showIt = true;
                    } else if (id == R.id.fiks_menu) {
                        Button b = (Button) v.findViewById(R.id.fiks_menu);
                        if (b != null) {
                            b.setText(AppSettings.getStateLabel(AppSettings.fixMenuStateB));
                        }
                        showIt = true;
                    } else if (id == R.id.btn_backspace) {
                        showIt = true;
                    } else if (id == R.id.to_start) {
                        showIt = true;
                    } else if (id == R.id.to_end) {
                        showIt = true;
                    }
                    break;
                default:
                    break;
            }
            // Only shown views get the click listener.
            if (!showIt) {
                v.setVisibility(View.GONE);
            } else {
                v.setOnClickListener(menuClickListener );
                v.setVisibility(View.VISIBLE);
            }
        }//for
        // Hidden children are measured too, so they count toward the common height.
        int maxHeight = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            try {
                View v = panel.getChildAt(i);
                // Passing UNSPECIFIED for both sides lets each child report its natural size.
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                if (v.getMeasuredHeight() > maxHeight) {
                    maxHeight = v.getMeasuredHeight();
                }
            } catch (Throwable ex) {
            }
        }
        for (int i = 0; i < panel.getChildCount(); i++) {
            try {
                if (panel.getChildAt(i) instanceof Button) {
                    panel.getChildAt(i).getLayoutParams().height = maxHeight;
                    panel.getChildAt(i).setMinimumWidth(50);
                }
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Refused while the scroll panel is open. The cursor context is captured first and the menu
     * offers only what it found: the whole text always, the paragraph when the line is bounded,
     * line and sentence when there is text before or after on the line, and the word when there is
     * text around the cursor. Each item's id is its own string id, which ClipboardCallback
     * receives.
     */
    public static void showCopyMenu(Context context) {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_select));
            return;
        }
        AppSettings.helpText = "";

		// Захватить и проверить контекст вокруг курсора
        CursorTextHelper ctx = new CursorTextHelper();
        if (!ctx.captureContext(ServiceJbKbd.instance.getCurrentInputConnection())) {
            return;
		}

		// Сформировать меню
        Macros m = new Macros();
        m.setTitle(ServiceJbKbd.instance.getString(R.string.menu_copy_title));
        m.menuType = 9;
        m.addStringItem(R.string.menu_copy_all, R.string.menu_copy_all);
		// Абзац
        if (ctx.lineBounded) {
            m.addStringItem(R.string.menu_copy_paragraph, R.string.menu_copy_paragraph);
		}
		// Строка и предложение
        if ((ctx.lineBefore != null) || (ctx.lineAfter != null)) {
            m.addStringItem(R.string.menu_copy_line, R.string.menu_copy_line);
            m.addStringItem(R.string.menu_copy_sentence, R.string.menu_copy_sentence);
		}
		// Слово
        String str = ctx.getTextAround();
        if (!TextUtils.isEmpty(str)) {
            m.addStringItem(R.string.menu_copy_word, R.string.menu_copy_word);
		}

		// Показать
        DialogCallback c = new ClipboardCallback(ctx, context);
        m.show(c, false);
    }

    /**
     * Lists the layouts of the current layout folder, .xml entries first and the others after,
     * each group in list order. The keyboard is unshifted, the title names the folder, and the
     * entry whose label matches the current keyboard's is preselected. Item ids are positions in
     * that sorted list, which LayoutMenuCallback indexes. Refused with a toast while the scroll
     * panel is open.
     */
    public static void showLayoutMenu(Context context) {
        if (KeyboardScrollPanel.instance == null) {
            AppSettings.helpText = "";
            Macros m = new Macros();
            AppSettings.getKeyboardView().setShifted(false);
            String layoutDir = AppSettings.getLayoutDir();
            m.setTitle(ServiceJbKbd.instance.getString(R.string.menu_sel_layout) + " (" + layoutDir + ")");

            // Составить список раскладок: сначала .xml, затем остальные

            ArrayList keyboards = AppSettings.listKeyboards(layoutDir);
            ArrayList sorted = new ArrayList();
            int i = 0;
            Iterator it = keyboards.iterator();
            for (; it.hasNext();) {
                KeyboardDescriptor nd = (KeyboardDescriptor) it.next();
                if (nd.path.endsWith(".xml")) {
                    sorted.add(nd);
                }
            }
            it = keyboards.iterator();
            for (; it.hasNext();) {
                KeyboardDescriptor nd = (KeyboardDescriptor) it.next();
                if (!nd.path.endsWith(".xml")) {
                    sorted.add(nd);
                }
            }

            it = sorted.iterator();
            for (; it.hasNext();) {
                KeyboardDescriptor nd = (KeyboardDescriptor) it.next();
                m.addItem(nd.getLabel(context), i++);
            }
            i = 0;

            // Определить текущую раскладку

            try {
                JbKbdKeyboard kbd = (JbKbdKeyboard) AppSettings.getKeyboardView().getKeyboard();
                String currentLabel = kbd.definition.getLabel(context);
                boolean found = false;
                for (; i < sorted.size(); i++) {
                    KeyboardDescriptor nd = (KeyboardDescriptor) sorted.get(i);
                    if ((nd != null) && (nd.getLabel(context).compareTo(currentLabel) == 0)) {
                        found = true;
                        break;
                    }
                }
                // No match, or any error while reading the current keyboard, falls back to the
                // first entry.
                if (!found) {
                    i = 0;
                }
            } catch (Throwable ex) {
                i = 0;
            }
            Macros.selectedIndex = i;
            DialogCallback c = new LayoutMenuCallback(sorted, context, layoutDir);
            m.show(c, false);
            return;
		}
        AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
    }

/**
 * Reloads the skins, then lists user skin files (.skin outside assets) first and all others after,
 * entries without a path included. The current skin is preselected by label, and SkinMenuCallback
 * gets the same sorted list, so item ids match its indexes.
 */
public static void showSkinMenu(Context context) {
        if (KeyboardScrollPanel.instance == null) {
            AppSettings.helpText = "";
            Macros m = new Macros();
            AppSettings.reloadSkins();
            AppSettings.getLayoutDir();
            m.setTitle(ServiceJbKbd.instance.getString(R.string.menu_sel_skin));

            // Составить список скинов: сначала пользовательские .skin, затем остальные

            ArrayList sorted = new ArrayList();
            int i = 0;
            for (KeyboardFile nd : AppSettings.skinList) {
                if (nd.path != null) {
                    if (!nd.path.contains("assets:") && nd.path.endsWith(".skin")) {
                        sorted.add(nd);
                    }
                }
            }
            // The second pass takes exactly the entries the first one skipped, so each skin
            // appears once.
            for (KeyboardFile nd : AppSettings.skinList) {
                boolean add = false;
                if (((nd.path != null)) && (nd.path != null)) {
                    if (nd.path.contains("assets:") || !nd.path.endsWith(".skin")) {
                        add=true;
                    }
                } else {
                    add=true;
                }
                if (add) {
                    sorted.add(nd);
                }
            }

            Iterator it = sorted.iterator();
            for (; it.hasNext();) {
                KeyboardFile nd = (KeyboardFile) it.next();
                m.addItem(nd.getLabel(context), i++);
            }
            i = 0;

            // Определить текущий скин

            try {
                String currentLabel = AppSettings.getKeyboardView().currentSkin.getLabel(context);
                boolean found = false;
                for (; i < sorted.size(); i++) {
                    KeyboardFile nd = (KeyboardFile) sorted.get(i);
                    if ((nd != null) && (nd.getLabel(context).compareTo(currentLabel) == 0)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    i = 0;
                }
            } catch (Throwable ex) {
                i = 0;
            }
            Macros.selectedIndex = i;
            DialogCallback c = new SkinMenuCallback(sorted);
            m.show(c, false);
            return;
		}
        AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
    }
    /**
     * Builds the selection menu from the captured cursor context: select all, sentence, line, line
     * begin and end and the three case changes are always offered; paragraph and word only when
     * the context has them. Each id is the item's string id, which SelectMenuCallback receives.
     */
    public static void showSelectMenu() {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        AppSettings.helpText = "";

		// Захватить и проверить контекст вокруг курсора
        CursorTextHelper ctx = new CursorTextHelper();
        if (!ctx.captureContext(ServiceJbKbd.instance.getCurrentInputConnection())) {
            return;
		}

		// Сформировать меню
        Macros m = new Macros();
        m.menuType = 16;
        // At least two grid columns in each orientation, e.g. a setting of 1 becomes 2 while 3
        // stays 3.
        int pc = 2;
        if (AppSettings.portraitColumns > pc) {
            pc = AppSettings.portraitColumns;
        }
        int lc = 2;
        if (AppSettings.landscapeColumns > lc) {
            lc = AppSettings.landscapeColumns;
        }
        m.updateColumns(pc, lc);
        m.setTitle(ServiceJbKbd.instance.getString(R.string.menu_sel_title));
        m.addStringItem(R.string.gesture_select_all, R.string.gesture_select_all);
		// Абзац
        if (ctx.lineBounded) {
            m.addStringItem(R.string.menu_sel_paragraph, R.string.menu_sel_paragraph);
		}
		// Предложение
        m.addStringItem(R.string.menu_sel_sentence, R.string.menu_sel_sentence);
		// Строка
        m.addStringItem(R.string.menu_sel_line, R.string.menu_sel_line);
		// Слово
        String str = ctx.getTextAround();
        if (!TextUtils.isEmpty(str)) {
            m.addStringItem(R.string.menu_sel_word, R.string.menu_sel_word);
		}

        m.addStringItem(R.string.menu_sel_line_begin, R.string.menu_sel_line_begin);
        m.addStringItem(R.string.menu_sel_line_end, R.string.menu_sel_line_end);
        m.addStringItem(R.string.menu_sel_case_up, R.string.menu_sel_case_up);
        m.addStringItem(R.string.menu_sel_case_down, R.string.menu_sel_case_down);
        m.addStringItem(R.string.menu_sel_case_invert, R.string.menu_sel_case_invert);

		// Показать
        DialogCallback c = new SelectMenuCallback(ctx);
        m.show(c, false);
    }
    
    /**
    * Показать меню выбора языка.
    */
    public static void showLanguageMenu() {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        AppSettings.helpText = "";

		// Сформировать данные
        String[] languageCodes = AppSettings.getLanguageCodes();
        Macros m = new Macros();
        m.menuType = 7;
        m.setTitle(AppSettings.resolveString(R.string.menu_select_lang_title));
        // Item ids are indexes into languageCodes, the array LanguageMenuCallback maps back.
        for (int i = 0; i < languageCodes.length; i++) {
            m.addItem(LanguageEntry.displayNameOf(languageCodes[i], null), i);
        }
		// Показать
        DialogCallback c = new LanguageMenuCallback(languageCodes);
        m.show(c, false);
    }

    /**
    * Показать меню скрытых раскладок пользователя.
    */
    public static void showHiddenLayoutMenu() {
        // Looks for files whose names start with hide_ in the keyboards folder; when none turns up
        // the keyboard is hidden and a toast says so.
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        ArrayList files = AppSettings.scanFiles("hide_", AppSettings.getLayoutPrefix() + "keyboards");
        if ((files == null) || (files.size() <= 0)) {
            try {
                ServiceJbKbd.instance.setShown(false);
            } catch (Throwable ex) {
            }
            AppSettings.showToast(stringSource.getString(R.string.not_found));
            return;
		}

        AppSettings.helpText = "";
		// Сформировать меню
        Macros m = new Macros();
        m.setTitle(AppSettings.resolveString(R.string.user_hide_layout_menuname));
        menuItemCounter = 0;
        m.addStringItem(R.string.addit_layout_menuname, 0);
        // Item 0 is the fixed entry; file i gets id i + 1 through menuItemCounter.
        for (int i = 0; i < files.size(); i++) {
            menuItemCounter++;
            m.addItem(((File) files.get(i)).getName(), menuItemCounter);
        }

		// Показать
        DialogCallback cb = new HiddenLayoutCallback(files);
        m.show(cb, false);
        // Set after show, so the next applyKeyboard loads the default keyboard instead of this
        // menu's choice.
        layoutMenuPending = true;
    }
 
    /**
    * Показать меню выбора дополнительной раскладки.
    */
    public static void showAdditionalLayoutMenu(Context context) {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        // Fixed built-in hide_ layouts; item 0 leads to the user's hidden layouts and layout i
        // gets id i + 1, e.g. hide_currency at index 4 is id 5.
        final KeyboardDescriptor[] layouts = {
            new KeyboardDescriptor("hide_arrow1", R.string.addit_layout0),
            new KeyboardDescriptor("hide_arrow2", R.string.addit_layout1),
            new KeyboardDescriptor("hide_block&circle", R.string.addit_layout2),
            new KeyboardDescriptor("hide_block1", R.string.addit_layout3),
            new KeyboardDescriptor("hide_currency", R.string.addit_layout4),
            new KeyboardDescriptor("hide_drobs", R.string.addit_layout5),
            new KeyboardDescriptor("hide_matematic1", R.string.addit_layout6),
            new KeyboardDescriptor("hide_numeric1", R.string.addit_layout7),
            new KeyboardDescriptor("", R.string.addit_layout8),
            new KeyboardDescriptor("hide_ss_symbols", R.string.addit_layout9),
            new KeyboardDescriptor("hide_table", R.string.addit_layout10),
            new KeyboardDescriptor("hide_tech1", R.string.addit_layout11),
            new KeyboardDescriptor("hide_tech2", R.string.addit_layout12),
            new KeyboardDescriptor("hide_other1", R.string.addit_layout13),
            new KeyboardDescriptor("hide_other2", R.string.addit_layout14)
        };
		// Подготовить помощь для диалогов
        AppSettings.helpText = context.getString(R.string.addit_layout_help);

		// Сформировать меню
        Macros m = new Macros();
        m.setTitle(AppSettings.resolveString(R.string.addit_layout_menuname));
        menuItemCounter = 0;
        m.addStringItem(R.string.user_hide_layout_menuname, menuItemCounter);
        // The loop runs over exactly 15 entries, so the array and this count must change together.
        for (int i = 0; i < 15; i++) {
            menuItemCounter++;
            m.addItem(layouts[i].getLabel(context), menuItemCounter);
        }

		// Показать
        DialogCallback cb = new AdditionalLayoutCallback(layouts);
        Macros.selectedIndex = 0;
        m.show(cb, false);
        layoutMenuPending = true;
    }
 
 
    /**
     * Reads the clipboard and refuses text that fails the pattern check with an error. Texts of 10
     * or more characters lose one leading prefix before the menu is built. The cleaned text is
     * shown in the title at size 20 and NotationCallback receives it together with the picked item
     * 0 to 3.
     */
    public static void showNotationMenu() {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        if (ServiceJbKbd.instance == null) {
            return;
        }
        CharSequence clip = AppSettings.getClipboardText();
        if (clip == null) {
            return;
		}

        String clipString = clip.toString().trim().toLowerCase();

        if (!clipString.matches("")) {
            AppSettings.showError(stringSource.getString(R.string.notation_not_number));
            return;
		}

        if (clipString.length() >= 10) {
            try {
                if (clipString.startsWith("")) {
                    clipString = clipString.substring(2);
                } else if (clipString.startsWith("#")) {
                    clipString = clipString.substring(1);
                } else if (clipString.startsWith("&")) {
                    clipString = clipString.substring(1);
                }
            } catch (Throwable ex) {
                AppSettings.showToast(stringSource.getString(R.string.notation_not_number));
                return;
            }
		}

		// Сформировать меню
        Macros m = new Macros();
        m.setTitle(ServiceJbKbd.instance.getString(R.string.notation_name) + " (" + clipString + ")?:");
        m.setTitleSize(20);

        m.addItem("", 0);
        m.addItem("", 1);
        m.addItem("", 2);
        m.addItem("", 3);

        DialogCallback cb = new NotationCallback(clipString);
        m.show(cb, false);
    }
    
    
    /**
     * code is the key code as decimal text. When it parses to a positive number, item 0 also shows
     * the character, e.g. "65" adds (A). Items 1 to 4 show the code formatted in bases 2, 8, 10
     * and 16 by AppSettings.formatRadix, and the same texts array goes to KeycodeMenuCallback, so
     * what is typed is what was shown.
     */
    public static void showKeycodeMenu(Context context, String code) {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }

		// Подготовить помощь для диалогов
        AppSettings.helpText = context.getString(R.string.set_longtap_keycode_help);

        String clipString = code;
        Macros.keycode = 0;
        try {
            Macros.keycode = Integer.parseInt(clipString);
        } catch (Throwable ex) {
        }

		// Сформировать меню
        String[] texts = new String[5];
        texts[0] = context.getString(R.string.notation_insert_num_on_char);
        if (Macros.keycode > 0) {
            texts[0] = texts[0] + " (" + (char) Macros.keycode + ")";
        }
        texts[1] = "" + AppSettings.formatRadix(clipString, 2);
        texts[2] = "" + AppSettings.formatRadix(clipString, 8);
        texts[3] = "" + AppSettings.formatRadix(clipString, 10);
        texts[4] = "" + AppSettings.formatRadix(clipString, 16);
        Macros m = new Macros();
        m.menuType = 5;
        m.setTitle(AppSettings.resolveString(R.string.mm_notation));

        for (int i = 0; i < texts.length; i++) {
            m.addItem(texts[i], i);
        }

		// Показать
        DialogCallback cb = new KeycodeMenuCallback(m, context, texts);
        m.show(cb, false);
    }

    /**
     * Each entry pairs a label with a number that SymbolMenuCallback receives: 10 for the Enter
     * item and 773, 822 and 818 (U+0305, U+0336, U+0332) for the combining marks; the list index
     * is the item id.
     */
    public static void showSymbolMenu() {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return;
        }
        if (ServiceJbKbd.instance == null) {
            return;
		}

		// Сформировать данные
        Context t = ServiceJbKbd.instance;
        ArrayList a = new ArrayList();

        a.add(new StringIntPair(t.getString(R.string.ssact_key_enter), 10));

a.add(new StringIntPair(t.getString(R.string.ss_comb) + ". " +
									t.getString(R.string.ss_comb_overline), 773));
a.add(new StringIntPair(t.getString(R.string.ss_comb) + ". " +
									t.getString(R.string.ss_comb_strikethrough), 822));
a.add(new StringIntPair(t.getString(R.string.ss_comb) + ". " +
									t.getString(R.string.ss_comb_underscore), 818));

		// Сформировать меню
        Macros m = new Macros();
        m.menuType = 6;
        m.setTitle(AppSettings.resolveString(R.string.ss_name));

		// Наполнить строки
        for (int i = 0; i < a.size(); i++) {
            m.addItem(((StringIntPair) a.get(i)).text, i);
        }

		// Показать
        m.show(new SymbolMenuCallback(a), false);
    }


    /**
    * Срабатывает через 150 мс.
    */
    public static void showDelayed(int action) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; nothing is posted without a running service.
        if (ServiceJbKbd.instance != null) {
            (new Handler()).postDelayed(new DelayedRunnable(action), 150L);
        }
    }
    
 
	/**
	 * Показать историю буфера обмена.
	 */
    public static void showClipboardHistory() {
        // When the template editor is open this only shows menuView again in an AlertDialogBuilder
        // dialog. Otherwise it builds one help text of every clipboard record, starting at the
        // cursor's row and stepping back with moveToPrevious, each with a numbered header, its
        // shown and full size and its time, and opens it in a text window.
        int _restricted = 500;
        if (TextEditorAct.inst != null) {
            if (AlertDialogBuilder.current != null) {
                AlertDialogBuilder.current.dismiss();
            }
            AlertDialogBuilder.show(menuView.getContext(), menuView);
            return;
        }
        Cursor cursor = AppSettings.getClipboardStore().queryAll();
        if (cursor == null) {
            AppSettings.showToast(stringSource.getString(R.string.clipboard_empty));
            return;
        }

		// Подготовить помощь для диалогов
        AppSettings.helpText = "";
        if (ServiceJbKbd.instance != null) {
            AppSettings.helpText += ServiceJbKbd.instance.getString(R.string.clipboard_record_view) + "\n\n";
        }

		// Ограничение длины записи зависит от их количества
        int nrec = cursor.getCount();
        // The limit per record falls as the count grows, e.g. 30 records allow 5 * 1024 = 5120
        // characters each and 150 records 2048; more than 500 records keep the initial 500.
        if (nrec < 20) {
            _restricted = 10*1024;
        } else if (nrec < 51) {
            _restricted = 5*1024;
        } else if (nrec < 100) {
            _restricted = 3*1024;
        } else if (nrec < 200) {
            _restricted = 2*1024;
        } else if (nrec < 501) {
            _restricted = 1024;
        } else if (nrec <= 500) {
            _restricted = 0;
        }
        if (ServiceJbKbd.instance != null) {
            AppSettings.helpText += ServiceJbKbd.instance.getString(R.string.clipboard_record_view_size) + " " + AppSettings.formatLimit(_restricted) + "\n\n";
        }
        int i = 1;
        do {
            AppSettings.helpText += "------\n";
            AppSettings.helpText += ("") + i + ". RECORD ";
            // Column 0 holds the record's text and column 2 the time given to formatDate; a null
            // text counts as empty.
            String _expand = cursor.getString(0);
            if (_expand == null) {
                _expand = "";
            }
            int _original = _expand.length();
            // Longer records are cut to the limit and marked with " ...", and the header shows the
            // byte size of the shown part next to the full length.
            if (_original > _restricted) {
                _expand = _expand.substring(0, _restricted) + " ...";
            }
            AppSettings.helpText += " (" + AppSettings.formatSize(_expand.getBytes().length, true) + " / " + AppSettings.formatSize(_original, true) + ")" + "\n";
            long time = cursor.getLong(2);
            AppSettings.helpText += AppSettings.formatDate(null,time) + "\n";
            AppSettings.helpText += "------\n";
            AppSettings.helpText += _expand + "\n\n";
            i++;
        } while (cursor.moveToPrevious());
        cursor.close();

		// Показать список записей
        if (ServiceJbKbd.instance != null) {
            AppSettings.showTextWindow(ServiceJbKbd.instance, R.string.mm_multiclipboard, AppSettings.helpText, 908);
        }
    }

	/**
	 * Builds the clipboard menu, type 2: a favourite header with id -1000 when InputSender has a
	 * current text, then every stored record walked backwards from the cursor's row. Each record
	 * is kept only if it passes searchFilter under filterMode. restoreCBhelp true keeps
	 * reopenPending. Returns false when refused or when there is neither a current text nor stored
	 * records.
	 */
	public static boolean showClipboardList(boolean restoreCBhelp) {
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return false;
        }
        String latestCBItem = InputSender.getCurrentText(false);

		// Получить данные из буфера
        Cursor c = AppSettings.getClipboardStore().queryAll();
        if ((latestCBItem == null) && (c == null)) {
            AppSettings.showToast(stringSource.getString(R.string.clipboard_empty));
            return false;
		}

		// Подготовить помощь для диалогов
        AppSettings.helpText = "";

		// Сформировать данные
        Macros m = new Macros();
        m.setTitle(ServiceJbKbd.instance.getStr(-504));
        m.menuType = 2;

        if (latestCBItem != null) {
            String s=null;
            try {
                s=AppSettings.getContext().getString( R.string.fv_cb_history_favorite );
            } catch (Throwable ex) {
            }
            if ((s!=null) && (s.length() > 0)) {
                m.addItem(("" + s + "").toUpperCase(), -1000);
            }
        }

        if (c != null) {

            int n = 0;
            for (;;) {
                String s = c.getString(0);
                if (s == null) {
                    s = "";
                }
                boolean doFilter = true;
                if (searchFilter != null) {
                    // An empty filter lets all records through; modes 0 to 5 test starts with,
                    // contains, ends with and their negations, all ignoring case, and other modes
                    // drop every record.
                    if (searchFilter.length() <= 0) {
                        doFilter = true;
                    } else if (s != null) {
                        switch (filterMode) {
                            case 0: {
                                doFilter = s.toLowerCase().startsWith(searchFilter.toLowerCase());
                                break;
                            }
                            case 1: {
                                doFilter = s.toLowerCase().contains(searchFilter.toLowerCase());
                                break;
                            }
                            case 2: {
                                doFilter = s.toLowerCase().endsWith(searchFilter.toLowerCase());
                                break;
                            }
                            case 3: {
                                doFilter = !s.toLowerCase().startsWith(searchFilter.toLowerCase());
                                break;
                            }
                            case 4: {
                                doFilter = !s.toLowerCase().contains(searchFilter.toLowerCase());
                                break;
                            }
                            case 5: {
                                doFilter = !s.toLowerCase().endsWith(searchFilter.toLowerCase());
                                break;
                            }
                            default: {
                                doFilter = false;
                                break;
                            }
                        }
                    } else {
                        doFilter = false;
                    }
                }
                if (doFilter) {
                    if (AppSettings.showCharCount) {
                        s = "(" + AppSettings.formatCount(s.codePointCount(0, s.length()), 1000, 's', false) + "" + s.trim();
                    }
                    // Entries are cut to 500 characters after the optional character-count prefix,
                    // so the prefix counts toward the limit.
                    if (s.length() > 500) {
                        s = s.substring(0, 500);
                    }
                    // The id is the record's position n in the walk, which grows also for records
                    // the filter drops, so a filtered list still points at the right record; e.g.
                    // keeping only the third record gives it id 2.
                    m.items.add(new MenuEntry(s, n, c.getLong(2)));
                }
                n++;
                if (!c.moveToPrevious()) {
                    break;
                }

            }
 
            c.close();

        }

		// Показать
        DialogCallback cb = new HistoryCallback(m);
        if (restoreCBhelp) {
            m.show(cb, true);
        } else {
            m.show(cb, false);
        }

        return true;
    }

    /**
     * Уменьшает на единицу номера пунктов, начиная с указанного.
     */
    static void shiftItemIds(Macros panel, int from) {
        // After an entry is removed, lowers by one the ids of instance's entries from position
        // from onward, so they match again; e.g. ids 0 to 4 with position 2 removed leave 0, 1, 3,
        // 4, which become 0, 1, 2, 3. An out-of-range from does nothing. The entries are always
        // those of the static instance; panel only decides whether the count colour is refreshed.
        if (from >= 0 && from < instance.items.size()) {
            for (; from < instance.items.size(); from++) {
                ((MenuEntry) instance.items.get(from)).id = ((MenuEntry) instance.items.get(from)).id - 1;
            }
            if (panel.menuType == 2) {
                updateTextColor(panel.countText);
            }
        }
    }
 
	/**
	 * Показать последние тексты.
	 */
    public static boolean showRecentTexts() {
        // Lists the recent texts in slot order, at most ten, stopping at the first empty slot;
        // each is trimmed and cut to 50 characters plus "...". Ids are the slot numbers 0 to 9,
        // which RecentTextsCallback receives. Returns true in every case, also when refused.
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return true;
        }
        // Подготовить помощь для диалогов
        AppSettings.helpText = "";

		// Сформировать данные
        Macros m = new Macros();
        m.setTitle(ServiceJbKbd.instance.getStr(-516));
        m.menuType = 3;

        boolean hasText = (AppSettings.recentTexts[0] != null) && (AppSettings.recentTexts[0].length() > 0);
        int n=0;
        int index=0;
        while (hasText) {
            String s = index <= 9 ? AppSettings.recentTexts[index] : ""; // a full list ends at 10
            if ((s.length() > 0) && (index <= 9)) {
                String ss = s.trim();
                if (ss.length() > 50) {
                    ss = ss.substring(0, 50) + "...";
                }
                m.addItem( ss, n );
                index++;
                n++;
            } else {
                hasText=false;
            }
        }
        DialogCallback cb = new RecentTextsCallback();
        m.show(cb, false);
        return true;
    }

    /**
    * Вставить текст программы калькулятора.
    */

    public static boolean showCalcProgram() {
        // Types the calculator program as text instead of showing a menu. The text starts with a
        // line break; non-negative cells are written as a four-digit zero-padded index, a dot and
        // the formatted value, four to a line, and a run of negative cells starts a new line
        // without being written itself. E.g. cell 12 holding 5 appears as "0012." followed by
        // formatCalcValue(5). An empty program only shows a toast.
        if (KeyboardScrollPanel.instance != null) {
            AppSettings.showToast(stringSource.getString(R.string.kbd_scroll_not_work));
            return true;
        }
        String s;

		// Подготовить помощь для диалогов
        AppSettings.helpText = "";

        s = "\n";


        if (AppSettings.hasCalcProgram()) {
            boolean operandLast = false;
            int nLineRow = 0;
            for (int i = 0; i < AppSettings.calcProgram.length; i++) {
                if (nLineRow >= 4) {
                    s += "\n";
                    nLineRow = 0;
                }
                if (!operandLast && (AppSettings.calcProgram[i] < 0)) {
                    operandLast = true;
                    s += "\n";
                    nLineRow = 0;
                }
                if (operandLast && (AppSettings.calcProgram[i] >= 0)) {
                    operandLast = false;
                }
				// Добавить
                if (!operandLast && (AppSettings.calcProgram[i] >= 0)) {
                    // The index is padded to four digits, e.g. 7 becomes "0007"; indexes of four
                    // or more digits stay as they are.
                    String line = String.valueOf(i);                    
                    while (line.length() < 4){
                        line = "0" + String.valueOf(line);
                    }
                    s += line + "." + AppSettings.formatCalcValue(AppSettings.calcProgram[i])+" ";
                    nLineRow++;
                    operandLast = false;
                }
            }
            ServiceJbKbd.instance.typeText(s, false);
            return true;
        }
        AppSettings.showToast(stringSource.getString(R.string.calc_prog_empty));
        return true;
    }
 
    
    /** The calculator's menu, in its colours: the program typed, saved or loaded in the template editor. */
    public static void showCalcMenu() {
        // The calculator colours are set after show, so they override the skin background that
        // show applied.
        Macros m = new Macros();
        m.menuType = 10;
        m.setTitle(AppSettings.resolveString(R.string.lang_calc));
        m.addStringItem(R.string.tpl_text_calc_hint, 0);
        m.addStringItem(R.string.calc_save_prg, 1);
        m.addStringItem(R.string.calc_load_prg, 2);
        m.show(new CalcMenuCallback(), false);
        menuView.setBackgroundColor(AppSettings.acColorCalcMenuBg);
        m.titleView.setTextColor(AppSettings.acColorCalcMenuText);
    }

    /**
     * Changes the search button's icon text only when the button exists and a search text has been
     * kept.
     */
    public static void clearSearchButton() {
        if (searchButton != null) {
            if (searchText != null) {
                ViewStyler.setIconText(searchButton, "");
            }
        }
    }
 
    /**
     * Acts only with the gradient setting on. A panel background is built from skin options 8, 9,
     * 10 and 5 with insets from 16 and 17, using the skin's callback, or a plain gradient, as
     * pressed state. Buttons get the keyboard view's drawable if there is one, else a clone of the
     * parent skin's callback or the skin's own; the text colour is the parent's option 3, or the
     * skin's when the parent's equals 12345678 or fails. view null styles every child of the bar,
     * otherwise only that view.
     */
    final void applyButtonStyle(View view) {
        if (AppSettings.useGradient) {
			// Фон панели формируется настройками скина -- градиент
            Callback panelBack = new BackgroundSpec(false, skin.getOption( 8 ), skin.getOption( 9) );
            panelBack.transparent = skin.getOption( 10 );
            panelBack.cornerRadius = skin.getOption( 5);
            panelBack = panelBack.derive(skin.getOption( 16), skin.getOption( 17));
            Callback cb = null;
            try {
                cb = skin.callback.clone();
            } catch (Throwable ex) {
            }
            if (cb == null) {
                cb = new BackgroundSpec(false, skin.getOption( 8), skin.getOption( 9));
            }
            panelBack.setPressed(cb);
            Drawable drawableBack = null;
            if (AppSettings.getKeyboardView().hasDrawable()) {
                drawableBack = AppSettings.getKeyboardView().backgroundDrawable.mutate();
            }

            Callback callbackBack = null;
            try {
                callbackBack = skin.parent.callback.clone();
            } catch (Throwable ex) {
            }
            if (callbackBack == null) {
                try {
                    callbackBack = skin.callback.clone();
                } catch (Throwable ex) {
                }
            }
            if ((drawableBack != null) || (callbackBack != null)) {
                int textColor=12345678;
                try {
                    textColor=skin.parent.getOption(3);
                } catch ( Throwable e) {    
                }
                if (textColor==12345678) {
                    try {
                        textColor=skin.getOption(3);
                    } catch ( Throwable e) {    
                    }
                }
                if (view == null) {
                    LinearLayout ll = (LinearLayout) menuView.findViewById(R.id.com_menu_buttons);
                    for (int i = 0; i < ll.getChildCount(); i++) {
                        View v = ll.getChildAt(i);
                        if (v != null) {
                            if (v instanceof Button) {
                                if (drawableBack != null) {
                                    // Every button gets the same mutated drawable, while the
                                    // callback branch creates a separate drawable per button.
                                    v.setBackground(drawableBack);
                                    ((Button) v).setTextColor(textColor);
                                } else {
                                    v.setBackground(callbackBack.getDrawable());
                                    ((Button) v).setTextColor(textColor);
                                }
                            } else if (v instanceof TextView) {
                                v.setBackground(panelBack.getDrawable());
                            }
                        }
                    }
                    // Posted so the bar's heights are known when LayoutRunnable evens them out;
                    // SkinRunnable gets the same panel background for the title.
                    ll.post(new LayoutRunnable(this, ll, panelBack));
                    if (titleView != null) {
                        titleView.post(new SkinRunnable(this, panelBack));
                    }
                } else {
                    if (view instanceof Button) {
                        if (drawableBack != null) {
                            view.setBackground(drawableBack);
                            ((Button) view).setTextColor(textColor);
                        } else {
                            view.setBackground(callbackBack.getDrawable());
                            ((Button) view).setTextColor(textColor);
                        }
                    } else if (view instanceof TextView) {
                        view.setBackground(panelBack.getDrawable());
                    }
                }
            }
        }
    }

    /**
     * Shows a setting's state as a bullet above the button's text: red when on, black when off; a
     * null button is ignored.
     */
    public static void setBulletIcon(Button b, boolean flag) {
        if (b != null) {
            if (flag) {
                b.setCompoundDrawablesWithIntrinsicBounds (null, AppSettings.getContext().getResources().getDrawable ( R.drawable.bullet_red), null, null);
            } else {
                b.setCompoundDrawablesWithIntrinsicBounds (null, AppSettings.getContext().getResources().getDrawable( R.drawable.bullet_black), null, null);
            }
        }
    }

    /**
     * Writes flags 0 for the record through updateRecordFlags; this call does not delete the row.
     */
    public static void deleteClipboardRecord(long id) {
        AppSettings.getClipboardStore().updateRecordFlags(id, 0L);
    }
    
    /**
     * Closes the menu through applyKeyboard when the current instance has no entries; a live
     * instance is required.
     */
    public static void refreshIfEmpty() {
        boolean emptyMenu=(instance.items !=null) && (instance.items.size()>0) ? false : true;
        if (emptyMenu) {
            applyKeyboard();
        }
    }
    
 }//Macros
