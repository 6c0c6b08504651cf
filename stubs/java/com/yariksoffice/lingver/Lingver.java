// Stand-in for the Lingver library (app UI language): a small working replacement that keeps one
// instance and sets the default Locale and the resources' configuration of the application and of
// the context it is given.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class Lingver {

    private static Lingver instance;

    private final Application application;

    private Lingver(Application application) {
        this.application = application;
    }

    /** Keeps the one instance (for this application) and applies the language at once. */
    public static synchronized Lingver init(Application application, String language) {
        instance = new Lingver(application);
        instance.setLocale(application, language);
        return instance;
    }

    public static synchronized Lingver getInstance() {
        if (instance == null) {
            throw new IllegalStateException("init has not run");
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language == null ? "" : language);
        Locale.setDefault(locale);
        update(context.getResources(), locale);
        Resources appResources = application.getResources();
        if (appResources != context.getResources()) {
            update(appResources, locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void update(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
