/*
 * Sets up process-wide state when the application starts. It turns crash reporting on, creates the
 * TinyDB store in the static db field that other classes read and write, and sets the Lingver
 * locale from the saved language or a default. getInstance hands out the object stored during
 * onCreate, so it works only after onCreate has run.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.yariksoffice.lingver.Lingver;

import eus.elhuyar.gidaeleaniztunakUsurbil.utils.LanguagesUtils;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.TinyDB;

public class App extends Application {

    LanguagesUtils languageUtils;
    private static App instance;
    private static final String FATAL_NO_INSTANCE = "Fatal Error: No App instance found";
    public static TinyDB db;

    @Override
    public void onCreate() {
        super.onCreate();
        //Init Crash
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        //Init TinyDB
        db = new TinyDB(getApplicationContext());
        //Init languageUtils
        languageUtils = new LanguagesUtils(this);
        //Init Instance
        instance = this;
        //Init Default Language
        initializeLanguage(languageUtils.getDefaultLanguage());
    }

    public static synchronized App getInstance() {
        if (instance == null) {
            // Reached when getInstance is called before onCreate has assigned instance.
            throw new IllegalArgumentException(FATAL_NO_INSTANCE);
        }
        return instance;
    }

    private void initializeLanguage(String defaultLanguage) {
        // An empty saved language falls back to the default passed in; any other saved value is
        // used as it is.
        if (languageUtils.getAppLanguage().equals("")) {
            Lingver.init(this, defaultLanguage);
        } else {
            Lingver.init(this, languageUtils.getAppLanguage());
        }
    }

}
