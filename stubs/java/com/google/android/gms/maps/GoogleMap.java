// Stand-in for the Maps SDK's GoogleMap: a renderer can't run here. It keeps the markers,
// polylines, camera updates, UI settings and listeners it is given in public fields, so a test can
// play the host's part to the app's listeners (a marker tap, a new location, the camera going idle,
// a map tap).
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    /** Markers added, in order. */
    public final List<Marker> markers = new ArrayList<>();
    /** Polylines added, in order. */
    public final List<Polyline> polylines = new ArrayList<>();
    /** Every camera update given to moveCamera or animateCamera, in order. */
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    /** The last camera update given (null before any). */
    public CameraUpdate camera;
    public final UiSettings uiSettings = new UiSettings();
    public boolean myLocationEnabled;

    public OnMyLocationChangeListener onMyLocationChangeListener;
    public OnMarkerClickListener onMarkerClickListener;
    public OnCameraIdleListener onCameraIdleListener;
    public OnMapClickListener onMapClickListener;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        cameraUpdates.add(update);
    }

    public void animateCamera(CameraUpdate update) {
        camera = update;
        cameraUpdates.add(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }
}
