package eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain;

import java.io.Serializable;

/**
 * A trkpt element: only its lat and lon attributes are kept.
 */
public class TrackPoint implements Serializable {

    private final Double latitude;
    private final Double longitude;

    public TrackPoint(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
