/*
 * Shows a panic screen that lets the user leave the current route: a list of the route's waypoints
 * without indications, a shortcut to the last route waypoint, and an option that closes with
 * RESULT_OK. onCreate reads the Gpx and the last waypoint from the intent extras, then wires the
 * buttons and the list. Picking a waypoint from the list stores it in the route planner, sets its
 * rutaCambiada flag and opens navigation. When the user comes back, onResume sees that flag,
 * clears it and closes the screen.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.panic

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.WaypointsAdapter
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint
import eus.elhuyar.gidaeleaniztunakUsurbil.route.RoutePlanner
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.NavigationUtils

class PanicActivity : AppCompatActivity() {
    /**
     * Only keeps the activity as its Context, which is used later to start the navigation intent.
     */
    val navigationUtils = NavigationUtils(this)
    /**
     * Filled from the intent extras in onCreate and used only by the last-waypoint option.
     */
    var lastRouteWaypoint: WayPoint? = null
    /**
     * Shared with the list click handler and onResume through its lastWayPoint and rutaCambiada
     * fields.
     */
    var routePlanner: RoutePlanner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_panic)

        // The icon is hidden, but configureActions still attaches its click listener.
        if (!BuildConfig.ACCESIBILITY) {
            findViewById<ImageView>(R.id.image_accessibility).visibility = View.GONE
        }

        val bundle = intent.extras
        // Both extras are required: casting a missing extra to a non-null type throws, and the
        // `!!` on the next line only runs once this cast has succeeded.
        val gpx = bundle?.getSerializable("gpx") as Gpx
        lastRouteWaypoint = bundle!!.getSerializable("lastRouteWaypoint") as WayPoint

        routePlanner = RoutePlanner.getInstance()

        configureActions()
        configureRecyclerView(gpx)
    }

    private fun configureRecyclerView(gpx: Gpx) {
        val filteredList = filterWaypoints(gpx)

        // Sets the flag before launching navigation so that the resume after returning from the
        // maps app closes this screen.
        val adapter = WaypointsAdapter(filteredList) { waypoint ->
            routePlanner?.lastWayPoint = waypoint
            routePlanner?.rutaCambiada = true
            // Coordinates are nullable on WayPoint, so a waypoint without latitude or longitude
            // throws here.
            navigationUtils.launchNavigationWithMultipleOptions(waypoint.latitude!!, waypoint.longitude!!)
        }

        findViewById<RecyclerView>(R.id.recycler_panic).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_panic).adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Close once a new destination has been picked from the list
        if (routePlanner != null) {
            if (routePlanner!!.rutaCambiada) {
                // Cleared before finishing so a later resume does not close the screen again.
                routePlanner!!.rutaCambiada = false
                finish()
            }
        }
    }

    // Leaves out the waypoints that are only route indications
    private fun filterWaypoints(gpx: Gpx): List<WayPoint> {
        val list: MutableList<WayPoint> = ArrayList()
        for (waypoint in gpx.wayPoints) {
            // A waypoint with a null type differs from "Indication" and is kept.
            if (waypoint.type != "Indication") {
                list.add(waypoint)
            }
        }
        return list
    }

    private fun configureActions() {
        findViewById<ImageView>(R.id.button_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.image_accessibility).setOnClickListener {
            val intent = Intent(this, AccesibilityActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.ap_txt_option_last_waypoint).setOnClickListener {
            // Does nothing when no last waypoint was given; otherwise it starts navigation and
            // records a cancelled result while the screen stays open.
            lastRouteWaypoint?.let { waypoint ->
                navigationUtils.launchNavigationWithMultipleOptions(waypoint.latitude!!, waypoint.longitude!!)

                val data = Intent()
                setResult(Activity.RESULT_CANCELED, data)
            }
        }

        // The only option that hands RESULT_OK back to the caller.
        findViewById<TextView>(R.id.ap_txt_option_usurbil).setOnClickListener {
            val data = Intent()
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (routePlanner != null) {
            // Only drops this screen's reference; the planner object itself is not changed.
            routePlanner = null
        }

        val data = Intent()
        setResult(Activity.RESULT_CANCELED, data)
    }
}
