/*
 * Shows interest points in a RecyclerView, where row 0 is always a header card and every other row
 * is a point card. onBindViewHolder chooses the binder from the row's position and the
 * BuildConfig.TOUR flag. Each inflated item holds two alternative layouts, card_item and
 * card_item2, and each binder sets the visibility of both, so a recycled view never keeps the
 * wrong one showing. Taps either call HomeActivity.openTravel or go through startActivity, which
 * passes the tapped point to InterestPointActivity.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint.InterestPointActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

class FeedAdapter(private val context: Context, private val pointList: List<InterestPoint>) : RecyclerView.Adapter<FeedAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_interest_point, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Row 0 gets the header treatment whatever the point holds; with TOUR on, the header
        // binder ignores the point entirely.
        if (position == 0) {
            if (BuildConfig.TOUR) {
                holder.bindFirstItemTour(pointList[position])
            } else holder.bindFirstItem(pointList[position])
        } else {
            holder.bind(pointList[position])
        }
    }

    /**
     * The nullable view is forced non-null, so constructing a holder with null throws;
     * onCreateViewHolder always passes a freshly inflated view.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bindFirstItemTour(item: InterestPoint) = with(itemView) {
            if (BuildConfig.TOUR) {
                val container = findViewById<LinearLayout>(R.id.card_item)
                container.visibility = View.GONE
                val container2 = findViewById<RelativeLayout>(R.id.card_item2)
                container2.visibility = View.VISIBLE
                // Inside with(itemView) this context is the item view's own, and the cast throws
                // on tap unless that view was inflated from a HomeActivity.
                container2.setOnClickListener {
                    (context as HomeActivity).openTravel()
                }
            } else {
                val container = findViewById<LinearLayout>(R.id.card_item)
                container.visibility = View.GONE
                val container2 = findViewById<RelativeLayout>(R.id.card_item2)
                container2.visibility = View.VISIBLE
                val title2 = findViewById<TextView>(R.id.text_title2)
                title2.setText(R.string.app_name)
                val body2 = findViewById<LinearLayout>(R.id.body_container)
                body2.visibility = View.GONE
            }
        }

        fun bindFirstItem(item: InterestPoint) = with(itemView) {
            // Only a point with order 0 and a title becomes a clickable header showing that title
            // and a fixed general-info text; otherwise the header shows the app name with its body
            // hidden.
            if (item.order == 0 && item.title != null) {
                val container = findViewById<LinearLayout>(R.id.card_item)
                container.visibility = View.GONE
                val container2 = findViewById<RelativeLayout>(R.id.card_item2)
                container2.visibility = View.VISIBLE
                val title2 = findViewById<TextView>(R.id.text_title2)
                title2.text = item.title
                val body2 = findViewById<TextView>(R.id.text_body2)
                body2.setText(R.string.general_info_desc)
                container2.setOnClickListener {
                    // The holder's position is read when the click happens, so the detail opened
                    // is for whatever row this holder shows then.
                    startActivity(position)
                }
            } else {
                val container = findViewById<LinearLayout>(R.id.card_item)
                container.visibility = View.GONE
                val container2 = findViewById<RelativeLayout>(R.id.card_item2)
                container2.visibility = View.VISIBLE
                val title2 = findViewById<TextView>(R.id.text_title2)
                title2.setText(R.string.app_name)
                val body2 = findViewById<LinearLayout>(R.id.body_container)
                body2.visibility = View.GONE
            }
        }

        /**
         * Regular rows show the full card and hide the header layout, undoing any state left by a
         * recycled header.
         */
        fun bind(item: InterestPoint) = with(itemView) {
            val container = findViewById<LinearLayout>(R.id.card_item)
            container.visibility = View.VISIBLE
            val container2 = findViewById<RelativeLayout>(R.id.card_item2)
            container2.visibility = View.GONE
            // A point without a title hides the whole card, leaving an empty row in the list.
            if (item.title != null) {
                val cardView = findViewById<CardView>(R.id.cardview)
                cardView?.visibility = View.VISIBLE
                // Only the first image is shown, appended to a fixed base address; a point with no
                // images keeps whatever picture the recycled view last held.
                if (item.images.size > 0) {
                    val img = findViewById<ImageView>(R.id.slider_images)
                    // Data is read through adapterPosition instead of item; both name the same
                    // point as long as the list has not shifted since binding.
                    Utils.loadPicasso(context, "http://images.example/" + pointList[adapterPosition].images[0], img)
                }
                val title = findViewById<AppCompatTextView>(R.id.text_title)
                title.text = pointList[adapterPosition].title
                val desc = Utils.fromHtml(pointList[adapterPosition].desc).toString()
                // Keep only letters, digits and whitespace of the plain-text description
                val text = desc.filter { it.isLetterOrDigit() || it.isWhitespace() }
                val txt = findViewById<TextView>(R.id.text_body)
                txt.text = text
                val bubble = findViewById<TextView>(R.id.text_bubble)
                // The badge shows the point's order, for example order 3 gives "nº3".
                bubble.text = "nº" + pointList[adapterPosition].order
                val containerItem = findViewById<LinearLayout>(R.id.card_item)
                containerItem.setOnClickListener {
                    // adapterPosition is evaluated at tap time, not bind time.
                    startActivity(adapterPosition)
                }
            } else {
                val cardView = findViewById<CardView>(R.id.cardview)
                cardView!!.visibility = View.GONE
            }
        }
    }

    /**
     * The whole InterestPoint goes into the intent under "object", which with this putExtra
     * overload requires it to be Parcelable or Serializable.
     */
    internal fun startActivity(position: Int) {
        val intent = Intent(context, InterestPointActivity::class.java)
        intent.putExtra("object", pointList[position])
        context.startActivity(intent)
    }

    override fun getItemCount(): Int {
        return pointList.size
    }
}
