/*
 * Runs a guided tour on a Google map. After a short delay it attaches a map fragment; once the map
 * is ready it downloads the tracking GPX for the app language and parses it. Tour builds draw the
 * first track segment as a polyline, and every waypoint becomes a MarkerAccessPoints entry, though
 * only "Route" waypoints get a map marker. With location permission, each fix goes to the
 * RoutePlanner singleton in tour builds, whose callbacks this fragment implements, or to
 * MapPlanner otherwise. markerProcessing fills the bottom sheet and speaks the point, and the
 * static speech engine and preferences are shared with the two nested dialogs.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import eus.elhuyar.gidaeleaniztunakUsurbil.App;
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig;
import eus.elhuyar.gidaeleaniztunakUsurbil.R;
import eus.elhuyar.gidaeleaniztunakUsurbil.api.DataWebService;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.PointList;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.GPXParser;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Track;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.TrackPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.TrackSegment;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.route.MapPlanner;
import eus.elhuyar.gidaeleaniztunakUsurbil.route.RoutePlanner;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.panic.PanicActivity;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.CustomFrameLayout;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.MapsHelper;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.NavigationUtils;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.RequestCodes;
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The fragment where the tour is followed by tourists.
 * It contains a map fragment with the indication points and interest points of the tour,
 * loaded from a gpx file.
 * <p>
 * When accessibility is active, the descriptions of the points are shown and read as well.
 * <p>
 * It also reads each step of the tour with TTS.
 */
public class TravelFragment extends Fragment implements OnMapReadyCallback, RoutePlanner.RouterPlannerInterface, ArtworkDialogListener {
    /**
     * Static so the static nested ShowArtworkDialog can read the accessibility preference; a new
     * instance is assigned in every onCreateView.
     */
    private static AppPreferences appPreferences;

    @BindView(R.id.map)
    CustomFrameLayout map;
    @BindView(R.id.image_indication)
    ImageView imageIndication;
    @BindView(R.id.next)
    TextView nextTextView;
    @BindView(R.id.text_indication)
    TextView textIndication;
    @BindView(R.id.text_description)
    TextView textDescription;

    @BindView(R.id.image_panic)
    ImageView imagePanic;

    @BindView(R.id.image_accessibility)
    ImageView imageAccessibility;

    @BindView(R.id.bottom_sheet)
    ConstraintLayout bottomSheet;

    @BindView(R.id.bottom_content)
    RelativeLayout bottomContent;
    @BindView(R.id.text_number_indication)
    TextView textNumberIndication;

    @BindView(R.id.container_toolbar_options)
    RelativeLayout containerToolbarOptions;
    @BindView(R.id.route_distance_text)
    TextView routeDistance;
    @BindView(R.id.container_info)
    RelativeLayout containerInfo;

    @BindView(R.id.image_volume)
    ImageView imageVolume;

    @BindView(R.id.image_route_next)
    ImageView imageRoutePlayPause;
    /**
     * Created once per view in onViewCreated with this fragment as listener, so pressing Cancel
     * ends in onCancelButtonSelect.
     */
    ShowArtworkDialog showArtworkDialog;
    FarAwayDistance farAwayDistance;
    Unbinder unbinder;

    private Context context;
    /**
     * Used as the pixel padding around the bounds in setZoom, not as a zoom level.
     */
    private final int STANDARD_MAP_ZOOM_LARGE = 100;
    /**
     * Zoom level used both when following the user on an active route and when centering on a
     * clicked marker.
     */
    private final int STANDARD_MAP_ZOOM_SORT = 20;
    private final int STANDARD_MAP_BEARING = 0;
    private final int STANDARD_MAP_TILT = 0;
    /**
     * Milliseconds onViewCreated waits before setMap runs.
     */
    private final int MAP_DELAY_MILLIS = 300;
    private GoogleMap mMap;
    /**
     * Set by the marker click listener and consumed by the next camera-idle event, so the bottom
     * sheet opens only after the click animation stops.
     */
    private boolean markerClick;
    /**
     * Last "Route" point handled by markerProcessing; onResume and onCancelButtonSelect use it to
     * announce that point again.
     */
    private MarkerAccessPoints currentMarkerAccessPoint = null;
    /**
     * Visibility given to the tour polyline when it is drawn.
     */
    private boolean drawTrack = true;

    TextView textNumber;
    View mCustomMarkerView;
    private Polyline route = null;
    private PolylineOptions routeOpts = null;

    /**
     * Rebuilt from the GPX waypoints in GPX order on every onMapReady; markerProcessing and the
     * location listener look entries up by exact coordinates.
     */
    private List<MarkerAccessPoints> usurbilMarkerList = new ArrayList<>();
    /**
     * Static so ShowArtworkDialog can speak through it; replaced in each onViewCreated and shut
     * down in onDestroyView.
     */
    private static TextToSpeech textToSpeech;

    List<LatLng> points = new ArrayList<>();
    Gpx parsedGpx;
    /**
     * Null when the cached list could not be read; "Route" points then build no interest point
     * intent.
     */
    PointList pointList;

    MapPlanner mapPlanner;
    RoutePlanner routePlanner;

    /**
     * Toggled by the volume button; talkTSS, onResume and onCancelButtonSelect check it before
     * speaking or refocusing.
     */
    Boolean ttsEnable = true;

    public TravelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_travel, container, false);

        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        appPreferences = new AppPreferences();

        // Any failure reading the cached list leaves pointList null, which markerProcessing checks
        // before it indexes into it.
        try {
            pointList = App.db.getObject("pointList", PointList.class);
        } catch (Exception exception) {
            // The point list stays null
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds without the accessibility flag hide the toolbar options row.
        if (!BuildConfig.ACCESIBILITY) {
            containerToolbarOptions.setVisibility(View.GONE);
        }
        showArtworkDialog = new ShowArtworkDialog();
        showArtworkDialog.setListener(this);
        farAwayDistance = new FarAwayDistance();

        // The init callback does nothing; the language is set straight away from the locale of the
        // current resource configuration.
        textToSpeech = new TextToSpeech(context, status -> {
            // No action necessary
        });
        textToSpeech.setLanguage(context.getResources().getConfiguration().locale);

        // The no-argument Handler posts to this thread's looper, so setMap runs on the main thread
        // 300 ms later.
        new Handler().postDelayed(this::setMap, MAP_DELAY_MILLIS);

        // When accessibility focus leaves the next button, its description goes back to its plain
        // text, dropping the point announcement that markerProcessing or
        // selectNextButtonFocusAccessibility put there.
        nextTextView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    nextTextView.setContentDescription(nextTextView.getText().toString());
                }
            }
        });

        mapPlanner = new MapPlanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A planner whose interface is null is attached to this fragment again, so its callbacks
        // reach the new view.
        if (routePlanner != null) {
            if (routePlanner.getRouterPlannerInterface() == null) {
                routePlanner.setInterface(this);
            }
        }
        // An existing MapPlanner is swapped for a fresh one; a null one stays null here.
        if (mapPlanner != null) {
            mapPlanner = new MapPlanner();
        }

        /**
         * If an Interest Point was already reached and the route is active,
         * its information is read again
         */
        if (ttsEnable && currentMarkerAccessPoint != null && routePlanner.getActive()) {
            // The title is passed as null, so only the point info is spoken, and only when
            // accessibility is on.
            talkPoint(null, currentMarkerAccessPoint.getInfo());
            selectNextButtonFocusAccessibility(false);
        }
    }

    /**
     * This method loads the map
     */
    private void setMap() {
        // The map fragment is created and asked for the map even when the container view is null;
        // the replace runs only when the container exists.
        MapFragment fragment = MapFragment.newInstance();
        if (map != null) {
            ((Activity) context).getFragmentManager().beginTransaction().replace(R.id.map, fragment).commit();

            /**
             * Hide the map and its children from accessibility services
             */
            map.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
        // onMapReady is called back later with the ready map.
        fragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Cleared so a second ready callback starts the waypoint list afresh.
        usurbilMarkerList.clear();

        if (mMap != null) {
            // The location layer and the location updates need fine or coarse location; the track
            // request below doesn't. setMyLocationEnabled throws SecurityException when neither
            // permission is granted.
            if (Utils.hasLocationPermission(context)) {
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mMap.getUiSettings().setMapToolbarEnabled(false);
                mMap.setMyLocationEnabled(true);

                // Called for each new location fix of the location layer.
                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());

                        // Tour builds move the camera to the user only while the route is active,
                        // but hand every fix to the planner.
                        if (BuildConfig.TOUR) {
                            if (routePlanner != null) {
                                if (routePlanner.getActive()) {
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, STANDARD_MAP_ZOOM_SORT));
                                }
                                routePlanner.newPosition(loc);
                            }
                        } else {
                            // MapPlanner returns the coordinates of one marker for this position,
                            // or null; the loop shows the marker whose LatLng equals them exactly,
                            // and null hides the sheet.
                            LatLng minorLatLng = mapPlanner.calculateDistanceForPoint(loc, usurbilMarkerList);
                            if (minorLatLng != null) {
                                for (MarkerAccessPoints usurbilMarker : usurbilMarkerList) {
                                    LatLng markerLatLng = new LatLng(usurbilMarker.getLat(), usurbilMarker.getLon());
                                    if (!markerLatLng.equals(minorLatLng)) continue;
                                    if (textIndication != null)
                                        textIndication.setText(usurbilMarker.getName());
                                    if (nextTextView != null)
                                        nextTextView.setVisibility(View.GONE);
                                    if (bottomSheet != null)
                                        bottomSheet.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (bottomSheet != null)
                                    bottomSheet.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

        DataWebService dataWebService = new DataWebService();
        // The callback gets the GPX text, or null on failure; the error dialog is shown only while
        // the fragment still has a context.
        dataWebService.getTracking(appPreferences.getAppLanguage(), (code, result) -> {
            if (result == null) {
                if (getContext() != null) // not after the user left the tab
                    Utils.showErrorDataDialog(getContext());
                return;
            }

            GPXParser parser = new GPXParser();
            parsedGpx = null;
            try {
                // A parse error is printed and leaves parsedGpx null, so no route, markers or zoom
                // are set.
                parsedGpx = parser.parse(new ByteArrayInputStream(result.getBytes()));
            } catch (IOException | XmlPullParserException e) {
                e.printStackTrace();
            }
            if (parsedGpx != null) {
                // The shared planner gets this fragment as its interface before it receives the
                // GPX.
                routePlanner = RoutePlanner.Companion.getInstance();
                routePlanner.setInterface(this);
                routePlanner.setGpx(parsedGpx);

                // Only the first segment of the first track is used; the GPX must hold at least
                // one track with one segment.
                Track track = parsedGpx.getTracks().get(0); // get first track
                List<TrackSegment> trackSegments = track.getTrackSegments();
                TrackSegment firstTrackSegment = trackSegments.get(0); // first segment

                List<TrackPoint> trackPoints = firstTrackSegment.getTrackPoints();
                // Waypoints are numbered from 1 in GPX order, whatever their type.
                int count = 1;
                for (int i = 0; i < trackPoints.size(); i++) {
                    LatLng latlng = new LatLng(trackPoints.get(i).getLatitude(), trackPoints.get(i).getLongitude());
                    points.add(latlng);
                }

                // Only tour builds draw the track: blue, 4 pixels wide, geodesic.
                if (BuildConfig.TOUR) {
                    routeOpts = new PolylineOptions()
                            .addAll(points)
                            .color(Color.BLUE)
                            .width(4)
                            .geodesic(true);
                    route = mMap.addPolyline(routeOpts);
                    route.setVisible(drawTrack);
                }

                // Types are tested in the order "Initial", "Route", "Indication" by substring, so
                // a type naming two of them takes the first; any other type sets none. A "Route
                // 12" type keeps only its digits, giving route number "12".
                for (int a = 0; a < parsedGpx.getWayPoints().size(); a++) {
                    MarkerAccessPoints markerAccessPoints = new MarkerAccessPoints();
                    markerAccessPoints.setName(parsedGpx.getWayPoints().get(a).getName());
                    markerAccessPoints.setInfo(parsedGpx.getWayPoints().get(a).getDesc());
                    markerAccessPoints.setLat(parsedGpx.getWayPoints().get(a).getLatitude());
                    markerAccessPoints.setLon(parsedGpx.getWayPoints().get(a).getLongitude());
                    markerAccessPoints.setNumber("" + count);
                    if (parsedGpx.getWayPoints().get(a).getType().contains("Initial")) {
                        markerAccessPoints.setType("Initial");
                    } else if (parsedGpx.getWayPoints().get(a).getType().contains("Route")) {
                        markerAccessPoints.setType("Route");
                        markerAccessPoints.setRouteNumber(parsedGpx.getWayPoints().get(a).getType().replaceAll("[^0-9]", ""));
                    } else if (parsedGpx.getWayPoints().get(a).getType().contains("Indication")) {
                        markerAccessPoints.setType("Indication");
                    }
                    usurbilMarkerList.add(markerAccessPoints);
                    count++;
                }
                /**
                 * Let's put the route markers on the map
                 */
                setMarkers(usurbilMarkerList);
                /**
                 * Let's fit the camera to all the markers
                 */
                setZoom(usurbilMarkerList);
            }
        });
    }

    /**
     * This method sets added markers to the map
     */
    private void setMarkers(List<MarkerAccessPoints> markersList) {
        // addMarkersToMap adds markers only for "Route" entries.
        for (MarkerAccessPoints marker : markersList) {
            addMarkersToMap(marker);
        }
        /**
         * Clicking on a marker centers the camera on it and shows its information
         */
        mMap.setOnMarkerClickListener(marker -> {
            // Centers the clicked marker at zoom 20, facing north with no tilt.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(marker.getPosition())
                    .zoom(STANDARD_MAP_ZOOM_SORT)
                    .bearing(STANDARD_MAP_BEARING)
                    .tilt(STANDARD_MAP_TILT)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // The flag is set before processing so the camera-idle listener opens the sheet once
            // the animation ends; returning true consumes the click, so the default info window
            // and camera move don't run.
            markerClick = true;
            // false marks a click rather than an arrival: the next button is hidden and no dialog
            // opens.
            return markerProcessing(marker.getPosition(), false);
        });
        /**
         * When the camera stops, the information is shown after a marker click,
         * otherwise it is hidden while the route is not active
         */
        mMap.setOnCameraIdleListener(() -> {
            // Idle after a marker click shows the sheet once; any other idle while the route is
            // not active hides the sheet and calls routePlanner.next().
            if (markerClick) {
                if (bottomSheet != null)
                    bottomSheet.setVisibility(View.VISIBLE);
                markerClick = false;
            } else {
                if (!routePlanner.getActive()) {
                    if (bottomSheet != null) {
                        bottomSheet.setVisibility(View.GONE);
                        if (routePlanner != null)
                            routePlanner.next();
                    }
                }
            }
        });
        setPanicButtonVisible();
    }

    /**
     * A zoom level is established for the map
     */
    private void setZoom(List<MarkerAccessPoints> markersList) {
        // For show all markers in the screen, we use the LatLngBounds
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // At least one marker is needed, since LatLngBounds.Builder.build throws
        // IllegalStateException when nothing was included.
        for (MarkerAccessPoints marcador : markersList) {
            builder.include(new LatLng(marcador.getLat(), marcador.getLon()));
        }
        LatLngBounds limits = builder.build();
        // Move the camera to show all the marks
        CameraUpdate camUpdate = CameraUpdateFactory.newLatLngBounds(limits, STANDARD_MAP_ZOOM_LARGE);
        // Animates to the smallest view holding all waypoints with 100 pixels of padding.
        mMap.animateCamera(camUpdate);
    }

    /**
     * This process shows the information of the marker at the given position
     *
     * @return always true
     */
    @SuppressLint("SetTextI18n")
    private boolean markerProcessing(LatLng position, Boolean newPoint) {

        // true comes from newPoint on arrival: the next button is shown and focused for screen
        // readers; otherwise it is made invisible while keeping its space.
        if (newPoint) {
            nextTextView.setVisibility(View.VISIBLE);
            nextTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        } else {
            nextTextView.setVisibility(View.INVISIBLE);
        }
        // Points match by exact double equality of latitude and longitude; the first match is
        // processed and returns.
        for (MarkerAccessPoints usurbilMarker : usurbilMarkerList) {
            LatLng markerLatLng = new LatLng(usurbilMarker.getLat(), usurbilMarker.getLon());
            if (markerLatLng.longitude == position.longitude && markerLatLng.latitude == position.latitude) {
                /*
                 Select the deflection arrow image left or right depending on the type
                */
                switch (usurbilMarker.getType()) {
                    // "Initial" shows the left arrow; "Indication" matches no case and keeps the
                    // previous image.
                    case "Initial":
                        imageIndication.setImageResource(R.drawable.ic_direction_arrow_left);
                        break;
                    case "Route":
                        // For "Route" points the interest point index comes from the route number:
                        // tour builds subtract one (route "3" gives index 2), other builds use it
                        // as is. The route number must parse as an integer.
                        currentMarkerAccessPoint = usurbilMarker;
                        Intent intent = null;
                        if (pointList != null) {
                            int index;
                            if (BuildConfig.TOUR) {
                                index = Integer.parseInt(usurbilMarker.getRouteNumber()) - 1;
                            } else {
                                index = Integer.parseInt(usurbilMarker.getRouteNumber());
                            }
                            intent = new Intent(context, InterestPointActivity.class);
                            intent.putExtra("object", pointList.getInterestPoints().get(index));
                            intent.putExtra("pointTitle", usurbilMarker.getName());
                            intent.putExtra("pointInfo", usurbilMarker.getInfo());
                        }
                        // Only an arrival opens the dialog offering the interest point screen.
                        if (newPoint) {
                            showArtworkDialog.setOpenIntent(intent);
                            showArtworkDialog.show(getChildFragmentManager(), "artWork");
                        }
                        imageIndication.setImageResource(R.drawable.ic_direction_arrow_right);
                        // Effectively final copy for the lambda; a null intent makes tapping the
                        // name do nothing.
                        Intent finalIntent = intent;
                        textIndication.setOnClickListener(view -> {
                            if (finalIntent != null) {
                                context.startActivity(finalIntent);
                            }
                        });
                        break;
                }
                textIndication.setText(usurbilMarker.getName());
                // "Route" points are not spoken here; the dialog's Cancel button speaks them.
                if (!usurbilMarker.getType().equals("Route")) {
                    talkPoint(usurbilMarker.getName(), usurbilMarker.getInfo());
                }
                /**
                 * Build the content description of the next button
                 */
                String nextElementText = nextTextView.getText().toString();
                String announcePoint = textIndication.getText().toString();
                if (appPreferences.getAccessibility()) {
                    textDescription.setVisibility(View.VISIBLE);
                    textDescription.setText(usurbilMarker.getInfo());
                    announcePoint += ". " + textDescription.getText().toString() + ". " + nextElementText;
                    nextTextView.setContentDescription(announcePoint);
                } else {
                    textDescription.setVisibility(View.GONE);
                    textDescription.setText("");
                    announcePoint += ". " + nextElementText;
                    nextTextView.setContentDescription(announcePoint);
                }
                // Tour builds count every waypoint, other builds one fewer: with 10 waypoints the
                // fourth reads "4 de 10" or "4 de 9".
                int numberOfTotalPoint = (BuildConfig.TOUR) ? usurbilMarkerList.size() : usurbilMarkerList.size() - 1;
                textNumberIndication.setText(usurbilMarker.getNumber() + " de " + numberOfTotalPoint);
                return true;
            }
        }
        // A position matching no point is still reported as a consumed click.
        return true;
    }

    /**
     * This method displays the panic button
     */
    private void setPanicButtonVisible() {
        if (imagePanic != null)
            imagePanic.setVisibility(View.VISIBLE);
    }

    /**
     * This method displays on map the Route Access Points
     */
    private void addMarkersToMap(MarkerAccessPoints marker) {
        // A fresh marker view is inflated for each marker; if inflation fails, the views from the
        // previous call are used.
        LatLng latlngMark = new LatLng(marker.getLat(), marker.getLon());
        try {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCustomMarkerView = mInflater.inflate(
                    R.layout.item_custom_marker, null);
            textNumber = mCustomMarkerView.findViewById(R.id.text_custom_pin);
        } catch (Exception e) {

        }

        // Only "Route" points get a marker, drawn from the custom view with the route number as
        // its label.
        if (marker.getType().equals("Route")) {
            mMap.addMarker(MapsHelper.getCustomMarker(latlngMark, mCustomMarkerView, textNumber, marker.getRouteNumber()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields before the speech engine is shut down.
        unbinder.unbind();
        // onViewCreated makes a new engine for each view
        textToSpeech.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The planner is released only with the fragment, not with its view.
        if (routePlanner != null) {
            routePlanner.onDestroy();
        }
    }

    /**
     * This method creates a new instance of the fragment.
     */
    public static Fragment newInstance() {
        return new TravelFragment();
    }

    /**
     * When you click on accessibility opens the Accessibility Activity
     */
    @OnClick(R.id.image_accessibility)
    public void onViewClicked() {
        Intent intent = new Intent(getActivity(), AccesibilityActivity.class);
        startActivity(intent);
    }

    /**
     * The next step is to continue the route
     */
    @OnClick(R.id.next)
    public void onNextClicked() {
        // Resets the button's description to its text and sends a focus-cleared event, which the
        // delegate set in onViewCreated also handles.
        nextTextView.setContentDescription(nextTextView.getText());
        nextTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
        // Current speech is cut off before the planner moves to the next point and the sheet
        // hides; without a planner only these two steps run.
        textToSpeech.stop();
        if (routePlanner != null) {
            routePlanner.next();
            if (bottomSheet != null)
                bottomSheet.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.image_route_next)
    public void onRoutePlayPause() {
        if (routePlanner != null) {
            // playOrPause returns the new active state; the icon and description then offer the
            // opposite action, and the distance text shows only while active.
            boolean active = routePlanner.playOrPause();
            if (active) {
                imageRoutePlayPause.setImageResource(R.drawable.ic_pause);
                imageRoutePlayPause.setContentDescription(getResources().getString(R.string.description_button_stop_route));
                routeDistance.setVisibility(View.VISIBLE);
            } else {
                routeDistance.setVisibility(View.GONE);
                imageRoutePlayPause.setImageResource(R.drawable.ic_play);
                imageRoutePlayPause.setContentDescription(getResources().getString(R.string.description_button_initiate_route));
            }
        }
    }

    @OnClick(R.id.image_route)
    public void onImageRouteClick() {
        if (parsedGpx != null) {
            // Opens the point list only once the GPX has been parsed.
            startActivity(TravelListActivity.Companion.instance(parsedGpx, context));
        }
    }

    @OnClick(R.id.image_volume)
    public void onImageVolumeClicked() {
        // Any speech is stopped on every toggle; the icon shows the current state and the
        // description names the action a tap will take.
        textToSpeech.stop();
        ttsEnable = !ttsEnable;
        if (ttsEnable) {
            imageVolume.setImageResource(R.drawable.ic_volume_on);
            imageVolume.setContentDescription(getString(R.string.description_turn_off_sound));
        } else {
            imageVolume.setImageResource(R.drawable.ic_volume_off);
            imageVolume.setContentDescription(getString(R.string.description_turn_on_sound));
        }
    }

    @OnClick(R.id.image_panic)
    public void onImagePanicClicked() {
        // The panic screen gets the GPX and the last reached route waypoint, or the first GPX
        // waypoint when the planner has none; with no planner the waypoint extra is left out.
        Intent intent = new Intent(getActivity(), PanicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("gpx", parsedGpx);
        if (routePlanner != null) {
            WayPoint lastRouteWaypoint = routePlanner.getLastRouteWaypoint();
            if (lastRouteWaypoint != null) {
                bundle.putSerializable("lastRouteWaypoint", lastRouteWaypoint);
            } else {
                bundle.putSerializable("lastRouteWaypoint", parsedGpx.getWayPoints().get(0));
            }
        }
        intent.putExtras(bundle);
        // Started on the activity, so the result is delivered to the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, RequestCodes.PANIC_BUTTON_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Planner callback on arrival at a point: the sheet opens first, then the point is processed
     * as new.
     */
    @Override
    public void newPoint(@NotNull LatLng point) {
        bottomSheet.setVisibility(View.VISIBLE);
        markerProcessing(point, true);
    }

    /**
     * A null title skips the title and speaks only the info, as onResume does.
     */
    private void talkPoint(String pointTitle, String pointInfo) {
        if (pointTitle != null) {
            talkTSS(pointTitle);
        }
        /**
         * It only reads the description if accessibility is activated
         */
        if (appPreferences.getAccessibility()) {
            talkTSS(pointInfo);
        }
    }

    private void talkTSS(String text) {
        if (ttsEnable) {
            // QUEUE_ADD appends, so a title and its info play in order.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    /**
     * Planner callback with the distance in meters, shown with two decimals in the default locale:
     * 3.5f becomes "3.50", or "3,50" where a comma is the decimal sign.
     */
    @Override
    public void distanceBetween(float distance) {
        routeDistance.setVisibility(View.VISIBLE);
        String valor = String.format(Locale.getDefault(), "%.2f", distance);
        routeDistance.setText(getString(R.string.distance_meters, valor));
    }

    @Override
    public void resetRoute() {
        // The planner reset hides the distance and shows the play icon.
        routeDistance.setVisibility(View.GONE);
        imageRoutePlayPause.setImageResource(R.drawable.ic_play);
    }

    @Override
    public void distanceFarAwayRequestGoogleMaps(LatLng latLng) {
        // Planner callback when the user is far from the route: the dialog offers external
        // navigation to the given point.
        farAwayDistance.setDestination(latLng);
        farAwayDistance.show(getChildFragmentManager(), "distance");
    }

    @Override
    public void onCancelButtonSelect() {
        // Called when the artwork dialog is cancelled; the point is announced again with its
        // title.
        if (ttsEnable && currentMarkerAccessPoint != null && routePlanner.getActive()) {
            selectNextButtonFocusAccessibility(true);
        }
    }

    /**
     * Only when the next button is visible: after one second it gets "Title. Info, Next" or "Info,
     * Next" as description and a focus event so screen readers announce it.
     */
    private void selectNextButtonFocusAccessibility(Boolean withPointTitle) {
        if (nextTextView.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (withPointTitle) {
                        nextTextView.setContentDescription(textIndication.getText().toString() + ". " + textDescription.getText().toString() + ", " + nextTextView.getText().toString());
                    } else {
                        nextTextView.setContentDescription(textDescription.getText().toString() + ", " + nextTextView.getText().toString());
                    }
                    nextTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                }
            }, 1000);
        }
    }

    private void cleanNextButtonContentDescription() {
        // After 1.5 seconds the next button's description goes back to its plain text.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextTextView.setContentDescription(nextTextView.getText().toString());
            }
        }, 1500);
    }

    /**
     * Dialog asking whether to open the interest point screen for a reached point; it uses the
     * outer class's static speech engine and preferences, since it is a static nested class.
     */
    public static class ShowArtworkDialog extends DialogFragment {

        private ArtworkDialogListener listener;

        /**
         * Built by markerProcessing with "pointTitle" and "pointInfo" extras; null when no point
         * list was loaded.
         */
        @Nullable
        Intent openIntent;

        public void setListener(ArtworkDialogListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Stay empty when there is no intent, so Cancel then speaks empty text.
            String pointTitle = "";
            String pointInfo = "";

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            if (openIntent != null) {
                pointTitle = openIntent.getStringExtra("pointTitle");
                pointInfo = openIntent.getStringExtra("pointInfo");
            }

            String finalPointTitle = pointTitle;
            String finalPointInfo = pointInfo;
            builder.setMessage(R.string.site_near_ask_open).setPositiveButton(R.string.open, (dialog, which) -> {
                if (openIntent != null) {
                    getContext().startActivity(openIntent);
                }
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                // Speaks on the shared engine without checking ttsEnable; the listener then
                // decides about refocusing the next button.
                textToSpeech.speak(finalPointTitle, TextToSpeech.QUEUE_ADD, null, null);
                if (appPreferences.getAccessibility()) {
                    textToSpeech.speak(finalPointInfo, TextToSpeech.QUEUE_ADD, null, null);
                }
                if (listener != null) {
                    listener.onCancelButtonSelect();
                }
            });

            return builder.create();
        }

        public void setOpenIntent(Intent openIntent) {
            this.openIntent = openIntent;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }
    }

    /**
     * Dialog offering external navigation to a destination set by the planner callback.
     */
    public static class FarAwayDistance extends DialogFragment {

        @Nullable
        LatLng destination;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Needs an attached context; requireNonNull throws when getContext is null.
            NavigationUtils navigationUtils = new NavigationUtils(Objects.requireNonNull(getContext()));
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.far_away_description).setPositiveButton(R.string.open, (dialog, which) -> {
                        /*
                        Opens navigation to the destination
                        */
                if (destination != null) {
                    // Nothing is launched while no destination has been set.
                    navigationUtils.launchNavigationWithMultipleOptions(destination.latitude, destination.longitude);
                }
            }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            });

            return builder.create();
        }

        public void setDestination(LatLng destination) {
            this.destination = destination;
        }
    }
}
