/*
 * Lets the user pick a language from a list and reports back to the activity that started it. Back
 * returns RESULT_CANCELED. Picking a row sets the app language, returns RESULT_OK and clears
 * App.db. The list is built as on the first language screen: non-null entries from LanguagesUtils
 * go into items, and a lazy adapter wraps them. This adapter also receives the activity itself.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eus.elhuyar.gidaeleaniztunakUsurbil.App
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.OtherLanguagesAdapter
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.Language
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.LanguagesUtils
import kotlinx.android.synthetic.main.activity_other_languages.*

class OtherLanguagesActivity : AppCompatActivity() {
    var languages: LanguagesUtils? = null
    private val items: MutableList<Language> = ArrayList()
    private val languagesAdapter : OtherLanguagesAdapter by lazy{
        OtherLanguagesAdapter(items, this) { onItemClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_languages)

        languages = LanguagesUtils(applicationContext)

        // Back reports RESULT_CANCELED so the caller can tell that no language was chosen.
        findViewById<View>(R.id.button_back).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        if (!BuildConfig.ACCESIBILITY) {
            findViewById<View>(R.id.image_accessibility).visibility = View.GONE
        }
        findViewById<View>(R.id.image_accessibility).setOnClickListener {
            val intent = Intent(this, AccesibilityActivity::class.java)
            startActivity(intent)
        }
        getItems()
        setAdapter()
    }

    private fun getItems() {
        // Null entries are skipped, and a null languages or list leaves items empty.
        languages?.languagesList?.forEach {
            if(it!=null){
                items.add(it)
            }
        }
    }

    private fun setAdapter() {
        rv_other_languages!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_other_languages!!.adapter = languagesAdapter
    }

    fun onItemClick(item: Language) {
        LanguagesUtils(this).setAppLanguage(item.locale)
        selectLanguage()

    }

    // The result is set before finish so the caller receives RESULT_OK. App.db is cleared on every
    // pick, even when the same language is chosen again.
    private fun selectLanguage() {
        setResult(RESULT_OK)
        App.db.clear()
        finish()
    }
}
