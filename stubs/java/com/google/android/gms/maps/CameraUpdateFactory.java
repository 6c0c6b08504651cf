// Stand-in for the Maps SDK's CameraUpdateFactory: makes the CameraUpdate stand-ins the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * The Maps SDK's camera updates are opaque; these give a toString naming the call and its
     * arguments, which tests compare.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate("newLatLngZoom(" + latLng + ", " + zoom + ")");
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate("newCameraPosition(" + cameraPosition + ")");
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate("newLatLngBounds(" + bounds + ", " + padding + ")");
    }
}
