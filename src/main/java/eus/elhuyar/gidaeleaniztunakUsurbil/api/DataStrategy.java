/*
 * Declares how guide data is loaded. The Retrofit ApiService maps four GET endpoints whose paths
 * come from BuildConfig, with the language filled into {lang}. Each abstract method takes a
 * language and a listener, and the listener receives a status code plus the result. Callers pass
 * the dispatcher that fits the result: a list for markers and feed, a String for tracking.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.api;

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

@SuppressWarnings("rawtypes")
public abstract class DataStrategy {

    /**   API SERVICE CALL **/
    public interface ApiService {

        @GET(BuildConfig.API_URL_CONTENTS)
        Call<List<InterestPoint>> getFeed(@Path("lang") String lang);

        @GET(BuildConfig.API_URL_HELPFULPOINTS)
        Call<List<MarkerAccessPoints>> getHelpfulMarkers(@Path("lang") String lang);

        @GET(BuildConfig.API_URL_ACCESSPOINTS)
        Call<List<MarkerAccessPoints>> mapMarkers(@Path("lang") String lang);

        /**
         * The String return type is served by the scalars converter registered in DataWebService,
         * which gives the raw body text instead of parsed JSON.
         */
        @GET(BuildConfig.API_URL_TRACK)
        Call<String> getTracking(@Path("lang") String lang);


    }

    /** INSTANCE RESPONSE **/
    public interface InteractDispatcherObject <T> {
        void response(int code, T response);
    }

    public interface InteractDispatcherListObject <T> {
        void response(int code, List<T> response);
    }

    public interface InteractDispatcherGeneric{
        void response(int code, String response);
    }
    public interface InteractDispatcherPager <T> {
        void response(int code, Pager<T> response);
    }

    /** INTERFACE METHODS **/
    public abstract void mapMarkers(String lang, InteractDispatcherListObject listener);
    public abstract void getHelpfulMarkers(String lang, InteractDispatcherListObject listener);
    public abstract void getFeed(String lang, InteractDispatcherListObject<InterestPoint> listener);
    public abstract void getTracking(String lang, InteractDispatcherGeneric listener);


}
