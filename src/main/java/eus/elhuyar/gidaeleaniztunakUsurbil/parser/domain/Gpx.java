package eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A parsed GPX file: its waypoints and tracks, in document order. Serializable because it travels
 * in intents; the lists given must be serializable too.
 */
public class Gpx implements Serializable {

    private final List<WayPoint> wayPoints;
    private final List<Track> tracks;

    public Gpx(List<WayPoint> wayPoints, List<Track> tracks) {
        this.wayPoints = wayPoints;
        this.tracks = tracks;
    }

    public List<WayPoint> getWayPoints() {
        return wayPoints;
    }

    public List<Track> getTracks() {
        return tracks;
    }
}
