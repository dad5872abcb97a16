/*
 * Applies the app language picked in the quick-settings dialog: it stores the choice, saves the
 * interface language, then recreates the open screens or asks for a restart.
 */
package com.landavio.JbakKeyboard;

final class LanguageChangeCallback extends DialogCallback {
    
    final Quick_setting_act activity;
    private final String[] langCodes;
    
    LanguageChangeCallback(Quick_setting_act activity, String[] langCodes) {
        this.activity = activity;
        this.langCodes = langCodes;
    }

    @Override
    public final int invoke(Object arg1, Object arg2) {
        int id = (Integer) arg1;
        String lang = AppSettings.language;
        AppSettings.qsFlags[3] = id;
        // Ids 1 to 6 select langCodes[id - 1], so id 2 gives langCodes[1] and the array needs six
        // entries; any other id resets flag 3 to 0.
        switch (id) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                lang = langCodes[id - 1];
                break;
            default:
                AppSettings.qsFlags[3] = 0;
                break;
        }
        Quick_setting_act.saveSettings();
        // A choice equal to the current language, including the default case, falls back to the
        // system language.
        if (lang.equals(AppSettings.language)) {
            lang = AppSettings.systemLanguage(true);
        }
        AppSettings.getPreferences().edit().putString("lang_app", lang).commit();
        App.setLocale(Quick_setting_act.instance, lang);
        if (JbKbdPreferenceAct.inst != null && !AppSettings.isRestartNeeded()) {
            JbKbdPreferenceAct.inst.recreate();
        }
        if (!AppSettings.isRestartNeeded()) {
            Quick_setting_act.instance.recreate();
        } else {
            AppSettings.showToast(R.string.qs_restart_app);
        }
        return 0;
    }
}
