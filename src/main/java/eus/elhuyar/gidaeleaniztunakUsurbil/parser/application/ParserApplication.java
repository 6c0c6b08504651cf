/*
 * Application subclass that initialises Joda-Time for Android in onCreate, before any activity or
 * service of the app runs.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.parser.application;

import android.app.Application;

import net.danlew.android.joda.JodaTimeAndroid;

public class ParserApplication  extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        JodaTimeAndroid.init(this);
    }
}
