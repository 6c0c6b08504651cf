package eus.elhuyar.gidaeleaniztunakUsurbil.entities;

import java.io.Serializable;

/**
 * A point on a map: read from accesspoints/helpfulpoints, or built from a GPX waypoint by
 * TravelFragment. type selects the marker ("Bus", "Parking"... on the town map; "Initial", "Route"
 * or "Indication" on the route).
 */
public class MarkerAccessPoints implements Serializable {

    private String name;
    private String info;
    private double lat;
    private double lon;
    /**
     * 1-based position among the route waypoints, as text.
     */
    private String number;
    private String type;
    /**
     * Digits of a "Route" waypoint's type; picks the interest point it opens.
     */
    private String routeNumber;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public String getAddress() {
        return address;
    }
}
