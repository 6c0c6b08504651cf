/*
 * Checks what App.onCreate does under Robolectric. With nothing stored the language is "es". The
 * test then turns Crashlytics collection off, clears App.db, stores "eu" and runs onCreate again,
 * and expects collection on, a database and "eu" as the first locale of the app's resources.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil;

import android.app.Application;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startTurnsOnCrashReportingOpensTheDbAndSetsTheStoredLanguageElseSpanish() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric has just started the app with nothing stored
        assertEquals("es", language(app));

        // Each of these three steps undoes what the first start did, so the asserts below pass
        // only if the second onCreate sets them again.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
        App.db = null;
        new AppPreferences().setAppLanguage("eu");
        app.onCreate();

        assertTrue(FirebaseCrashlytics.getInstance().collectionEnabled);
        assertNotNull(App.db);
        assertEquals("eu", language(app));
    }

    private static String language(Application app) {
        // The first locale of the resources' configuration is the language the app applied on
        // start.
        return app.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
