/*
 * Shows the positions of one Gpx route as a vertical list. Callers build the launch Intent with
 * instance(), which stores the Gpx as a serializable extra. onCreate reads that extra back into
 * gpx, sets up the toolbar and attaches a TravelListAdapter to the RecyclerView. onResume then
 * builds a fresh adapter from the same gpx, so the list is bound again each time the screen
 * returns to the foreground. The accessibility icon is hidden when the build flag is off.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.adapters.TravelListAdapter
import eus.elhuyar.gidaeleaniztunakUsurbil.parser.domain.Gpx
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

class TravelListActivity : AppCompatActivity() {

    companion object {

        val GPX_PARAMETER = "gpxParameter"

        /**
         * Key that instance() and onCreate share, so the Gpx put here is the one read back.
         */
        fun instance(gpx: Gpx, context: Context): Intent {
            return Intent(context, TravelListActivity::class.java).apply {
                putExtra(GPX_PARAMETER, gpx)
            }
        }
    }

    /**
     * Set in onCreate, which always runs before onResume reads it.
     */
    lateinit var gpx: Gpx

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_list)

        Utils.configToolbar(this, findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.route_posistions)


        //Gpx route item
        gpx = intent.extras?.getSerializable(GPX_PARAMETER) as Gpx

        findViewById<RecyclerView>(R.id.atl_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.atl_rv).adapter = TravelListAdapter(gpx)

        // Only the visibility depends on the flag, so the click listener below is attached in both
        // cases.
        if (!BuildConfig.ACCESIBILITY) {
            findViewById<ImageView>(R.id.image_accessibility).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.image_accessibility).setOnClickListener {
            startActivity(Intent(this, AccesibilityActivity::class.java))
        }

    }

    override fun onResume() {
        super.onResume()
        // Replacing the adapter makes every row bind again from gpx rather than reusing the
        // adapter made in onCreate.
        findViewById<RecyclerView>(R.id.atl_rv).adapter = TravelListAdapter(gpx)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
