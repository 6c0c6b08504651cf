/*
 * Stateless helper that snaps a map location to a nearby marker access point, scanning the list in
 * order and stopping at the first hit.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.route

import com.google.android.gms.maps.model.LatLng

import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MarkerAccessPoints
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

class MapPlanner {

    // Returns the first access point within 30 metres of the location, if any
    fun calculateDistanceForPoint(location: LatLng, points: List<MarkerAccessPoints>): LatLng? {
        points.forEach { point ->
            if (Utils.calculateDistance(location.latitude, location.longitude, point.lat, point.lon) <= 30) {
                return LatLng(point.lat, point.lon)
            }
        }
        // An empty list, or one with no point in range, yields null.
        return null
    }

}
