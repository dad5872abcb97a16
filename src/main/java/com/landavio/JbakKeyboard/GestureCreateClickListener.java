/*
 * Handles the clicks in the gesture editor. Two buttons scroll the list to its top or bottom, and
 * one button toggles a create panel. Opening the panel rebuilds editPanel with a Save button,
 * help, a direction spinner, an action picker and a key field, and it resets gestureDir,
 * gestureAction and functionName, which the spinner and picker then fill. Save has id 1 and
 * reaches the same case. It turns the key text into one or two GestureInfo entries appended to
 * AppSettings.gestures, marks the activity changed, and rebuilds the list and the panel.
 */
package com.landavio.JbakKeyboard;

import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

final class GestureCreateClickListener
        implements View.OnClickListener
{
    final GestureCreateAct activity;

    GestureCreateClickListener( GestureCreateAct act )
    {
        activity = act;
    }

    @Override
    public final void onClick( View v )
    {
        // Set only when a second entry for the letter's other case has been added; it decides
        // whether the info message is shown.
        boolean flag = false;
        switch( v.getId() )
        {
        case R.id.gc_nav_tostart:
            if( activity.scroll != null )
            {
                // ScrollView.fullScroll with 2, which is not View.FOCUS_DOWN, scrolls to the top
                // of the list.
                activity.scroll.fullScroll( 2 );
            }
            break;

        case R.id.gc_nav_toend:
            if( activity.scroll != null )
            {
                activity.scroll.fullScroll( 2 );
            }
            // 130 is View.FOCUS_DOWN, so this call ends at the bottom of the list.
            activity.scroll.fullScroll( 130 );
            break;

        case R.id.gc_btn_add_gesture:
        // The Save button built below gets id 1 and shares this listener, so Save or a second
        // click on the add button both leave create mode and save.
        case 1:
            if( activity.editPanel != null )
            {
                activity.setInfo( null );
                // -1 is MATCH_PARENT, so every field of the panel spans its full width at one row
                // height.
                LinearLayout.LayoutParams linearlayout_layoutparams = new LinearLayout.LayoutParams( -1, activity.rowHeight );
                // 51 is Gravity.TOP | Gravity.LEFT (48 + 3).
                linearlayout_layoutparams.gravity = 51;
                // The flag is flipped first, and its new value picks the branch: true builds the
                // panel, false saves the entered gesture.
                activity.createMode = !activity.createMode;
                if( activity.createMode )
                {
                    // Views from an earlier opening are dropped, so the panel never holds two sets
                    // of fields.
                    activity.editPanel.removeAllViews();
                    Button button = new Button( activity );
                    button.setLayoutParams( new LinearLayout.LayoutParams( -1, activity.rowHeight ) );
                    button.setId( 1 );
                    button.setOnClickListener( activity.clickListener );
                    button.setText( R.string.gesture_save );
                    button.setBackgroundColor( 0xffff00ff );
                    button.setTextColor( 0xff000000 );
                    activity.editPanel.addView(button);
                    Button helpButton = new Button( activity );
                    helpButton.setText( R.string.help );
                    LinearLayout.LayoutParams helpParams = new LinearLayout.LayoutParams( 300, activity.rowHeight );
                    helpParams.gravity = Gravity.CENTER_HORIZONTAL;
                    helpButton.setLayoutParams( helpParams );
                    helpButton.setOnClickListener( new GestureHelpClickListener( activity ));
                    activity.editPanel.addView( helpButton );
                    TextView textview = new TextView( activity );
                    textview.setText( R.string.gc_type );
                    activity.editPanel.addView( textview, linearlayout_layoutparams );
                    // Reset so that a gesture saved without touching the spinner or the picker
                    // gets direction 0, action 0 and no function name.
                    activity.gestureDir = 0;
                    activity.gestureAction = 0;
                    activity.functionName = null;
                    activity.dirSpinner = new Spinner( activity );
                    android.widget.ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(
                            activity, R.array.gc_create, android.R.layout.simple_spinner_item );
                    arrayadapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
                    activity.dirSpinner.setAdapter( arrayadapter );
                    // The listener copies each selected position into gestureDir.
                    activity.dirSpinner.setOnItemSelectedListener( new GestureKeyItemSelectedListener( activity ));
                    activity.editPanel.addView( activity.dirSpinner, linearlayout_layoutparams );
                    TextView actionLabel = new TextView( activity );
                    actionLabel.setText( R.string.gc_action );
                    activity.editPanel.addView( actionLabel, linearlayout_layoutparams );
                    // as feeds both the picker and the button's first text, so the action list
                    // must hold at least one entry.
                    String as[] = AppSettings.toStringArray( AppSettings.getActions() );
                    Button actionButton = new Button( GestureCreateAct.inst );
                    actionButton.setBackgroundResource( android.R.drawable.btn_dropdown );
                    actionButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    actionButton.setOnClickListener( new ActionPickListener( activity, as, actionButton ));
                    actionButton.setText(as[0]);
                    activity.editPanel.addView(actionButton, linearlayout_layoutparams);
                    TextView keyLabel = new TextView( activity );
                    keyLabel.setText( R.string.gesture_tv2 );
                    activity.editPanel.addView(keyLabel, linearlayout_layoutparams);
                    activity.keyEdit = new EditText( activity );
                    activity.keyEdit.setLines( 2 );
                    activity.keyEdit.requestFocus();
                    AppSettings.showKeyboard();
                    activity.editPanel.addView( activity.keyEdit, linearlayout_layoutparams );
                    activity.editPanel.setVisibility( View.VISIBLE );
                } else
                {
                    GestureInfo f1;
                    if( activity.functionName == null )
                    {
                        // f1 is a template; each stored entry is a fresh copy of it, and keyCode,
                        // direction, action and id are set afterwards.
                        f1 = new GestureInfo( -1 );
                    } else
                    {
                        f1 = new GestureInfo( -1, activity.functionName.trim());
                    }
                    GestureInfo f2 = new GestureInfo( f1 );
                    String s = "";
                    if( activity.keyEdit != null )
                    {
                        s = activity.keyEdit.getText().toString();
                    }
                    s = s.trim();
                    // key field: a single digit, a negative key code, or a letter that adds its other case too
                    char c;
                    int i;
                    char c1;
                    if( s.length() > 0 )
                    {
                        char c2 = '\0';
                        try
                        {
                            c2 = s.charAt(0);
                        }
                        catch( Throwable throwable )
                        {
                        }
                        // A lone digit keeps its character code, not its value: "5" gives keyCode
                        // 53 and no second entry.
                        if( s.length() == 1 && c2 >= '0' && c2 <= '9' )
                        {
                            c = '\001';
                            i = c2;
                            c1 = '\001';
                        } else
                        if( s.charAt(0) == '-' && s.length() > 1 )
                        {
                            // A leading minus means a raw key code: "-5" gives -5, while text that
                            // does not parse, such as "-x", gives 0.
                            c1 = '\001';
                            try
                            {
                                i = Integer.parseInt( s );
                                c = '\001';
                                c1 = '\001';
                            }
                            catch( Throwable throwable1 )
                            {
                                c = '\001';
                                i = 0;
                            }
                        } else
                        {
                            // Otherwise the first character's upper and lower case become
                            // candidate extra codes; when they are equal, as for symbols, both
                            // fall back to the '\001' marker, meaning no extra entry.
                            c = '\001';
                            try
                            {
                                c = s.toUpperCase().charAt( 0 );
                                c1 = s.toLowerCase().charAt( 0 );
                                if( c == c1 )
                                {
                                    c1 = '\001';
                                    c = '\001';
                                }
                            }
                            catch( Throwable throwable4 )
                            {
                                c1 = '\001';
                            }
                            try
                            {
                                // A whole number is used directly, so "12" gives 12; anything else
                                // takes its first character, so "a" gives 97 with c 'A' and c1
                                // 'a'.
                                i = Integer.parseInt( s );
                            }
                            catch( Throwable throwable6 )
                            {
                                try
                                {
                                    i = s.charAt( 0 );
                                }
                                catch( Throwable throwable5 )
                                {
                                    AppSettings.showToast( "Error. Field keycode not a number" );
                                    // This break leaves the switch, so nothing is stored and the
                                    // list is not rebuilt.
                                    break;
                                }
                            }
                        }
                    } else
                    {
                        // An empty field stores key code 0 and adds no extra entry.
                        c1 = '\001';
                        c = '\001';
                        i = 0;
                    }
                    f2.keyCode = i;
                    f2.direction = activity.gestureDir;
                    f2.action = activity.gestureAction;
                    // The id is one more than the list size before the add: 4 entries give id 5.
                    f2.id = AppSettings.gestures.size() + 1;
                    try
                    {
                        AppSettings.gestures.add( f2 );
                    }
                    catch( NullPointerException nullpointerexception )
                    {
                        // A NullPointerException from add shows a toast, and the break skips
                        // rebuilding the list and the panel.
                        AppSettings.showToast( "\nError format" );
                        break;
                    }
                    // At most one extra entry is added: the upper case when it differs from the
                    // key code, otherwise the lower case. For "a", 97 differs from 'A' (65), so 65
                    // is added. For "A", i equals 65, so 97 is added instead.
                    if( c != '\001' && i != c )
                    {
                        f2 = new GestureInfo( f1 );
                        f2.keyCode = c;
                        f2.direction = activity.gestureDir;
                        f2.action = activity.gestureAction;
                        f2.id = AppSettings.gestures.size() + 1;
                        try
                        {
                            AppSettings.gestures.add( f2 );
                            flag = true;
                        }
                        catch( NullPointerException nullpointerexception2 )
                        {
                        }
                    } else
                    if( c1 != '\001' && i != c1 )
                    {
                        f2 = new GestureInfo( f1 );
                        f2.keyCode = c1;
                        f2.direction = activity.gestureDir;
                        f2.action = activity.gestureAction;
                        f2.id = ( 1 + AppSettings.gestures.size() );
                        try
                        {
                            AppSettings.gestures.add( f2 );
                            flag = true;
                        }
                        catch( NullPointerException nullpointerexception1 )
                        {
                        }
                    }
                    if( flag )
                    {
                        String s1 = GestureCreateAct.inst.getString( R.string.gesture_toast1 );
                        s1 = ( new StringBuilder( String.valueOf( s1 ) ) ).append( ": " ).toString();
                        // The message names both case forms, for example "A, a".
                        s1 = ( new StringBuilder( String.valueOf( s1 ) ) ).append( c ).append( ", " ).append( c1 ).toString();
                        s1 = ( new StringBuilder( String.valueOf( s1 ) ) ).append( ".\n" ).append( GestureCreateAct.inst.getString( R.string.gesture_toast2 )).toString();
                        activity.setInfo( s1 );
                    }
                    // changed is set even when no extra entry was added, because the first entry
                    // was already stored.
                    activity.changed = true;
                    AppSettings.hideKeyboard();
                    activity.rebuildList();
                    // 8 is View.GONE; the panel is hidden before resetPanel runs.
                    activity.editPanel.setVisibility( 8 );
                    activity.resetPanel();
                }
            }
            break;
        }
    }
}
