/*
 * Each toolbar button of the TplEditorAct default-keys screen gets one case. Search builds an edit
 * dialog whose field is wired to TplFileButtonListener, TplSearchKeyListener and
 * TplSearchCallback; help shows one message; the format, font and file buttons open pickers whose
 * listeners get this object as owner; the rest move the cursor or overwrite the text. Dialogs are
 * parented on the static TplEditorAct.current, while text and cursor changes go to the activity
 * given to the constructor.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;

import java.io.File;

/**
 * Toolbar clicks of the default keys editor (ac_defkey), dispatched by view id. Ids not listed are ignored.
 */
final class DefaultKeysClickListener implements View.OnClickListener {
    final TplEditorAct activity;

    DefaultKeysClickListener(final TplEditorAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View button) {
        switch (button.getId()) {
            case R.id.tpl_search_button:
                final TplEditorAct act = this.activity;
                // The search dialog reuses dialog_edit with its help text and plus button hidden.
                // The edit field is single-line and prefilled with act.text.
                final View dialogView = act.getLayoutInflater().inflate(R.layout.dialog_edit, null);
                ((TextView) dialogView.findViewById(R.id.eadw_title)).setText(R.string.search);
                ((TextView) dialogView.findViewById(R.id.eadw_help)).setVisibility(View.GONE);
                ((TextView) dialogView.findViewById(R.id.eadw_plus_btn_button)).setVisibility(View.GONE);
                final EditText et = (EditText) dialogView.findViewById(R.id.eadw_edit);
                et.setSingleLine();
                // ViewStyler.typeface is read now; a later change to that field does not reach
                // this dialog.
                et.setTypeface(ViewStyler.typeface);
                // The file button listener, the key listener and the callback below all get the
                // dialog's own field et, not the editor's textField.
                final TplFileButtonListener pf = new TplFileButtonListener(act, et);
                final Button btnPlus = (Button) dialogView.findViewById(R.id.eadw_plus_tpl_button);
                // The "+F" button goes to TplFileButtonListener, and Enter in the field goes to
                // TplSearchKeyListener.
                btnPlus.setText("+F");
                btnPlus.setOnClickListener(pf);
                et.setOnKeyListener(new TplSearchKeyListener(act, et));
                // Filled after the key listener is attached; setText raises no key events, so the
                // prefill never reaches TplSearchKeyListener.
                et.setText(act.text);
                AppSettings.showKeyboard(et, true);
                // The buttons are passed as cancel, then the search label followed by ⇖, then the
                // search label followed by ⇒.
                final TplSearchCallback dc = new TplSearchCallback(act, et);
                // The buttons are cancel plus two search buttons that differ by arrow.
                // TplSearchCallback receives the choice.
                DialogHelper.showViewDialog(TplEditorAct.current, dialogView, act
                        .getString(R.string.cancel), new StringBuilder(act
                        .getString(R.string.search)).append(" \u21d6").toString(), new StringBuilder(act
                        .getString(R.string.search)).append(" \u21d2").toString(), dc);
                break;
            case R.id.tpl_help:
                // The help text is four resource strings concatenated, the first prefixed with
                // "(i) " and followed by a separator line.
                String helpString = "(i) " + TplEditorAct.current.getString(R.string.set_ac_defkey_desc1) + "\n---\n";
                // The three help strings are joined with no separator, so any spacing between them
                // has to be in the resources.
                helpString += TplEditorAct.current.getString(R.string.set_ac_defkey_help1);
                helpString += TplEditorAct.current.getString(R.string.set_ac_defkey_help_buttons);
                helpString += TplEditorAct.current.getString(R.string.set_ac_defkey_help_button_font);
                DialogHelper.showMessageDialog(TplEditorAct.current, helpString, true);
                break;
            case R.id.tpl_plus_b_button:
                // The default theme uses the dark list layout, and any other theme uses the light
                // one.
                final int listLayout = ThemeUtils.isDefaultTheme()
                        ? R.layout.tpl_instr_list_dark : R.layout.tpl_instr_list_light;
                // FormatPickListener gets this same array, so list positions map directly to
                // items.
                final String[] inserts_tags = KeyAction.templateDefaults;
                // This ArrayAdapter constructor binds text to the row view itself, so both list
                // layouts need a TextView as their root; each row shows one string.
                final ArrayAdapter adapter = new ArrayAdapter(TplEditorAct.current, listLayout, inserts_tags);
                // The title "Format" is a literal, not a resource; FormatPickListener also gets
                // this listener.
                DialogHelper.showListDialogWithDismiss(TplEditorAct.current, adapter, "Format",
                        new FormatPickListener(this, inserts_tags));
                break;
            case R.id.eadw_btn_pos1:
                // Replaces the whole text with a fixed preset, discarding the current content.
                this.activity.textField.setText("$[-500,$f#\u025b] $[-517,$f#\u0266] $[-610,$f#\u025f] $[-611,$f#\u0264] $[-502,$f#\u11fe] $[-504,$f#\u113f] $[-503,$f#\u026e] , . ! ? ; : $[-629,\u25a9\u25d0\u221a\u2196\u00b2\u2083] $[-637,$f#\u1113\u110d] $[-638,$f#\u122a] $[-643,Fold$f#\u1215]");
                break;
            case R.id.tpl_tostart_button:
                // Moves only the cursor; the text is untouched.
                this.activity.textField.setSelection(0);
                break;
            case R.id.tpl_plus_f_button:
                // The font dialog is parented on TplEditorAct.current; FontPickListener gets this
                // listener as its owner.
                ViewStyler.showFontDialog(TplEditorAct.current, true, new FontPickListener(this));
                break;
            case R.id.tpl_toend_button:
                // length() is the index after the last character, so the cursor lands at the very
                // end.
                this.activity.textField
                        .setSelection(this.activity.textField.length());
                break;
            case R.id.tpl_plus_button:
                // The file chooser starts in the templates folder under the app's folder.
                final String start = AppSettings.getAppDir() + InputSender.templatesFolder;
                final File startDir = new File(start);
                // PlusFileChooser gets this listener as owner and picks one file (modeSelectFile)
                // with the default flags.
                final FileBrowser fcc = new PlusFileChooser(this,
                        TplEditorAct.current, TplEditorAct.current
                        .getString(R.string.fm_btn_plus_title), FileBrowser.modeSelectFile,
                        startDir, FileBrowser.defaultFlags);
                // show() returns at once; the chosen file arrives later in PlusFileChooser.
                fcc.show();
                break;
        }
    }
}
