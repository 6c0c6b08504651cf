package eus.elhuyar.gidaeleaniztunakUsurbil.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the feed's list of InterestPoint so TinyDB can store it under "pointList"; the list stays
 * null until the setter is called.
 */
public class PointList implements Serializable {

    private List<InterestPoint> interestPoints;

    public List<InterestPoint> getInterestPoints() {
        return interestPoints;
    }

    public void setInterestPoints(List<InterestPoint> interestPoints) {
        this.interestPoints = interestPoints;
    }
}
