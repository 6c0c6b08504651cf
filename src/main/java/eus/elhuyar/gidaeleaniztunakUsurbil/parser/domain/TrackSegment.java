package eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A trkseg element: its trkpt points in document order.
 */
public class TrackSegment implements Serializable {

    private final List<TrackPoint> trackPoints;

    public TrackSegment(List<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }
}
