/*
 * Turns a GPX stream into a Gpx tree with an XmlPullParser, walking gpx > wpt and gpx > trk >
 * trkseg > trkpt. Each read method, like readText and skip, starts on its element's start tag,
 * checked by require, and returns with the parser on that element's end tag. Because of that,
 * every loop can stop at the first END_TAG it meets: the children were consumed whole, so that tag
 * is always the current element's own. parse closes the stream, so each stream can be parsed only
 * once.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.parser;

import android.util.Xml;

import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Track;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.TrackPoint;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.TrackSegment;
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a GPX document into a Gpx: the wpt elements (lat, lon, name, desc, type) and the trk &gt;
 * trkseg &gt; trkpt points (lat, lon). Every other element, such as metadata, ele or time, is
 * skipped with its children.
 */
public class GPXParser {

    /**
     * Tag and attribute names are compared with equals, so matching is case-sensitive: "WPT" or
     * "Lat" is not recognised.
     */
    private static final String TAG_GPX = "gpx";
    private static final String TAG_WAYPOINT = "wpt";
    private static final String TAG_TRACK = "trk";
    private static final String TAG_SEGMENT = "trkseg";
    private static final String TAG_TRACK_POINT = "trkpt";
    private static final String TAG_NAME = "name";
    private static final String TAG_DESC = "desc";
    private static final String TAG_TYPE = "type";
    private static final String ATTR_LAT = "lat";
    private static final String ATTR_LON = "lon";

    /**
     * Namespaces are not processed, so elements match by their local names in the usual
     * unprefixed GPX namespace.
     */
    private static final String ns = null;

    /**
     * Parses the whole stream and closes it. A malformed document throws XmlPullParserException; a
     * missing or non-numeric lat or lon throws NumberFormatException or NullPointerException.
     */
    public Gpx parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take it from the XML declaration or the byte order.
            parser.setInput(in, null);
            // Moves past the XML declaration and leading whitespace to the root start tag; if the
            // root is not gpx, the require in readGpx throws.
            parser.nextTag();
            return readGpx(parser);
        } finally {
            in.close();
        }
    }

    private Gpx readGpx(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<WayPoint> wayPoints = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, TAG_GPX);
        // Text and whitespace between children come as TEXT events, which the continue passes
        // over.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Unknown children, such as metadata or rte, go to skip, so their own wpt-like
            // children are never read.
            if (name.equals(TAG_WAYPOINT)) {
                wayPoints.add(readWayPoint(parser));
            } else if (name.equals(TAG_TRACK)) {
                tracks.add(readTrack(parser));
            } else {
                skip(parser);
            }
        }
        return new Gpx(wayPoints, tracks);
    }

    private WayPoint readWayPoint(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, TAG_WAYPOINT);
        // The attributes are read first because getAttributeValue only answers while the parser
        // sits on the start tag.
        Double latitude = Double.valueOf(parser.getAttributeValue(ns, ATTR_LAT));
        Double longitude = Double.valueOf(parser.getAttributeValue(ns, ATTR_LON));
        String name = null;
        String desc = null;
        String type = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // A repeated child overwrites the earlier value, so the last name, desc or type wins.
            switch (parser.getName()) {
                case TAG_NAME:
                    name = readText(parser, TAG_NAME);
                    break;
                case TAG_DESC:
                    desc = readText(parser, TAG_DESC);
                    break;
                case TAG_TYPE:
                    type = readText(parser, TAG_TYPE);
                    break;
                default:
                    skip(parser);
                    break;
            }
        }
        // For <wpt lat="43.2" lon="-2.0"><name>A</name><type>Route 3</type></wpt>, this gives name
        // "A", desc null, type "Route 3".
        return new WayPoint(name, desc, type, latitude, longitude);
    }

    private Track readTrack(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TrackSegment> segments = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, TAG_TRACK);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Children other than trkseg, such as the track's name, are skipped.
            if (parser.getName().equals(TAG_SEGMENT)) {
                segments.add(readTrackSegment(parser));
            } else {
                skip(parser);
            }
        }
        return new Track(segments);
    }

    /**
     * Follows the same pattern as readTrack, one level lower.
     */
    private TrackSegment readTrackSegment(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<TrackPoint> points = new ArrayList<>();

        parser.require(XmlPullParser.START_TAG, ns, TAG_SEGMENT);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals(TAG_TRACK_POINT)) {
                points.add(readTrackPoint(parser));
            } else {
                skip(parser);
            }
        }
        return new TrackSegment(points);
    }

    private TrackPoint readTrackPoint(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, TAG_TRACK_POINT);
        // The attributes are read before skip moves the parser to the end tag.
        Double latitude = Double.valueOf(parser.getAttributeValue(ns, ATTR_LAT));
        Double longitude = Double.valueOf(parser.getAttributeValue(ns, ATTR_LON));
        // The point's children (ele, time...) are not kept.
        skip(parser);
        return new TrackPoint(latitude, longitude);
    }

    /**
     * Returns the text of a simple element and leaves the parser on its end tag. An empty element
     * gives "".
     */
    private String readText(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        // Called only from readWayPoint, on a name, desc or type start tag.
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String result = "";
        // If the first child is an element rather than text, the result stays "" and the require
        // on END_TAG below throws. Text followed by a child element makes nextTag throw.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return result;
    }

    /**
     * Skips the current element with all its children, leaving the parser on its end tag.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must be entered on a start tag, because depth starts at 1 for that element.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // For <ele><x/></ele>: the start of x raises depth to 2, its end lowers it to 1, and ele's
        // end lowers it to 0, which stops the loop on ele's end tag.
        int depth = 1;
        while (depth != 0) {
            // Text and other events change nothing. An END_DOCUMENT before depth reaches 0 is
            // never matched, so a document that is cut short is left to the parser to report.
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
