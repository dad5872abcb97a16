/*
 * The static wrap returns a plain wrapper around ctx when no language applies. Otherwise it wraps
 * a configuration context whose locale is built from the language tag, such as "de" or "pt-BR".
 */
package com.landavio.ctrl;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * A context whose resources speak the program's own language (screens wrap their base context
 * with it). A language of null, empty or containing "---" means the system's.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    public ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context ctx, String language) {
        if (language == null || language.length() == 0 || language.contains("---"))
            return new ContextWrapper(ctx);
        Locale locale = Locale.forLanguageTag(language);
        // This also changes the JVM-wide default locale, which default-locale formatting anywhere
        // in the process then uses.
        Locale.setDefault(locale);
        // The configuration is copied, so the base context's own configuration is left unchanged.
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(locale);
        return new ContextWrapper(ctx.createConfigurationContext(config));
    }
}
