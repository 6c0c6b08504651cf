/*
 * Drives RoutePlanner with positions along three waypoints 0.001° of latitude apart, about 110 m,
 * and records its callbacks in heard; it also checks MapPlanner's search over access points. In
 * the traced run, a waypoint is reported as reached only after next() has moved the planner on,
 * and the last waypoint fires resetRoute before its newPoint.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.route;

import com.google.android.gms.maps.model.LatLng;

import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J19: RoutePlanner following positions along three waypoints about 110 m apart; MapPlanner's 30 m rule. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlannerTest {
    /**
     * Callbacks in the order they fire; distanceBetween is not recorded.
     */
    private final List<String> heard = new ArrayList<>();
    private RoutePlanner planner;

    @Before
    public void startRoute() {
        planner = new RoutePlanner();
        planner.setInterface(new RoutePlanner.RouterPlannerInterface() {
            public void distanceFarAwayRequestGoogleMaps(LatLng point) { heard.add("far " + point); }
            public void newPoint(LatLng point) { heard.add("reached " + point); }
            public void distanceBetween(float meters) { }
            public void resetRoute() { heard.add("reset"); }
        });
        planner.setGpx(new Gpx(Arrays.asList(
                new WayPoint("A", "", "Initial", 43.0, -2.0),
                new WayPoint("B", "", "Route 1", 43.001, -2.0),
                new WayPoint("C", "", "Route 2", 43.002, -2.0)), Collections.emptyList()));
        // Called after setGpx so that each test starts with waypoint A as the target.
        planner.resetPosition();
    }

    @Test
    public void farFromTheFirstWaypointAsksOnceForDirections() {
        // 43.01 is about 1.1 km north of A; the repeated position must not produce a second
        // request.
        planner.newPosition(new LatLng(43.01, -2.0));
        planner.newPosition(new LatLng(43.01, -2.0));
        assertEquals(Collections.singletonList("far " + new LatLng(43.0, -2.0)), heard);
    }

    @Test
    public void eachWaypointWithin10MetresMovesOnAndTheLastResets() {
        planner.newPosition(new LatLng(43.0002, -2.0)); // 22 m: neither far nor there
        assertEquals(Collections.emptyList(), heard);
        planner.newPosition(new LatLng(43.00005, -2.0)); // 5.5 m: reached
        planner.newPosition(new LatLng(43.001, -2.0)); // ignored until next()
        // next() moves the target on to B, and the same position then counts as reached.
        planner.next();
        planner.newPosition(new LatLng(43.001, -2.0));
        // Reaching C, the last waypoint, fires reset before its reached callback and leaves no
        // last waypoint.
        planner.next();
        planner.newPosition(new LatLng(43.002, -2.0));
        assertEquals(Arrays.asList("reached " + new LatLng(43.0, -2.0), "reached " + new LatLng(43.001, -2.0),
                "reset", "reached " + new LatLng(43.002, -2.0)), heard);
        assertNull(planner.getLastWayPoint());
    }

    @Test
    public void mapPlannerFindsTheFirstAccessPointWithin30Metres() {
        // The points are about 44 m, 22 m and 11 m north of here. The first one within 30 m in
        // list order wins, 43.0002, even though 43.0001 is nearer.
        List<MarkerAccessPoints> points = Arrays.asList(point(43.0004), point(43.0002), point(43.0001));
        LatLng here = new LatLng(43.0, -2.0);
        assertEquals(new LatLng(43.0002, -2.0), new MapPlanner().calculateDistanceForPoint(here, points));
        // With only the 44 m point left there is nothing within 30 m, so the result is null.
        assertNull(new MapPlanner().calculateDistanceForPoint(here, points.subList(0, 1)));
    }

    private static MarkerAccessPoints point(double latitude) {
        MarkerAccessPoints point = new MarkerAccessPoints();
        point.setLat(latitude);
        point.setLon(-2.0);
        return point;
    }
}
