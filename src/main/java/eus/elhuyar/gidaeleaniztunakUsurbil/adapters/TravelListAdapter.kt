/*
 * Shows a route's waypoints in a RecyclerView, one row per waypoint in list order, with its name
 * and, only when the accessibility setting is on, its description. onBindViewHolder pairs each
 * waypoint with the next one, and ViewHolder.bind turns each pair into a distance through
 * Utils.calculateDistance. The Context saved in onCreateViewHolder is used for string formatting
 * while binding.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

import java.util.Locale

class TravelListAdapter(val gpx: Gpx) :
    RecyclerView.Adapter<TravelListAdapter.ViewHolder>() {
    /**
     * Read once when the adapter is built, so a later change to the preference only shows in a new
     * adapter.
     */
    private val isAccessibilityEnabled = AppPreferences().accessibility
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_travel_list_vh, parent, false)
        // RecyclerView creates a holder before it binds one, so this lateinit field is set before
        // onBindViewHolder reads it.
        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return gpx.wayPoints.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wayPoints = gpx.wayPoints
        // Every row except the last gets its successor: with 3 waypoints, rows 0 and 1 get a next
        // point and row 2 gets null.
        if (position < itemCount - 1) {
            holder.bind(
                wayPoints[position],
                wayPoints[position + 1],
                context,
                isAccessibilityEnabled
            )
        } else {
            holder.bind(wayPoints[position], null, context, isAccessibilityEnabled)
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            wayPoint: WayPoint,
            wayPointNext: WayPoint?,
            context: Context,
            isAccessibilityEnabled: Boolean
        ) {
            itemView.findViewById<TextView>(R.id.ftbs_title).text = wayPoint.name
            // Setting empty text in the else branch clears any description left over from a
            // recycled row.
            if (isAccessibilityEnabled) itemView.findViewById<TextView>(R.id.ftbs_description).text =
                wayPoint.desc
            else itemView.findViewById<TextView>(R.id.ftbs_description).text = ""
            if (wayPointNext != null) {
                itemView.findViewById<ConstraintLayout>(R.id.ftbs_container_distance).visibility =
                    View.VISIBLE
                val distance = Utils.calculateDistance(
                    wayPoint.latitude,
                    wayPoint.longitude,
                    wayPointNext.latitude,
                    wayPointNext.longitude
                )
                val ftbs_distance = itemView.findViewById<TextView>(R.id.ftbs_distance)
                // Formats to two decimals in the device locale, so 12.3456 becomes "12.35", or
                // "12,35" where a comma is the decimal mark.
                ftbs_distance.text = context.getString(
                    R.string.distance_meters,
                    String.format(Locale.getDefault(), "%.2f", distance)
                )
            }
            // INVISIBLE hides the distance box but keeps its space, and the VISIBLE above has to
            // be set again because holders are reused.
            if (wayPointNext == null)
                itemView.findViewById<ConstraintLayout>(R.id.ftbs_container_distance).visibility =
                    View.INVISIBLE
        }
    }
}
