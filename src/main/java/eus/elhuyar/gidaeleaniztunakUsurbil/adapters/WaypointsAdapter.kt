/*
 * Lists waypoints as tappable rows whose text is the go_to string filled in with the waypoint's
 * name. A tap hands that waypoint to the listener the caller supplied, and rows are read by index
 * in the order given.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.WayPoint

class WaypointsAdapter(
    val wayPoints: List<WayPoint>,
    val listener: (WayPoint) -> Unit
) : RecyclerView.Adapter<WaypointsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_panic_list_vh, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return wayPoints.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(wayPoints[position], listener)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(wayPoint: WayPoint, listener: (WayPoint) -> Unit) {
            itemView.findViewById<TextView>(R.id.text).text =
                itemView.context.getString(R.string.go_to, wayPoint.name)
            // The listener is set on every bind, so a reused row reports the waypoint it now shows
            // rather than an earlier one.
            itemView.setOnClickListener { listener(wayPoint) }
        }
    }
}
