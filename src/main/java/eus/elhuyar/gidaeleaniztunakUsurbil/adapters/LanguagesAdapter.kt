/*
 * Lists languages in a RecyclerView, one row per item showing its name. The adapter takes no
 * action on a tap itself; it hands the tapped Language to the onItemClick callback supplied by
 * whoever creates it.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.Language

class LanguagesAdapter(
    private val items: List<Language>,
    val onItemClick: (language: Language) -> Unit
) :
    RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The nullable view is forced non-null; onCreateViewHolder always supplies an inflated one.
     */
    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bind(item: Language) = with(itemView) {
            val language = itemView.findViewById<ConstraintLayout>(R.id.language_container)
            // The listener is replaced on every bind so that a recycled row reports the language
            // it now shows, not the one it was first bound to.
            language.setOnClickListener {
                onItemClick.invoke(item)
            }
            val title = itemView.findViewById<TextView>(R.id.text_language)
            title.text = item.name
        }
    }
}
