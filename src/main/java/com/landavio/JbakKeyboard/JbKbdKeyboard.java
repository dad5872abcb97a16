/*
 * Keyboard model whose keys are all built as JbKbdKey. On top of the platform keyboard it adds key
 * lookups, suffix rules and Enter-key labelling. The constructor parses the descriptor's XML
 * resource and then runs InputState.read on the keyboard. updateEnterKey adapts the Enter key to
 * the editor's action (Go, Next, Search, Send) and otherwise falls back to applyReturnKeyIcon for
 * the configured return icon style. loadKeyboard turns a path string into a KeyboardDescriptor:
 * "$$" and "$" prefixes name built-in layouts, and any other path is a file whose language selects
 * the descriptor.
 */
package com.landavio.JbakKeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

public class JbKbdKeyboard extends Keyboard {

    public KeyboardDescriptor definition;
    ArrayList extraKeys = new ArrayList();
    public long lastPressTime=0;
    public String lastText="";
    ArrayList suffixRules=new ArrayList();
    /**
     * Shared result list of matchSuffixRules. Every call clears it, so a caller must copy its
     * contents before the next match.
     */
    ArrayList matchedRules = new ArrayList();

    /**
     * The last key with code '\n' seen while parsing. updateEnterKey may replace it with the Enter
     * key found on the current view.
     */
    private JbKbdKey returnKey;
    public int mode=0;
    /** Total width and height of the keys, set by the layout reader. */
    public int width, h;
    public JbKbdKeyboard(Context ctx, KeyboardDescriptor definition) {

        super(ctx, definition.xmlRes);
        this.definition = definition;
        InputState.read(ctx, this);
    }

    @Override
    public int getHeight() {
        return h;
    }

    @Override
    public int getMinWidth() {
        return width;
    }

    @Override
    public int getKeyHeight() {
        // A positive key height on the current view overrides the layout's own height, so
        // JbKbdView.current must be set.
        if(JbKbdView.current.keyHeight>0) return JbKbdView.current.keyHeight;
        return super.getKeyHeight();
    }

    /**
     * Compares by identity, so only this exact key object matches.
     */
    public final boolean containsKey(Key key) {
        for (Key k : getKeys()) {
            if (k == key) return true;
        }
        return false;
    }
    
    public final boolean hasSuffixRules () {
        return suffixRules.size () > 0;
    }

    /**
     * Returns the rules whose suffix ends the text, in the order they were added. With rules "ing"
     * and "g", the text "going" matches both, while "go" matches neither.
     */
    public final ArrayList matchSuffixRules (String text) {
        matchedRules.clear ();
        for (SuffixRule rule : (ArrayList <SuffixRule>) suffixRules) {
            boolean shouldEcho = text.length () >= rule.suffix.length () && text.substring (text.length () - rule.suffix.length ()).equals (rule.suffix);
            if (shouldEcho) matchedRules.add (rule);
        }
        return matchedRules;
    }

    @Override
    protected Key createKeyFromXml(android.content.res.Resources res, Keyboard.Row parent,
            int x, int y, XmlResourceParser parser) {
        JbKbdKey key = new JbKbdKey(res, parent, x, y, parser);
        // If the layout has several '\n' keys, the last one parsed is kept.
        if (key.codes[0] == '\n')
			returnKey = key;
        return key;
    }

	/**
	 * Sets the view's Enter key to the drawable chosen by returnIconStyle, but only while the key
	 * uses one of the six stock return drawables. A custom icon, a missing key, or a failed lookup
	 * leaves everything unchanged. Afterwards the key state is rebuilt and the icon is rendered
	 * from it.
	 */
	private static void applyReturnKeyIcon(Resources res)
	{
		JbKbdKey returnKey=null;
		try
		{
			returnKey=AppSettings.getKeyboardView().getKeyByCode(10);
		}
        catch(Throwable t)
        {}
		if(returnKey==null)
			return;
		boolean is_default_kbd=false;
		if(returnKey.iconResId!=0)
			switch(returnKey.iconResId)
			{
			case R.drawable.sym_keyboard_return:
			case R.drawable.sym_keyboard_return_smile:
			case R.drawable.sym_keyboard_return_solid_smile:
			case R.drawable.sym_keyboard_return_solid_ulibka:
			case R.drawable.sym_keyboard_return_transparent_smile:
			case R.drawable.sym_keyboard_return_transparent_ulibka:
				is_default_kbd=true;
				break;
			}
		if(!is_default_kbd)//если иконка не стандартная, то вернем
			return;
		// Styles 0 to 5 map to the six stock drawables. Any other value keeps the current drawable
		// but still rebuilds the state below.
		switch (AppSettings.returnIconStyle)
		{
		case 0:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return);
			break;
		case 1:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_smile);
			break;
		case 2:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_transparent_smile);
			break;
		case 3:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_transparent_ulibka);
			break;
		case 4:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_solid_smile);
			break;
		case 5:
			returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_return_solid_ulibka);
			break;
		}
		returnKey.keyState =new KeyLabelState(returnKey);
		returnKey.keyState.special=true;
		returnKey.icon=returnKey.keyState.createIcon();
	}
    /**
     * Labels the Enter key for the editor's IME action. With text labels on and the stock icon,
     * the key is first redrawn as text. It stops there if action labels are off, and otherwise
     * goes on to the action switch. With text labels off and action labels off, only the
     * configured return icon is applied.
     */
    final void updateEnterKey(android.content.res.Resources res, int actionId) {
			// The Enter key on the current view takes precedence over the one saved while parsing,
			// provided its first code is 10.
			JbKbdKey enter = AppSettings.getKeyboardView().getKeyByCode(10);
			if( enter != null && enter.codes!= null && enter.codes.length > 0 && enter.codes[0] == 10 ) {
				returnKey = enter;
			}
        if (returnKey != null) {
        	
        	if( AppSettings.textLabels 
        			&& ( returnKey.iconResId == R.drawable.sym_keyboard_return ) 
        			& (returnKey.specialType == 0) 
        			& (returnKey.label==null)){
        		// A temporary label is set so the new KeyLabelState is built from text. The label
        		// is cleared again once the icon has been rendered.
        		returnKey.label = "";
        		returnKey.icon=null;
        		returnKey.iconPreview=returnKey.icon;
			    returnKey.keyState = new KeyLabelState(returnKey);
				returnKey.keyState.special=true;
				returnKey.icon=returnKey.keyState.createIcon();
				returnKey.label = null;
				if (!AppSettings.enterActionLabels)
        			return;
        	}
        	//если не используем кнопку enter
        	else if ( !AppSettings.enterActionLabels ) {
        		applyReturnKeyIcon(res);
        		return;
        	}
        	
            // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so an action carrying that flag
            // matches no case and gets the plain return icon. For example, IME_ACTION_GO (2) with
            // the flag gives 0x40000002, which is not 2.
            switch (actionId&(EditorInfo.IME_MASK_ACTION|EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                case EditorInfo.IME_ACTION_GO:
                	returnKey.iconPreview=returnKey.icon=null;
                    returnKey.label = res.getText(R.string.label_go_key);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                	returnKey.iconPreview=returnKey.icon=null;
                    returnKey.label = res.getText(R.string.label_next_key);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                	// Search shows a text label when text labels are on, and the search drawable
                	// otherwise.
                	if(AppSettings.textLabels){
                		returnKey.iconPreview=returnKey.icon=null;
                		returnKey.label="";
                	}else{
                	 returnKey.icon = res.getDrawable(R.drawable.sym_keyboard_search);
                	 returnKey.label = null;
                	}
                    break;
                case EditorInfo.IME_ACTION_SEND:
                	returnKey.iconPreview=returnKey.icon=null;
                    returnKey.label = res.getText(R.string.label_send_key);
                    break;
                // Every other action, Done included, gets the configured return icon.
                default:
            		{
            			applyReturnKeyIcon(res);
            			returnKey.label = null;
            		}
            		break;
            }
			    // After any case the state is rebuilt, the icon is rendered and the label is
			    // cleared, so the action text appears inside the icon.
			    returnKey.keyState = new KeyLabelState(returnKey);
				returnKey.keyState.special=true;
				returnKey.icon=returnKey.keyState.createIcon();
				returnKey.label = null;
        }
        
    }

    /**
     * Clears the pressed and highlighted flags on every key and reports whether any key had been
     * pressed. The cast holds because createKeyFromXml builds every key as a JbKbdKey.
     */
    public final boolean releasePressedKeys() {
        getKeys();
        boolean result = false;
        for (Key key : getKeys()) {
            if (key != null) {
                if (!result) {
                    result = key.pressed;
                }
                key.pressed = false;
                ((JbKbdKey) key).highlighted = false;
            }
        }
        return result;
    }

    /**
     * Checks every code of each key, not only the first, and returns the first key in layout order
     * that carries the code, or null.
     */
    public final JbKbdKey findKeyByCode (int code) {
        for (Key key : getKeys()) {
            if (key.codes != null) {
                for (int val : key.codes) {
                    if (val == code) return (JbKbdKey) key;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first key, in layout order, whose special type is -514, or null if there is
     * none.
     */
    public final JbKbdKey findSpecialKey () {
        for (JbKbdKey key : ((List <JbKbdKey>) (List) getKeys ())) {
            if (key.specialType == 0) continue;
            if (key.specialType == -514) {
                return key;
            }
        }
        return null;
    }

    /** Finds a key with the alt-code associated. */
    final JbKbdKey findKeyByAltCode(int code ) {
        // Scans in layout order and skips keys whose altCode is -1. The match compares altCode
        // with the argument, not with the key's codes.
        for (JbKbdKey key : ((List <JbKbdKey>) (List) getKeys ())) {
            if (key.altCode == -1) continue;
            for (int val : key.codes) {
                if (key.altCode == code) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * Position in getKeys order, matched by identity, or -1 when the key is not on this keyboard.
     */
    public final int indexOfKey(Key key) {
        int i = 0;
        for (Key k : getKeys()) {
            if (k == key)
                return i;
            i++;
        }
        return -1;
    }

    /**
     * "$$name" gives a built-in keyboard looked up by name with the symbol layout type. "$name"
     * gives a built-in name with the QWERTY name string. Any other value is a file: paths starting
     * with "/" are used as they are, and others are placed under getAppDir() + "keyboards/". Any
     * exception leaves the result null, so callers must check it.
     */
    public static KeyboardDescriptor loadKeyboard(String path) {
        KeyboardDescriptor def = null;
        try {
            if (path.startsWith("$$")) {
                def = new KeyboardDescriptor (AppSettings.keyboardByName (path.substring(2)));
                def.layoutType = BuiltinLayouts.findLanguage ("symbol");
            } else if (path.startsWith("$")) {
                String builtInName = path.substring(1);
                def = new KeyboardDescriptor(builtInName, R.string.kbd_name_qwerty);
            } else {
                String lang = LanguageEntry.languageOf(path);
                String filePath = path.startsWith("/")
                        ? path
                        : AppSettings.getAppDir() + "keyboards/" + path;
                // A recognized language gives a language descriptor. Special layouts, like files
                // with no recognized language, get the symbol-editing descriptor instead.
                if (lang != null) {
                    LanguageEntry le = new LanguageEntry(0, lang);
                    if (LanguageEntry.isSpecialLayout(lang)) {
                        def = new KeyboardDescriptor(6,
                        		BuiltinLayouts.findLanguage ("symbol"), R.string.kbd_name_sym_edit);
                    } else {
                        def = new KeyboardDescriptor(-1, le, 0);
                    }
                } else {
                    def = new KeyboardDescriptor(6,
                    		BuiltinLayouts.findLanguage ("symbol"), R.string.kbd_name_sym_edit);
                }
                def.path = filePath;
            }
        } catch (Throwable tx) {
        }
        return def;
    }

}
