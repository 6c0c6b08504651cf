// Stand-in for the Maps SDK's Polyline: a line GoogleMap.addPolyline put on the map; only its
// visibility can change.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    private boolean visible = true;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
