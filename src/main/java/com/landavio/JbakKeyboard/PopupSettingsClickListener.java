/*
 * Routes clicks on the popup settings screen by view id. It toggles the caption block, flags
 * changes, picks the line count, saves, opens the font viewer and inserts markers into the edit
 * field. Chosen values come back through LineCountCallback, TemplateFileDialog,
 * InsertTemplateCallback and FontPickCallback, and each of them writes into
 * settings.addSymbolEdit.
 */
package com.landavio.JbakKeyboard;

import android.view.View;
import android.widget.ArrayAdapter;

import com.landavio.Dialog.DialogHelper;
import com.landavio.Dialog.FileBrowser;
import com.landavio.ctrl.ThemeUtils;
import com.landavio.ctrl.ViewStyler;
import com.landavio.tools.FontViewerAct;

import java.io.File;
import java.util.Arrays;

final class PopupSettingsClickListener implements View.OnClickListener {
    final PopupKbdSetting settings;

    PopupSettingsClickListener(PopupKbdSetting settings) {
        this.settings = settings;
    }

    public final void onClick(final View v) {
        switch(v.getId()) {
            case R.id.pc2act_help:
                PopupKbdSetting.showHelp();
                break;
            case R.id.pc2act_cap_hide:
            case R.id.pc2act_cap_show:
                // The caption block is shown or hidden, hide and show buttons swapping state.
                if (settings.capHideView.getVisibility() == View.VISIBLE) {
                    settings.capLayout.setVisibility(View.GONE);
                    settings.capHideView.setVisibility(View.GONE);
                    settings.capShowView.setVisibility(View.VISIBLE);
                } else {
                    settings.capLayout.setVisibility(View.VISIBLE);
                    settings.capHideView.setVisibility(View.VISIBLE);
                    settings.capShowView.setVisibility(View.GONE);
                }
                break;
            case R.id.pc2act_cb_fiks_window:
            case R.id.pc2act_cb2:
            case R.id.pc2act_cb3_gravity_right:
                // The three checkboxes only flag the screen as changed and refresh the save state.
                // The case then falls into default and stops.
                this.settings.changed = true;
                this.settings.refreshSaveColor();
            default:
                 break;
            case R.id.pc2act_line_cnt_button:

                // Looks up the field's current minimum line count in lineCounts. binarySearch
                // needs that array sorted ascending, and a missing count gives a negative index,
                // which preselects item 0.
                int curLineCount = settings.addSymbolEdit.getMinLines();
                int curIndex = Arrays.binarySearch(settings.lineCounts, curLineCount);
                if (curIndex < 0) {
                    curIndex = 0;
                } else if (curIndex > 5) {
                    curIndex = settings.lineCounts.length - 1;
                }
                // The labels are the counts as text, so 3 becomes "3".
                String[] lineItems = new String[settings.lineCounts.length];
                for(int i = 0; i < settings.lineCounts.length; ++i) {
                   lineItems[i] = settings.lineCounts[i] + "";
                }
                             // The picked index goes to LineCountCallback, which caps the count
                             // and applies it.
                             DialogHelper.showItemDialog(PopupKbdSetting.activeInstance, ThemeUtils.getEffectiveTheme(), null, null, false, null,lineItems, curIndex, 4, new LineCountCallback(settings)
                             );
              break;
            case R.id.pc2act_save:
                 this.settings.saveSettings();
                break;
            case R.id.pc2act_unicode_app:
                // ServiceJbKbd.instance must be non-null here, because the keyboard is hidden
                // before the viewer starts.
                ServiceJbKbd.instance.hideKeyboard();
                AppSettings.runActivity(FontViewerAct.class, PopupKbdSetting.activeInstance);
                break;
            case R.id.pc2act_plus_tpl_button:
                // The browser opens in the templates folder under the app directory, and the
                // picked file comes back to TemplateFileDialog.onFileSelected.
                String curTemplate = AppSettings.getAppDir() + (InputSender.templatesFolder);
                File fileTemplatePath = new File(curTemplate);
                (new TemplateFileDialog(this, PopupKbdSetting.activeInstance, PopupKbdSetting.activeInstance.getString(R.string.fm_btn_plus_title), FileBrowser.modeSelectFile, fileTemplatePath, FileBrowser.defaultFlags)).show();
                break;
            case R.id.pc2act_plus_btn_line:
                AppSettings.insertText(this.settings.addSymbolEdit,"$l# ");
                break;
            case R.id.pc2act_plus_btn_end_string:
                AppSettings.insertText(this.settings.addSymbolEdit, "$el# ");
                break;
            case R.id.pc2act_plus_btn_button:
                // Any theme other than the default uses the light item layout.
                int itemLayout = !ThemeUtils.isDefaultTheme() ? R.layout.tpl_instr_list_light : R.layout.tpl_instr_list_dark;
                final String[] items = KeyAction.templateDefaults;
                ArrayAdapter<String> adp = new ArrayAdapter<>(PopupKbdSetting.activeInstance, itemLayout, items);
                DialogHelper.showListDialogWithDismiss(PopupKbdSetting.activeInstance, adp,"Format", new InsertTemplateCallback(this, items));
                break;
            case R.id.pc2act_plus_btn_font:
                ViewStyler.showFontDialog(PopupKbdSetting.activeInstance, true, new FontPickCallback(this));
        }

    }
}
