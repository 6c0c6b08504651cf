/*
 * Lists languages with their names and marks the app's current language with a check icon, passing
 * each tapped Language to the caller's onItemClick callback. Each bind compares the item's locale
 * with LanguagesUtils(context).appLanguage, so the check reflects the setting at bind time; after
 * the language changes, rows must be rebound before the check moves.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.Language
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.LanguagesUtils

class OtherLanguagesAdapter(
    private val items: List<Language>,
    val context: Context,
    val onItemClick: (language: Language) -> Unit
) :
    RecyclerView.Adapter<OtherLanguagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_other_languages, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        fun bind(item: Language) = with(itemView) {
            val title = itemView.findViewById<TextView>(R.id.text_lange)
            title.text = item.name
            // Both branches set the icon's visibility because a recycled row may still show the
            // check from the item it held before.
            if (isCurrentLanguage(item.locale)) {
                val v = itemView.findViewById<ImageView>(R.id.check_language)
                v.visibility = View.VISIBLE
                // The description lets accessibility services announce the checked row as the
                // selected language.
                itemView.findViewById<ImageView>(R.id.check_language).contentDescription =
                    itemView.resources.getString(R.string.description_selected)
            } else {
                itemView.findViewById<ImageView>(R.id.check_language).visibility = View.GONE
            }
            val button = itemView.findViewById<LinearLayout>(R.id.button_language)
            button.setOnClickListener {
                onItemClick.invoke(item)
            }
        }
    }

    /**
     * A new LanguagesUtils is built on every call, once per bound row; with Kotlin's ==, a null
     * locale matches only if appLanguage is also null.
     */
    private fun isCurrentLanguage(locale: String?): Boolean{
        return locale == LanguagesUtils(context).appLanguage
    }
}
