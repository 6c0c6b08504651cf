/*
 * Implements DataStrategy over Retrofit, enqueuing each of the four requests asynchronously and
 * answering through the listener from the Retrofit callbacks. Results are cached under fixed
 * TinyDB keys: markeraccesspoints, helpfulmarkeraccesspoints, tracking and pointList. Lists are
 * wrapped in MarkerAccessPointsList or PointList holders before storage. The keys do not include
 * the language, so an offline answer holds whichever language was fetched last. A cache exists
 * only after at least one response with a body.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.api;

import androidx.annotation.NonNull;

import eus.elhuyar.gidaeleaniztunakUsurbil.App;
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPointsList;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.PointList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each call stores what it gets in TinyDB, unless the answer has no body. When the network call
 * fails, it returns the last stored copy, always with code 0.
 */
public class DataWebService extends DataStrategy {

    /**
     * Built once in the constructor and shared by all four calls.
     */
    private ApiService apiService;

    private String TAG_FAILURE = "FAILURE_CALL";

    public DataWebService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level.BODY logs full request and response bodies for every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BuildConfig.API_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    @Override
    public void mapMarkers(String lang, InteractDispatcherListObject interactDispatcher) {
        Call<List<MarkerAccessPoints>> objectCall = apiService.mapMarkers(lang);
        // enqueue returns at once; the listener is called later from one of the two callbacks
        // below.
        objectCall.enqueue(new Callback<List<MarkerAccessPoints>>() {
            @Override
            public void onResponse(@NonNull Call<List<MarkerAccessPoints>> call, @NonNull Response<List<MarkerAccessPoints>> response) {
                //Save AccessPoints in local
                List<MarkerAccessPoints> mapMarkersList = response.body();
                MarkerAccessPointsList markerAccessPointsList = new MarkerAccessPointsList();
                markerAccessPointsList.setMarkerAccessPoints(mapMarkersList);
                // An answer without a body (an error status) keeps the stored copy.
                if (mapMarkersList != null) {
                    App.db.putObject("markeraccesspoints", markerAccessPointsList);
                }
                // The real status code is forwarded, so an HTTP 404 reaches the listener as 404
                // with a null list. Only onFailure uses code 0, which lets callers tell a network
                // failure from an HTTP error.
                interactDispatcher.response(response.code(), mapMarkersList);
            }

            @Override
            public void onFailure(@NonNull Call<List<MarkerAccessPoints>> call, @NonNull Throwable t) {
                MarkerAccessPointsList markerAccessPointsList = null;
                try {
                    // Any exception while reading or parsing the stored JSON is swallowed and
                    // treated as no cache.
                    markerAccessPointsList = App.db.getObject("markeraccesspoints", MarkerAccessPointsList.class);
                } catch (Exception ignored) {
                }
                if(markerAccessPointsList!=null){
                    List<MarkerAccessPoints> mapMarkersList = markerAccessPointsList.getMarkerAccessPoints();
                    // A stored list with no entries is answered as null, the same as no cache. For
                    // example, a fetch that returned [] makes a later offline call give null.
                    if(mapMarkersList.size()>0){
                        interactDispatcher.response(0, mapMarkersList);
                    }else{
                        interactDispatcher.response(0, null);
                    }
                }else {
                    interactDispatcher.response(0, null);
                }
            }
        });
    }

    @Override
    public void getHelpfulMarkers(String lang, InteractDispatcherListObject interactDispatcher) {
        Call<List<MarkerAccessPoints>> objectCall = apiService.getHelpfulMarkers(lang);
        objectCall.enqueue(new Callback<List<MarkerAccessPoints>>() {
            @Override
            public void onResponse(@NonNull Call<List<MarkerAccessPoints>> call, @NonNull Response<List<MarkerAccessPoints>> response) {
                //Save HelpfulPoints in local
                List<MarkerAccessPoints> helpfulMarkersList = response.body();
                MarkerAccessPointsList markerAccessPointsList = new MarkerAccessPointsList();
                markerAccessPointsList.setMarkerAccessPoints(helpfulMarkersList);
                if (helpfulMarkersList != null) {
                    App.db.putObject("helpfulmarkeraccesspoints", markerAccessPointsList);
                }
                interactDispatcher.response(response.code(), response.body());
            }
            @Override
            public void onFailure(@NonNull Call<List<MarkerAccessPoints>> call, @NonNull Throwable t) {
                MarkerAccessPointsList markerAccessPointsList = null;
                try {
                    markerAccessPointsList = App.db.getObject("helpfulmarkeraccesspoints", MarkerAccessPointsList.class);
                } catch (Exception ignored) {
                }
                if(markerAccessPointsList!=null){
                    List<MarkerAccessPoints> helpfulMarkersList = markerAccessPointsList.getMarkerAccessPoints();
                    if(helpfulMarkersList.size()>0){
                        interactDispatcher.response(0, helpfulMarkersList);
                    }else{
                        interactDispatcher.response(0, null);
                    }
                }else {
                    interactDispatcher.response(0, null);
                }
            }
        });
    }

    @Override
    public void getTracking(String lang, InteractDispatcherGeneric interactDispatcher) {
        Call<String> objectCall = apiService.getTracking(lang);
        objectCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String textHtml = response.body();
                //Save in local
                if(textHtml!=null){
                    // The tracking text is stored as a plain string, not a wrapper object, so
                    // reading it back needs no JSON parsing.
                    App.db.putString("tracking", textHtml);
                }
                interactDispatcher.response(response.code(), textHtml);
            }
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                String localData = App.db.getString("tracking");
                // Null and empty stored text both lead to a null answer, in line with the marker
                // methods for an empty cache.
                if(localData!=null && !localData.isEmpty()){
                    interactDispatcher.response(0, localData);
                }else{
                    interactDispatcher.response(0, null);
                }
            }
        });
    }

    @Override
    public void getFeed(String lang, InteractDispatcherListObject<InterestPoint> interactDispatcher) {
        Call<List<InterestPoint>> objectCall = apiService.getFeed(lang);
        objectCall.enqueue(new Callback<List<InterestPoint>>() {
            @Override
            public void onResponse(@NonNull Call<List<InterestPoint>> call, @NonNull Response<List<InterestPoint>> response) {
                //Save interestspoints in local
                PointList pointList = new PointList();
                pointList.setInterestPoints(response.body());
                if (response.body() != null) {
                    // The holder is written only when a body exists, even though setInterestPoints
                    // above was also given a null body.
                    App.db.putObject("pointList", pointList);
                }
                interactDispatcher.response(response.code(), response.body());
            }

            @Override
            public void onFailure(@NonNull Call<List<InterestPoint>> call, @NonNull Throwable t) {
                PointList pointList = null;
                try {
                    pointList = App.db.getObject("pointList", PointList.class);
                } catch (Exception ignored) {
                }
                // Unlike the marker methods, an empty or unreadable feed cache answers an empty
                // ArrayList instead of null, so on failure callers can iterate the result without
                // a null check.
                if(pointList!=null && pointList.getInterestPoints().size()>0){
                    interactDispatcher.response(0, pointList.getInterestPoints());
                }else{
                    interactDispatcher.response(0, new ArrayList<>());
                }
            }
        });
    }



}
