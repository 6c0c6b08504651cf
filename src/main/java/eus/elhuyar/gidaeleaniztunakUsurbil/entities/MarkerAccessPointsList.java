/*
 * Holds a list of MarkerAccessPoints behind a getter and setter. The field stays null until the
 * setter is called.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.entities;

import java.util.List;

public class MarkerAccessPointsList {

    List<MarkerAccessPoints> accessPoints;

    public List<MarkerAccessPoints> getMarkerAccessPoints() {
        return accessPoints;
    }

    public void setMarkerAccessPoints(List<MarkerAccessPoints> accessPoints) {
        this.accessPoints = accessPoints;
    }
}
