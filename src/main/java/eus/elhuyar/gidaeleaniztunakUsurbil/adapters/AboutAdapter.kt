/*
 * Fills a RecyclerView with contact cards, one for each AboutActor in a fixed list.
 * onCreateViewHolder inflates item_about for a row, and onBindViewHolder takes the entry at that
 * position and passes it to ViewHolder.bind. bind sets each field's text and visibility. Phone,
 * email, link and address views also get click listeners that open a dialer, a mail chooser, a
 * viewer or navigation. The type label and the image are looked up by resource name each time a
 * row is bound.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.AboutActor

/**
 * The list is only read here, and getItemCount returns its size, so every position RecyclerView
 * asks for indexes it directly.
 */
class AboutAdapter(private val items: List<AboutActor>) : RecyclerView.Adapter<AboutAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row gets the parent's layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_about, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The view is forced non-null with !!, so a null view throws NullPointerException.
     * onCreateViewHolder always passes the inflated row.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bind(item: AboutActor) {
            // A non-null type always makes the label visible. An empty type shows it without
            // changing its text.
            if(item.type != null){
                itemView.findViewById<TextView>(R.id.text_cardtype).visibility = VISIBLE
                // The type is the name of a string resource
                if(item.type != "")
                    // getIdentifier returns 0 when no string has that name, and getString(0) then
                    // throws Resources.NotFoundException.
                    itemView.findViewById<TextView>(R.id.text_cardtype).text = itemView.context.getString(itemView.context.resources.getIdentifier(item.type,"string", itemView.context.packageName))
            }

            // Rows are recycled, so each branch that shows a value also undoes an earlier row's GONE.
            if(item.name != "") {
                itemView.findViewById<TextView>(R.id.text_cardtitle).text = item.name
                itemView.findViewById<TextView>(R.id.text_cardtitle).visibility = VISIBLE
            } else
                itemView.findViewById<TextView>(R.id.text_cardtitle).visibility = GONE

            // When phone is null the whole block is skipped, so neither VISIBLE nor GONE is set
            // for the phone views.
            item.phone?.let {
                if (item.phone != "") {
                itemView.findViewById<TextView>(R.id.text_phone).text = item.phone
                itemView.findViewById<ImageView>(R.id.iv_phone).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.text_phone).visibility = VISIBLE
                // The listener is replaced on every bind and captures this item, so a recycled row
                // dials its current number. For example, a phone of 123 becomes the URI tel:123.
                itemView.findViewById<TextView>(R.id.text_phone).setOnClickListener {
                    itemView.context.startActivity(
                        Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:${item.phone}") }
                    )
                }
            }else {
                itemView.findViewById<ImageView>(R.id.iv_phone).visibility = GONE
                itemView.findViewById<TextView>(R.id.text_phone).visibility = GONE
            }
            }


            if(item.email != "") {
                itemView.findViewById<TextView>(R.id.text_mail).text = item.email
                itemView.findViewById<ImageView>(R.id.iv_mail).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.text_mail).visibility = VISIBLE
                // Uri.fromParts encodes the address as the mailto part. The chooser, titled with
                // R.string.send_email, lets the user pick a mail app each time.
                itemView.findViewById<TextView>(R.id.text_mail).setOnClickListener {
                    itemView.context.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", item.email, null)),
                            itemView.context.getString(R.string.send_email)
                        )
                    )
                }
            } else {
                itemView.findViewById<ImageView>(R.id.iv_mail).visibility = GONE
                itemView.findViewById<TextView>(R.id.text_mail).visibility = GONE
            }

            if(item.link != ""){
                itemView.findViewById<TextView>(R.id.text_link).text = item.link
                itemView.findViewById<ImageView>(R.id.iv_link).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.text_link).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.text_link).setOnClickListener {
                    // startActivity throws ActivityNotFoundException if no installed app handles
                    // the intent. The same holds for the dial, mail and navigation intents.
                    itemView.context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(item.link) }
                    )
                }
            }else {
                itemView.findViewById<ImageView>(R.id.iv_link).visibility = GONE
                itemView.findViewById<TextView>(R.id.text_link).visibility = GONE
            }

            if(item.address != ""){
                itemView.findViewById<TextView>(R.id.text_address).text = item.address
                itemView.findViewById<TextView>(R.id.text_address).visibility = VISIBLE
                itemView.findViewById<TextView>(R.id.text_address).setOnClickListener {
                    // The address is appended as-is after the google.navigation:q= prefix, which
                    // is a navigation URI scheme.
                    var mapIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + item.address))
                    itemView.context.startActivity(
                        mapIntent
                    )
                }
            } else
                itemView.findViewById<TextView>(R.id.text_address).visibility = GONE


            item.postal?.let {
                // Postal text is written only when it is non-null, and its visibility is never
                // changed here.
                itemView.findViewById<TextView>(R.id.text_postal).text = item.postal
            }

            if(item.image != "") {
                val image = itemView.findViewById<ImageView>(R.id.image_about)
                image.visibility = VISIBLE

                // The image string names a drawable resource, which is looked up in this app's
                // package at bind time.
                image.setImageDrawable(ContextCompat.getDrawable(itemView.context, itemView.context.resources.getIdentifier(item.image,"drawable", itemView.context.packageName)))
            }else{
                itemView.findViewById<ImageView>(R.id.image_about).visibility = GONE
            }
        }
    }
}
