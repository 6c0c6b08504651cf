/*
 * Shows a vertical list of languages read from LanguagesUtils, and tapping one sets the app
 * language and opens the next screen. onCreate has to create LanguagesUtils before getItems copies
 * its non-null entries into items. setAdapter then first reads the lazy adapter, which wraps that
 * same list. The accessibility icon is shown only when BuildConfig.ACCESIBILITY is true.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.HomeActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.LanguagesAdapter
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.Language
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.accessibility.AccessibilityInitActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.LanguagesUtils
import kotlinx.android.synthetic.main.activity_languages.*

class LanguagesActivity : AppCompatActivity() {
    var languages: LanguagesUtils? = null
    private val items: MutableList<Language> = ArrayList()
    // Lazy, so the adapter is first built in setAdapter, after getItems has filled items; it keeps
    // a reference to this same list.
    private val languagesAdapter : LanguagesAdapter by lazy{
        LanguagesAdapter(items) { onItemClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)

        languages = LanguagesUtils(applicationContext)

        if (!BuildConfig.ACCESIBILITY) {
            findViewById<View>(R.id.image_wheelchair).visibility = View.GONE
        }
        findViewById<View>(R.id.image_wheelchair).setOnClickListener {
            val intent = Intent(this, AccesibilityActivity::class.java)
            startActivity(intent)
        }

        getItems()
        setAdapter()
    }

    private fun getItems() {
        // Null entries are skipped; if languages or its list is null, items stays empty and the
        // list shows no rows.
        languages?.languagesList?.forEach {
            if(it!=null){
                items.add(it)
            }
        }
    }

    private fun setAdapter() {
        rv_languages!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_languages!!.adapter = languagesAdapter
    }

     fun onItemClick(item: Language) {
        // A new LanguagesUtils is made here with the activity context rather than reusing the
        // languages field.
        LanguagesUtils(this).setAppLanguage(item.locale)
         startHomeActivity()
    }

    private fun startHomeActivity() {
        // When the accessibility flag is on, the user goes through AccessibilityInitActivity
        // first; finish removes this picker from the back stack.
        val intent = if(BuildConfig.ACCESIBILITY){
            Intent(this, AccessibilityInitActivity::class.java)
        } else {
            Intent(this, HomeActivity::class.java)
        }
        startActivity(intent)
        finish()
    }
}
