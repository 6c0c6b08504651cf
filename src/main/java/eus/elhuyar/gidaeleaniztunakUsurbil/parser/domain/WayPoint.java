package eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain;

import java.io.Serializable;

/**
 * A wpt element: lat and lon attributes, and the text of its name, desc and type children. A
 * missing child leaves its value null. Serializable because it travels in intents.
 */
public class WayPoint implements Serializable {

    private final String name;
    private final String desc;
    /**
     * Free text such as "Initial", "Route 3" or "Indication"; callers match on what it contains.
     */
    private final String type;
    private final Double latitude;
    private final Double longitude;

    public WayPoint(String name, String desc, String type, Double latitude, Double longitude) {
        this.name = name;
        this.desc = desc;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
