/*
 * Typed getters and setters over one private SharedPreferences file. The file holds auth tokens, a
 * user id, a Firebase id, a last known latitude and longitude stored as strings, a location
 * opt-out flag, the accessibility flag and the app language. Each call fetches the preferences
 * again, and each setter saves with apply, so later reads in the same process see the value at
 * once while the disk write finishes in the background. The class also holds intent action strings
 * and a notification id as static constants.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import eus.elhuyar.gidaeleaniztunakUsurbil.App;

public class AppPreferences {
    /**
     * Intent action names; only the start and stop foreground actions are declared final.
     */
    public static String PLAY_ACTION = "com.marothiatechs.customnotification.action.play";
    public static String PREV_ACTION = "com.marothiatechs.customnotification.action.prev";
    public static String NEXT_ACTION = "com.marothiatechs.customnotification.action.next";
    public static String INIT_ACTION = "com.marothiatechs.customnotification.action.init";
    public static String MAIN_ACTION = "com.marothiatechs.customnotification.action.main";
    public static final String STARTFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.startforeground";
    public static final String STOPFOREGROUND_ACTION = "com.marothiatechs.customnotification.action.stopforeground";
    public static int FOREGROUND_SERVICE = 101;

    /**
     * Every key below lives in this one file, so clearPreferences removes all of them together.
     */
    private static final String PREF_FILE = "MyPreferences";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String USER_ID = "user_id";
    private static final String FIREBASE_ID = "firebase_id";
    private static final String TRACK_LATITUDE = "track_latitude";
    private static final String TRACK_LONGITUDE = "track_longitude";
    private static final String NEVER_AGAIN_LOCATION = "never_again";
    private static final String ACCESSIBILITY = "accessibility";

    private static final String APP_LANGUAGE = "app_language";

    private Context context;

    /**
     * Uses the stored context when there is one, and otherwise reaches the application context
     * through App.getInstance(), so an instance created with no arguments, as AccesibilityActivity
     * does, still works.
     */
    private SharedPreferences getSharedPreferences() {
        if (this.context != null) {
            return this.context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        } else {
            return App.getInstance().getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        }
    }

    public String getAppLanguage() {
        // A language that was never stored reads as an empty string rather than null.
        return getSharedPreferences().getString(APP_LANGUAGE, "");
    }
    public void setAppLanguage(String appLanguage) {
        getSharedPreferences().edit().putString(APP_LANGUAGE, appLanguage).apply();
    }

    public String getTokenAccess() {
        // Null means no access token has been stored.
        return getSharedPreferences().getString(ACCESS_TOKEN, null);
    }

    public String getTokenRefresh() {
        return getSharedPreferences().getString(REFRESH_TOKEN, null);
    }

    public int getUserId() {
        // -1 means no user id has been stored.
        return getSharedPreferences().getInt(USER_ID, -1);
    }

    public String getFireBaseId() {
        return getSharedPreferences().getString(FIREBASE_ID, null);
    }

    /**
     * Coordinates are kept as strings, and null means no position has been saved.
     */
    public String getMyLatitude() {
        return getSharedPreferences().getString(TRACK_LATITUDE, null);
    }

    public String getMyLongitude() {
        return getSharedPreferences().getString(TRACK_LONGITUDE, null);
    }

    public boolean getNeverAgain_Location() {
        // Reads false until a value has been stored.
        return getSharedPreferences().getBoolean(NEVER_AGAIN_LOCATION, false);
    }

    public boolean getAccessibility() {
        return getSharedPreferences().getBoolean(ACCESSIBILITY, false);
    }

    public void setTokenAccess(String tokenAccess) {
        // apply returns before the write reaches disk, yet a read right after it in the same
        // process already sees the new value.
        getSharedPreferences().edit().putString(ACCESS_TOKEN, tokenAccess).apply();
    }

    public void setTokenRefresh(String tokenRefres) {
        getSharedPreferences().edit().putString(REFRESH_TOKEN, tokenRefres).apply();
    }

    public void setUserId(int userId) {
        getSharedPreferences().edit().putInt(USER_ID, userId).apply();
    }

    public void setFirebaseId(String firebaseId) {
        getSharedPreferences().edit().putString(FIREBASE_ID, firebaseId).apply();
    }

    public void setMyLatitude(String latitude) {
        getSharedPreferences().edit().putString(TRACK_LATITUDE, latitude).apply();
    }

    public void setMyLongitude(String longitude) {
        getSharedPreferences().edit().putString(TRACK_LONGITUDE, longitude).apply();
    }

    public void setNeverAgain_Location(boolean neverAgainLocation) {
        getSharedPreferences().edit().putBoolean(NEVER_AGAIN_LOCATION, neverAgainLocation).apply();
    }

    public void setAccessibility(boolean accessibility) {
        getSharedPreferences().edit().putBoolean(ACCESSIBILITY, accessibility).apply();
    }

    public void clearPreferences() {
        // Removes every key in the file at once, including the tokens, the ids, the language and
        // the accessibility flag.
        getSharedPreferences().edit().clear().apply();
    }

}
