/*
 * Dispatches every toolbar and button click in the template editor by view id. Most cases act on
 * the shared TplEditorAct: they read or write its text and name fields, open dialogs whose
 * callbacks write back into those fields, or save, delete or finish the activity. The id cases
 * that return early skip the final block. For all others, when InputSender.mode is 2 the keyboard
 * mode is switched back after the click, and the input view is restored unless activity.enabled is
 * set.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.tools.FontViewerAct;

import java.io.File;
import java.util.Arrays;

final class TplEditorClickListener implements View.OnClickListener {
   final TplEditorAct activity;

   TplEditorClickListener(TplEditorAct editor) {
      activity = editor;
   }

   public final void onClick(View v) {
      int vid = v.getId();
      switch(vid) {
      case R.id.tpl_panel_setting:
         // The settings dialog opens only when the editor has a toolbar layout.
         if (activity.toolbarLayout != null) {
            LinearLayout layout = new LinearLayout(TplEditorAct.current);
            layout.setOrientation(LinearLayout.VERTICAL);
            CheckBox invertBox = new CheckBox(TplEditorAct.current);
            invertBox.setText(R.string.tpl_cb_inv);
            invertBox.setChecked(activity.invertToolbar);
            // Each checkbox gets its own listener, which updates the matching activity flag when
            // clicked.
            invertBox.setOnClickListener(new InvertToolbarListener(activity));
            layout.addView(invertBox);
            CheckBox rightBox = new CheckBox(TplEditorAct.current);
            rightBox.setText(R.string.tpl_cb_right);
            rightBox.setChecked(activity.rightToolbar);
            rightBox.setOnClickListener(new RightToolbarListener(activity));
            layout.addView(rightBox);
            DialogHelper.showViewDialog(TplEditorAct.current, layout, TplEditorAct.current.getString(R.string.mm_close), null, null, null);
         }
         break;
      case R.id.tpl_buffer_favorite: {
         // The full untrimmed text is kept as the template body, while nameValue becomes the
         // proposed template name.
         String original = activity.nameValue = activity.textField.getEditableText().toString();
         if (activity.nameValue.length() > 0) {
            activity.nameValue = activity.nameValue.trim();
            if (activity.nameValue.length() > 0) {
               // Names are capped at 50 characters: a 70-character text gives a 50-character
               // proposed name.
               if (activity.nameValue.length() > 50) {
                  activity.nameValue = activity.nameValue.substring(0, 50);
               }

               String name = activity.nameValue;
               // Reuses the shared edit-dialog layout; its help text and three extra buttons are
               // hidden and given the empty listener.
               View root = activity.getLayoutInflater().inflate(R.layout.dialog_edit, null);
               TextView title = (TextView)root.findViewById(R.id.eadw_title);
               title.setText(R.string.tpl_name);
               EditText editText = (EditText)root.findViewById(R.id.eadw_edit);
               EmptyClickListener emptyListener = new EmptyClickListener(activity);
               TextView help = (TextView)root.findViewById(R.id.eadw_help);
               help.setVisibility(View.GONE);
               help.setOnClickListener(emptyListener);
               Button button = (Button)root.findViewById(R.id.eadw_plus_btn_button);
               button.setVisibility(View.GONE);
               button.setOnClickListener(emptyListener);
               button = (Button)root.findViewById(R.id.eadw_plus_tpl_button);
               button.setVisibility(View.GONE);
               button.setOnClickListener(emptyListener);
               button = (Button)root.findViewById(R.id.eadw_plus_btn_font);
               button.setVisibility(View.GONE);
               button.setOnClickListener(emptyListener);
               editText.setText(name);
               // The name field starts filled with the proposed name.
               AppSettings.prepareEdit(editText, false);
               SaveNewTplCallback callback = new SaveNewTplCallback(activity, editText, original);
               // Cancel has no callback; SaveNewTplCallback acts only on the positive button.
               DialogHelper.showViewDialog(activity, root, activity.getString(R.string.ok), activity.getString(R.string.cancel), null, callback);
               return;
            }
         }
         // Both paths here return early, so the keyboard mode block at the end is skipped even
         // when the text is empty.
         return;
      }
      case R.id.tpl_save:
         boolean ok = activity.save();
         if (ok) {
            // The editor is released only when save reports success.
            activity.releaseEditor();
         }
         break;
      case R.id.tpl_close:
         activity.finish();
         activity.releaseEditor();
         break;
      case R.id.tpl_delete:
         // Delete targets are checked in order: a clipboard entry by id, then a translator
         // dictionary entry, then the template file.
         if (activity.clipId != null) {
            AppSettings.getClipboardStore().removeItem(activity.clipId.longValue(), 0L);
            activity.releaseEditor();
            activity.finish();
         } else if (TranslatorDict.instance != null) {
            activity.nameValue = activity.nameField.getEditableText().toString();
            activity.textValue = activity.textField.getEditableText().toString();
            // Dictionary entries are keyed as name, "-", text; for example "hi" and "bonjour" give
            // "hi-bonjour".
            TranslatorDict.instance.remove(activity.nameValue + "-" + activity.textValue, true);
            activity.releaseEditor();
            activity.finish();
         } else if (InputSender.instance != null) {
            // The template file is removed only after the user confirms, through
            // ConfirmDeleteDialog.
            if (InputSender.instance.editFile != null) {
               String message = activity.getString(R.string.tpl_delete, new Object[] {InputSender.instance.editFile.getName()});
               new ConfirmDeleteDialog(activity, activity, message);
            } else {
               AppSettings.showMessage(AppSettings.getContext().getString(R.string.tpl_empty));
            }
         }
         // Set after every delete path, so the end block never calls restoreInputView after a
         // delete.
         activity.enabled = true;
         break;
      case R.id.tpl_spec_options:
         activity.showSpecOptions();
         break;
      case R.id.tpl_share:
         AppSettings.prepareActivityStart();
         AppSettings.shareText(TplEditorAct.current, activity.textField.getText().toString());
         break;
      case R.id.tpl_hotkey: {
         String hotkeyText = activity.nameField.getEditableText().toString();
         // Sends the name field text as the hotkey result and closes the editor; the cancel case
         // below sends an empty string instead.
         InputSender.instance.applyText(hotkeyText);
         activity.finish();
         break;
      }
      case R.id.tpl_hotkey_cancel:
         InputSender.instance.applyText("");
         activity.finish();
         break;
      case R.id.tpl_line_cnt_button: {
         int lc = activity.textField.getMinLines();
         // Arrays.binarySearch expects lineCounts sorted ascending; a value not in the array gives
         // a negative result, which falls back to the first entry. For {1,3,5}, 3 selects index 1,
         // and 4 gives -3, so index 0.
         int cur = Arrays.binarySearch(activity.lineCounts, lc);
         if (cur < 0) cur = 0;
         if (cur > activity.lineCounts.length - 1) {
            cur = activity.lineCounts.length - 1;
         }

         String[] nums = new String[activity.lineCounts.length];

         for(int i = 0; i < activity.lineCounts.length; ++i) {
            nums[i] = activity.lineCounts[i] + "";
         }

         // The list shows the counts as strings, with the current count preselected;
         // TplLineCountCallback applies the pick.
         DialogHelper.showItemDialog(TplEditorAct.current, ThemeUtils.getEffectiveTheme(), null, null, false, null, nums, cur, 4, new TplLineCountCallback(activity));
         break;
      }
      case R.id.tpl_fview_button: {
         AppSettings.prepareActivityStart();
         AppSettings.runActivity(FontViewerAct.class, TplEditorAct.current);
         break;
      }
      case R.id.tpl_full_edit: {
         // keepOpen is set before another window opens over the editor; the help case does the
         // same.
         activity.keepOpen = true;
         String text = activity.textField.getText().toString();
         AppSettings.showTextWindow(TplEditorAct.current, R.string.tpl_full_edit, text, 52);
         activity.textField.requestFocus();
         break;
      }
      case R.id.tpl_translator_lang: {
         String[] langs = LanguageEntry.listLanguages();
         // TplLangPickCallback takes the code after " - " in the chosen entry and writes it into a
         // field of the editor.
         DialogHelper.showItemDialog(TplEditorAct.current, 0, null, null, false, null, langs, 0, 2, new TplLangPickCallback(this, langs));
         break;
      }
      case R.id.tpl_scobki_button: {
         // Fixed instruction strings offered for insertion; InstructionPickCallback inserts the
         // chosen one at the caret.
         final String[] items = new String[]{"{}", "$st#", "$ct#", "{1,1,10,. }", "{A,a,j,) }", "{\u25cf,10, - }", "{-,10, }"};
         // The row layout is picked from whether the theme is the default one.
         int layout = !ThemeUtils.isDefaultTheme()?R.layout.tpl_instr_list_light:R.layout.tpl_instr_list_dark;
         DialogHelper.showListDialog(activity, new ArrayAdapter(activity, layout, items), ServiceJbKbd.instance.getString(R.string.mm_templates), new InstructionPickCallback(activity, items));
         break;
      }
      case R.id.tpl_help:
         activity.keepOpen = true;
         AppSettings.showTextWindow(TplEditorAct.current, R.string.tpl_help_spec, "_help_specinstructions.txt", 1);
         break;
      case R.id.tpl_plus_b_button:
         // Inserts the first template default followed by a newline.
         AppSettings.insertText(activity.textField, KeyAction.templateDefaults[0] + "\n");
         break;
      case R.id.tpl_code_key_button:
         TplEditorAct.showCodeKeyDialog(activity.textField);
         // Returns at once, so the keyboard mode block is skipped; the font case below does the
         // same.
         return;
      case R.id.tpl_plus_f_button:
         ViewStyler.showFontDialog(TplEditorAct.current, true, new PlusFontCallback(this));
         return;
      case R.id.tpl_plus_button: {
         // The chooser starts in the templates folder under the app directory; the same path is
         // the base for the relative @TPL path that TplFileChooser inserts.
         String path = AppSettings.getAppDir() + InputSender.templatesFolder;
         File file = new File(path);
         new TplFileChooser(this, TplEditorAct.current, TplEditorAct.current.getString(R.string.fm_btn_plus_title), FileBrowser.modeSelectFile, file, FileBrowser.defaultFlags, path).show();
         break;
      }
      default:
         break;
      }

      // return to the keyboard after the editor was opened from it
      if (InputSender.mode == 2) {
         // The keyboard's mode goes back to the value saved in AppSettings, and
         // AppSettings.kbdMode is set to 7.
         ServiceJbKbd.instance.kbdMode = AppSettings.savedMode;
         AppSettings.kbdMode = 7;
         if (!activity.enabled) {
            ServiceJbKbd.instance.restoreInputView();
         }
      }

   }
}
