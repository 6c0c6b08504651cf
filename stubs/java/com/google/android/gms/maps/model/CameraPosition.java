// Stand-in for the Maps SDK's CameraPosition: target, zoom, bearing and tilt, made with its Builder.
package com.google.android.gms.maps.model;

/**
 * Holds the target, zoom, bearing and tilt set through Builder; the fields are private here, while
 * the SDK's CameraPosition exposes them as public final fields.
 */
public final class CameraPosition {
    private final LatLng target;
    private final float zoom;
    private final float bearing;
    private final float tilt;

    private CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        this.target = target;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt
                + ", bearing=" + bearing + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float bearing;
        private float tilt;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, bearing, tilt);
        }
    }
}
