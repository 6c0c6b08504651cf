/*
 * Shows the about entries read from a JSON asset, whose file name is taken from the about_actors
 * string resource. onCreate wires the back and accessibility buttons. It then calls
 * getAboutActors, which fills aboutList, and only after that calls setAdapter. So the list is
 * already filled when the adapter is first created and attached. There are no later updates to the
 * list.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.AboutAdapter
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.AboutActor
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.GsonHelper

class AboutActivity : AppCompatActivity() {

    var aboutList: MutableList<AboutActor> = mutableListOf()
    /**
     * Lazy, so the adapter is first built inside setAdapter, after getAboutActors has filled the
     * list.
     */
    val aboutAdapter by lazy { AboutAdapter(aboutList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<ImageView>(R.id.button_back).setOnClickListener {
            finish()
        }

        if (!BuildConfig.ACCESIBILITY) {
            findViewById<ImageView>(R.id.image_accessibility).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.image_accessibility).setOnClickListener {
            startActivity(Intent(this, AccesibilityActivity::class.java))
        }

        getAboutActors()
        setAdapter()

    }

    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.recycler_about).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_about).adapter = aboutAdapter
        // A pool limit of zero for view type 0 means that rows of that type are not kept for
        // reuse. New holders are made instead.
        findViewById<RecyclerView>(R.id.recycler_about).recycledViewPool.setMaxRecycledViews(0, 0)
    }

    private fun getAboutActors() {

        // TypeToken keeps the List<AboutActor> element type, which erasure would otherwise drop,
        // so Gson can build AboutActor items.
        val type = object : TypeToken<List<AboutActor>>() {}.type
        val list: List<AboutActor> = Gson().fromJson(GsonHelper.getJsonDataFromAsset(this, resources.getString(R.string.about_actors)), type)
        // Appends to the list, so calling this twice would duplicate every entry.
        aboutList.addAll(list)

    }

}
