/*
 * Routes clicks on the preference screen's bottom buttons by view id. The buttons unload the
 * keyboard, scroll the settings list to either end, open other screens, or trigger a keyboard
 * action. Before unloading, a confirmation is requested through UnsavedTextDialogCallback when the
 * text editor is running with flag bit 16 or 64 set and unsaved changes; otherwise the keyboard is
 * unloaded at once.
 */
package com.landavio.JbakKeyboard;

import android.view.View;

import com.landavio.Dialog.DialogHelper;
import com.landavio.tools.FontViewerAct;
import com.landavio.tools.RunappAct;
import com.landavio.tools.TextEditorAct;

    /**
     * This class handles the clicks on the buttons of preferences activity.
     */
    final class PrefButtonClickListener implements View.OnClickListener {
        final JbKbdPreferenceAct activity;
        PrefButtonClickListener (JbKbdPreferenceAct activity) {
            this.activity = activity;
        }
        @Override
        public final void onClick (View v) {
            switch (v.getId ()) {
                case R.id.pref_btn_unload_kbd:
                    if (TextEditorAct.inst != null && (AppSettings.hasFlag (TextEditorAct.inst.flags,
                            16)
                            | AppSettings.hasFlag (TextEditorAct.inst.flags,
                                                    64))
                                    && TextEditorAct.inst.modified) {

                        DialogHelper.showYesNoDialog (JbKbdPreferenceAct.inst,
                            JbKbdPreferenceAct.inst.getString (R.string.not_save_text),
                            new UnsavedTextDialogCallback (this));

                    } else {
                        AppSettings.unloadKeyboard ();
                    }
                    break;
                case R.id.unload_btn_to_end:
                    if (activity.listView != null) {
                        activity.listView.setSelection (10_000);
                    }
                    break;
                case R.id.unload_btn_to_start:
                    if (activity.listView != null) {
                        activity.listView.setSelection (0);
                    }
                    break;
                case R.id.unload_btn_go_about:
                    AppSettings.runActivity (AboutActivity.class, JbKbdPreferenceAct.inst);
                    break;
                case R.id.unload_btn_go_fv:
                    AppSettings.runActivity (FontViewerAct.class, JbKbdPreferenceAct.inst);
                    break;
                case R.id.unload_btn_go_runapp:
                    AppSettings.runActivity (RunappAct.class, JbKbdPreferenceAct.inst);
                    break;
                case R.id.unload_btn_go_ac_defword_edit:
                    try {
                        ServiceJbKbd.instance.getClass(); // throws while the keyboard is not running
                    }
                    catch(Throwable t) {
                        // When the service is not running, the reserve screen is opened and an
                        // error is shown instead of running the action.
                        activity.openPreference ("reserve_screen");
                        AppSettings.showError (JbKbdPreferenceAct.inst,R.string.kbdact_error_open);
                        break;
                    }
                    // Code -638 is handed to the keyboard's key processing only once the service
                    // instance is known to exist.
                    AppSettings.processKeyCode
                        (-638);
                    break;
                case R.id.unload_btn_go_reserve:
                    activity.openPreference ("reserve_screen");
                    break;
            }
        }
    }
