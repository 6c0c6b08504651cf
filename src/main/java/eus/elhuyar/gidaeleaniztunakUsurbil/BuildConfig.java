package eus.elhuyar.gidaeleaniztunakUsurbil;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String APPLICATION_ID = "es.aragon.serratur";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "serrablo";
    public static final int VERSION_CODE = 15;
    public static final String VERSION_NAME = "1.0.5";
    public static final String API_URL = "http://guide-server.example/";
    public static final String API_URL_ACCESSPOINTS = "gidaeleaniztunak/api/accesspoints/{lang}";
    public static final String API_URL_CONTENTS = "gidaeleaniztunak/api/contents/{lang}";
    public static final String API_URL_HELPFULPOINTS = "gidaeleaniztunak/api/helpfulpoints/{lang}";
    public static final String API_URL_TRACK = "gidaeleaniztunak/api/track/{lang}";
    public static final Boolean ACCESIBILITY = (false);
    public static final Boolean TOUR = (false);
}
