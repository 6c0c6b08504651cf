// Stand-in for Firebase Crashlytics: crash reporting needs a Firebase project this app doesn't
// have, so this only records whether collection was turned on (public field, for tests).
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    /** The last value given to setCrashlyticsCollectionEnabled. */
    public volatile boolean collectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
