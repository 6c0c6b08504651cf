/*
 * Shows a map centred on a fixed town point, fetches two lists of points from a web service, draws
 * them as typed pins and shows a card for the pin the user taps. onCreateView binds the views and,
 * 300 ms later, setMap builds a location client and a MapFragment whose onMapReady callback
 * centres the camera and starts both requests. The two answers share usurbilMarkerList and an
 * AtomicInteger, and the second to arrive calls setMarkers, which adds the pins and installs the
 * click and camera-idle listeners. The markerClick flag links those two listeners: a click sets
 * it, the next idle shows the card and clears it, and any other idle hides the card.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import es.aragon.serratur.R;

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.api.DataWebService;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.CustomFrameLayout;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.MapsHelper;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.NavigationUtils;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the map-ready and Google API client callbacks so that setMap can pass this fragment
 * itself to both the map and the client.
 */
public class UsurbilFragment extends Fragment implements OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {

    /**
     * Container that setMap replaces with a MapFragment; the replace is committed only while this
     * binding is non-null.
     */
    @BindView(R.id.map)
    CustomFrameLayout map;

    /**
     * Card with the selected point's icon, name and address; only the camera-idle listener shows
     * or hides it, and tapping it starts navigation to selectedLocation.
     */
    @BindView(R.id.linear_marker_info)
    CardView linearMarkerInfo;
    @BindView(R.id.image_selected_point)
    ImageView imageSelectedPoint;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_body)
    TextView textBody;
    @BindView(R.id.image_accessibility)
    ImageView imageAccessibility;

    private NavigationUtils navigationUtils;
    private GoogleApiClient mGoogleApiClient;
    private Context context;
    private GoogleMap mMap;
    /**
     * Released in onDestroyView, which sets every bound view field back to null.
     */
    Unbinder unbinder;
    /**
     * Set by a marker click and consumed by the next camera-idle event, so an idle caused by the
     * click animation shows the card while an idle after any other camera move hides it.
     */
    private boolean markerClick;
    AppPreferences appPreferences;

    //Hiriaren latitudea eta longitudea
    private final double LAT_USURBIL = 43.2714719;
    private final double LON_USURBIL = -2.0520297;
    /**
     * Zoom used for the first view and again whenever accessibility focus leaves the card.
     */
    private final float latLongZoom = 16F;
    /**
     * Filled by both web-service callbacks and cleared at the start of each onMapReady, so it
     * holds the merged points of the current map only.
     */
    private List<MarkerAccessPoints> usurbilMarkerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Binding has to come before the listener below, which touches linearMarkerInfo.
        unbinder = ButterKnife.bind(this, view);
        // The host activity; setMap casts it to Activity to reach its fragment manager.
        context = getActivity();
        navigationUtils = new NavigationUtils(context);
        appPreferences = new AppPreferences();

        // The Handler is created on the thread running onCreateView, so setMap later runs on that
        // same thread.
        new Handler().postDelayed(this::setMap, 300);

        // selectedLocation stays null until a marker click matches a point, so a tap before that
        // does nothing.
        linearMarkerInfo.setOnClickListener(view1 -> {
            if (selectedLocation != null) {
                navigationUtils.launchNavigationWithMultipleOptions(selectedLocation.latitude, selectedLocation.longitude);
            }
        });

        // With the build flag off the button is only hidden; its binding and click handler remain.
        if (!BuildConfig.ACCESIBILITY) {
            imageAccessibility.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Called through the debouncing listener that the view binding attaches.
     */
    @OnClick(R.id.image_accessibility)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), AccesibilityActivity.class));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When accessibility focus leaves the card, the camera jumps back to the town centre at
        // the default zoom, undoing the close-up from a marker click.
        linearMarkerInfo.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, final AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT_USURBIL, LON_USURBIL), latLongZoom));
                }
            }
        });
    }

    /**
     * Each call builds and connects a new client with the location API and puts a new MapFragment
     * into R.id.map through the activity's fragment manager; getMapAsync then delivers the map to
     * onMapReady.
     */
    private void setMap() {
        mGoogleApiClient = new GoogleApiClient.Builder(context).addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this).addApi(LocationServices.API).build();
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
        MapFragment mapFragment = MapFragment.newInstance();
        if (map != null) {
            ((Activity) context).getFragmentManager().beginTransaction()
                    .replace(R.id.map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
    }

    //region LIFECYCLE
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, later callbacks must check linearMarkerInfo and getContext for null, as the
        // camera-idle listener and error branches do.
        unbinder.unbind();
        // setMap connects a new client for each view
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    //region MAP

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field because setMarkers and the listeners it installs all work on this map.
        mMap = googleMap;
        // Cleared so a new map does not get the points of a previous load twice.
        usurbilMarkerList.clear();
        if (mMap != null) {
            // The location settings need fine or coarse location; the camera and the markers don't.
            if (Utils.hasLocationPermission(context)) {
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                mMap.getUiSettings().setMapToolbarEnabled(false);
                mMap.setMyLocationEnabled(false);
            }
            // Centres on the town before any points arrive, so the map is usable even if both
            // requests fail.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT_USURBIL, LON_USURBIL), latLongZoom));
        }

        //Mapako markerrak gehitu
        AtomicInteger refreshesCounter = new AtomicInteger();
        // Counts answered requests; whichever answers second draws the markers. For example, 5
        // points plus a null list give a count of 2 and 5 markers, while two null or empty lists
        // show the error dialog instead.
        // A null list adds nothing but still counts as an answer.
        new DataWebService().mapMarkers(appPreferences.getAppLanguage(), (code, markersList) -> {
            if (markersList != null) {
                usurbilMarkerList.addAll(markersList);
            }
            // Only the second answer passes this check; the first just adds its points and
            // returns.
            if (refreshesCounter.incrementAndGet() >= 2) {
                if (usurbilMarkerList.size() > 0) {
                    setMarkers(usurbilMarkerList);
                } else if (getContext() != null) { // not after the user left the tab
                    Utils.showErrorDataDialog(getContext());
                }
            }
        });
        // Either request may answer first, so this callback repeats the same add-then-check logic
        // as the one above.
        new DataWebService().getHelpfulMarkers(appPreferences.getAppLanguage(), (code, markersList) -> {
            if (markersList != null) {
                usurbilMarkerList.addAll(markersList);
            }
            if (refreshesCounter.incrementAndGet() >= 2) {
                if (usurbilMarkerList.size() > 0) {
                    setMarkers(usurbilMarkerList);
                } else if (getContext() != null) { // not after the user left the tab
                    Utils.showErrorDataDialog(getContext());
                }
            }
        });
    }

    /**
     * Set only when a marker click finds a list entry with the same position and name, and read by
     * the card's click listener.
     */
    private LatLng selectedLocation = null;

    /**
     * A GoogleMap keeps one marker-click and one camera-idle listener, so each call replaces the
     * previous ones.
     */
    private void setMarkers(List<MarkerAccessPoints> markerAccessPointsList) {

        for (MarkerAccessPoints markerAccessPoint : markerAccessPointsList) {
            addMarkersToMap(markerAccessPoint);
        }

        // Returning true consumes the click, so the map's default info window and centring are
        // replaced by this zoom-20, north-up, flat animation and the card update.
        mMap.setOnMarkerClickListener(marker -> {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(marker.getPosition())
                    .zoom(20)
                    .bearing(0)
                    .tilt(0)
                    .build();

            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            markerClick = true;

            // The first entry whose latitude and longitude equal the marker's exactly and whose
            // name equals its title wins; two points at the same spot are told apart by name, and
            // the break stops the search.
            for (MarkerAccessPoints markerAccessPointsNew : markerAccessPointsList) {
                LatLng markerPosition = new LatLng(markerAccessPointsNew.getLat(),markerAccessPointsNew.getLon());
                String markerName = markerAccessPointsNew.getName();
                String clickedMarkerName = marker.getTitle();
                double markerLatitude = marker.getPosition().latitude;
                double markerLongitude = marker.getPosition().longitude;
                if (markerPosition.longitude == markerLongitude && markerPosition.latitude == markerLatitude) {
                    if (markerName.equals(clickedMarkerName)) {
                        // Type strings must match these English labels exactly to get an icon; any
                        // other type leaves the image as it was.
                        switch (markerAccessPointsNew.getType()) {
                            case "Bus":
                                imageSelectedPoint.setImageResource(R.drawable.ic_bus_square);
                                break;
                            case "Train":
                                imageSelectedPoint.setImageResource(R.drawable.ic_train);
                                break;
                            case "Taxi":
                                imageSelectedPoint.setImageResource(R.drawable.ic_taxi);
                                break;
                            case "Chemist's":
                                imageSelectedPoint.setImageResource(R.drawable.ic_drugstore);
                                break;
                            case "Hospital":
                                imageSelectedPoint.setImageResource(R.drawable.ic_hospital);
                                break;
                            case "WC":
                                imageSelectedPoint.setImageResource(R.drawable.ic_toilet);
                                break;
                            case "City Hall":
                                imageSelectedPoint.setImageResource(R.drawable.ic_town_hall);
                                break;
                            case "Police":
                                imageSelectedPoint.setImageResource(R.drawable.ic_police);
                                break;
                            case "Parking":
                                imageSelectedPoint.setImageResource(R.drawable.ic_parking);
                                break;
                            default:
                                break;
                        }
                        textTitle.setText(markerAccessPointsNew.getName());
                        textBody.setText(markerAccessPointsNew.getAddress());
                        // Stored so a later tap on the card can navigate here.
                        selectedLocation = markerPosition;
                        break;
                    }
                }
            }
            return true;
        });

        // A marker click animates the camera, so the idle that follows it sees markerClick true;
        // dragging or zooming by hand gives an idle with the flag false.
        mMap.setOnCameraIdleListener(() -> {
            if (markerClick) {
                if (linearMarkerInfo != null) {
                    linearMarkerInfo.setVisibility(View.VISIBLE);
                    // Announces the now visible card to accessibility services.
                    linearMarkerInfo.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
                // Cleared so the next camera move, not caused by a click, hides the card again.
                markerClick = false;
            } else if (linearMarkerInfo != null) {
                linearMarkerInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds one pin for a point of a known type, with the point's name as title, which the click
     * listener later compares against.
     */
    private void addMarkersToMap(MarkerAccessPoints markerAccessPoints) {

        //Le indicamos que tipo de interacción se va a ralizar
        View.AccessibilityDelegate delegate = new View.AccessibilityDelegate() {
            @Override
            public void onPopulateAccessibilityEvent(View host, final AccessibilityEvent event) {
                super.onPopulateAccessibilityEvent(host, event);

                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED ||
                        event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    setMapZoom();
                }
            }
        };

        // Built from the same getLat and getLon values that the click listener compares against.
        LatLng mapLatLng = new LatLng(markerAccessPoints.getLat(),markerAccessPoints.getLon());
        Marker mapMarker;
        // Points with a type not among these nine labels get no marker but stay in the list.
        switch (markerAccessPoints.getType()) {
            case "Bus":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.bus_pin)));
                // The title is the key the click handler uses, together with position, to find the
                // point again.
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Train":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_train_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Taxi":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_taxi_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Chemist's":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_drugstore_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Hospital":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_hospital_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "WC":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_toilet_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "City Hall":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_town_hall_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Police":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_police_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            case "Parking":
                mapMarker = mMap.addMarker(MapsHelper.getCustomMarker_LOCAL(mapLatLng, ContextCompat.getDrawable(context, R.drawable.ic_parking_pin)));
                mapMarker.setTitle(markerAccessPoints.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Suspensions and failures of the location client have no effect on the map or markers.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    //endregion

    public static Fragment newInstance() {
        // Takes no arguments; all state is built in onCreateView and onMapReady.
        return new UsurbilFragment();
    }

    //region MAP ZOOM (ACCESIBILITY)

    private void setMapZoom() {
    }

    //endregion
}
