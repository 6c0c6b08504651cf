package eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A trk element: its trkseg segments in document order.
 */
public class Track implements Serializable {

    private final List<TrackSegment> trackSegments;

    public Track(List<TrackSegment> trackSegments) {
        this.trackSegments = trackSegments;
    }

    public List<TrackSegment> getTrackSegments() {
        return trackSegments;
    }
}
