/*
 * Feeds GPXParser XML strings turned into UTF-8 streams and checks the Gpx it builds. Waypoints
 * come back in document order with name, description, type and coordinates, together with the
 * points of the first segment of the first track. Metadata, extensions and other unknown elements
 * are passed over. Malformed XML must surface as an XmlPullParserException rather than as a
 * partial result.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.parser;

import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.TrackPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class GPXParserTest {

    private static Gpx parse(String xml) throws Exception {
        return new GPXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void readsWaypointsWithTheirTypeAndTheTrackPointsSkippingTheRest() throws Exception {
        // The first waypoint nests a name inside extensions, and its name must stay "Plaza", so
        // the parser has to skip the whole extensions element rather than read any name it meets.
        // The track also has its own name, and its second trkpt is self-closing with no ele.
        Gpx gpx = parse("<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<metadata><name>Route</name><time>2020-01-01T00:00:00Z</time></metadata>"
                + "<wpt lat=\"43.1\" lon=\"-2.1\"><ele>12</ele><name>Plaza</name><desc>A square</desc>"
                + "<extensions><name>x</name></extensions><type>Route 1</type></wpt>"
                + "<wpt lat=\"43.2\" lon=\"-2.2\"><name>Turn left</name><type>Indication</type></wpt>"
                + "<trk><name>t</name><trkseg><trkpt lat=\"43.1\" lon=\"-2.1\"><ele>12</ele></trkpt>"
                + "<trkpt lat=\"43.15\" lon=\"-2.15\"/></trkseg></trk></gpx>");

        List<WayPoint> wayPoints = gpx.getWayPoints();
        assertEquals(2, wayPoints.size());
        WayPoint plaza = wayPoints.get(0);
        assertEquals("Plaza", plaza.getName());
        assertEquals("A square", plaza.getDesc());
        assertEquals("Route 1", plaza.getType());
        assertEquals(43.1, plaza.getLatitude(), 0);
        assertEquals(-2.1, plaza.getLongitude(), 0);
        assertEquals("Indication", wayPoints.get(1).getType());

        List<TrackPoint> points = gpx.getTracks().get(0).getTrackSegments().get(0).getTrackPoints();
        assertEquals(2, points.size());
        assertEquals(43.15, points.get(1).getLatitude(), 0);
        assertEquals(-2.15, points.get(1).getLongitude(), 0);
    }

    @Test
    public void badXmlThrows() {
        // The name element is never closed before the closing wpt tag, so the tags mismatch and
        // the pull parser fails.
        assertThrows(XmlPullParserException.class, () -> parse("<gpx><wpt lat=\"43\" lon=\"-2\"><name>x</wpt></gpx>"));
    }
}
