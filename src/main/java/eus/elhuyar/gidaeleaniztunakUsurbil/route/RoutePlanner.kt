/*
 * Walks the user along a GPX track one waypoint at a time. setGpx loads the waypoints and targets
 * the one at positionArray, and each newPosition fix measures the distance to that target and
 * reports it through RouterPlannerInterface. Being more than 30 metres from the first waypoint
 * triggers a single Google Maps directions request. Coming within 10 metres advances positionArray
 * and reports the reached point, and after the last one it asks for a route reset. Fixes count
 * only while active and next are both true; next is cleared on each arrival and set again by
 * next(), playOrPause() or resetPosition().
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.route

import android.util.Log

import com.google.android.gms.maps.model.LatLng

import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

class RoutePlanner {

    val TAG = "RoutePlanner"

    companion object {
        var routePlanner: RoutePlanner? = null

        /**
         * Creates the shared instance on the first call and returns that same instance afterwards.
         */
        fun getInstance(): RoutePlanner? {
            if(routePlanner == null)
                routePlanner = RoutePlanner()

            return routePlanner
        }
    }

    interface RouterPlannerInterface {
        fun distanceFarAwayRequestGoogleMaps(point: LatLng)
        fun newPoint(point: LatLng)
        fun distanceBetween(meters: Float)
        fun resetRoute()
    }

    var routerPlannerInterface: RouterPlannerInterface? = null

    var track: List<WayPoint>? = null
    var active = false
    var next = true
    var positionArray = 0
    var rutaCambiada : Boolean = false
    var askGoogleMaps = false
    var lastRouteWaypoint: WayPoint? = null
    var lastWayPoint: WayPoint? = null


    fun playOrPause(): Boolean {
        active = !active
        if(active) {
            next = true
        }
        return active
    }

    fun resetPosition() {
        active = true
        positionArray = 0
        track?.let {
            // Expects a non-empty track, since index 0 is read without a check.
            lastWayPoint = it[positionArray]
        }
        next = true
    }

    fun setInterface(rpi : RouterPlannerInterface) {
        routerPlannerInterface = rpi
    }


    fun newPosition(location: LatLng) {
        Log.d(TAG, "newLocation $location")
        if(next && active && track != null) {
            lastWayPoint?.let {
                val distance = Utils.calculateDistance(location.latitude, location.longitude, it.latitude, it.longitude )
                Log.d(TAG, "Distance Between $distance")
                routerPlannerInterface?.distanceBetween(distance)
                // Still far from the first waypoint: ask once for directions with Google Maps
                if(positionArray == 0 && distance > 30 && !askGoogleMaps) {
                    Log.d(TAG, "Distance more than 30 minutes")
                    askGoogleMaps = true
                    routerPlannerInterface?.distanceFarAwayRequestGoogleMaps(LatLng(it.latitude, it.longitude))

                } else if(distance <= 10 && routerPlannerInterface != null) {
                    // Waypoint reached: move on to the next one, or finish the route
                    positionArray += 1
                    if(track!!.size > positionArray) {
                        lastWayPoint = track!![positionArray]
                    } else {
                        lastWayPoint = null
                        routerPlannerInterface?.resetRoute()
                    }
                    next = false
                    Log.d(TAG, "New Point Send ")
                    // Reports the waypoint just reached, captured as it, not the new target.
                    routerPlannerInterface?.newPoint(LatLng(it.latitude, it.longitude))

                }
            }
        } else {
            Log.d(TAG, "No Next Ready")
        }
    }

    fun next() {
        track?.let {
            if(positionArray < it.size) {
                next = true
                // Only lastRouteWaypoint is set here; lastWayPoint, which newPosition measures
                // against, stays unchanged.
                lastRouteWaypoint = it[positionArray]
            }
        }
    }

    fun onDestroy() {routerPlannerInterface = null}

    fun setGpx(gpx: Gpx) {
        track = gpx.getWayPoints()
        track?.let {
            // Uses the current positionArray, so loading another track without resetPosition keeps
            // the old index.
            lastWayPoint = it[positionArray]
        }
    }
}
