/*
 * Shows one interest point received in the launching intent: an image carousel, title, order
 * badge, HTML description, a static map with one marker, and audio played through a bound
 * MusicService. onCreate reads the point, fills the views, binds and starts the service, and
 * builds the map unless the point's order is 0 in a non-tour build. When the service connects it
 * loads and plays the audio and starts a 100 ms handler loop that refreshes times, play icon and
 * seekbar; the service's load callback, isLoaded, enables the play button. The stored
 * accessibility preference chooses both the audio and the description, and onResume rebuilds the
 * service when it has changed. deleteMusicService tears down the player, handler callbacks and
 * binding.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import butterknife.OnClick

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.appbar.AppBarLayout
import com.squareup.picasso.Picasso
import com.synnapps.carouselview.ImageListener

import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint
import eus.elhuyar.gidaeleaniztunakUsurbil.service.MusicService
import eus.elhuyar.gidaeleaniztunakUsurbil.service.MusicServiceInterface
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.AccesibilityActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.CustomViews.MapsHelper
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils

import kotlinx.android.synthetic.main.activity_interest_point_detail.*

class InterestPointActivity : AppCompatActivity(), OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, SeekBar.OnSeekBarChangeListener, MusicServiceInterface {

    // Read in onCreate from the "object" extra; the cast throws if that extra is missing or of
    // another type.
    private lateinit var point : InterestPoint
    // Overwritten in onCreate from the point, so only the point's coordinates reach
    // intentToGoogleMaps.
    var latitude : Double = 39.4826848
    var longitude : Double = -0.3320542
    private var mGoogleApiClient: GoogleApiClient? = null
    // Only addMarkersToMap adds to this list, one marker for each onMapReady call.
    private val markerList = mutableListOf<Marker>()
    private lateinit var mMap : GoogleMap
    var context: Context? = null
    var appPreferences: AppPreferences? = null
    // Records which audio (accessible or normal) the service was given, so onResume can tell
    // whether the preference changed since.
    private var isAccessibilityEnabled: Boolean = false
    // Non-null while a service is bound and started; setServiceAndPlayer does nothing to the
    // service while it is set.
    private var playIntent: Intent? = null
    private var musicBound = false
    private var musicConnection: ServiceConnection? = null
    // Created when the activity is constructed, so the progress task it posts runs on that thread
    // and can touch the views.
    private val mHandler = Handler()
    // Millisecond threshold: a total duration above it is shown as empty text instead of a time.
    private val MAX_TIME_STREAMING = 10000000L

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = this
        appPreferences = AppPreferences()
        setContentView(R.layout.activity_interest_point_detail)
        Utils.configToolbar(this, toolbar)
        // Every later method reads point, so this has to run before setData, the service setup and
        // the map.
        point = intent.getSerializableExtra("object") as InterestPoint
        latitude = point.lat
        longitude = point.lon
        setData()
        setServiceAndPlayer()
        // Three branches: order 0 in a tour build gets the map, order 0 in other builds hides the
        // container, and every other order gets the map.
        if (point.order == 0 && BuildConfig.TOUR) {
            setMap()
        } else if (point.order == 0 && !BuildConfig.TOUR) {
            map_container.visibility = View.GONE
        } else {
            setMap()
        }
        setCollapsingTitle()

        if (!BuildConfig.ACCESIBILITY) {
            image_accessibility.visibility = View.GONE
        }
        image_accessibility.setOnClickListener { onViewClicked() }

        // The button starts disabled and is enabled only in isLoaded, once the service reports the
        // audio loaded.
        configurePlayButton()

        /* Compartir */
        image_share.setOnClickListener {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // trimIndent drops the common indent, leaving two lines: app name with title, then
            // base url, language and the point's url joined by slashes.
            var body = """
         ${getString(R.string.app_name)} ${point.title}
         ${getString(R.string.url)}/${appPreferences!!.getAppLanguage()}/${point.url}
         """.trimIndent()
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                body
            )
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_link)))
        }

    }

    // Each tap flips playback and sets the icon to the opposite action: pausing shows the play
    // icon, resuming the pause icon; taps before the service connects do nothing.
    private fun configurePlayButton() {
        playbutton.isEnabled = false
        playbutton.setOnClickListener {
            if (musicSrv != null) {
                if (musicSrv!!.isPlaying) {
                    musicSrv!!.pauseSong()
                    playbutton.setImageDrawable(ContextCompat.getDrawable(context!!,R.drawable.ic_play))
                } else {
                    musicSrv!!.resumeSong()
                    playbutton.setImageDrawable(ContextCompat.getDrawable(context!!,R.drawable.ic_pause))
                }
            }
        }
    }

    private fun setServiceAndPlayer() {
        if(playIntent == null){
            playIntent = Intent(this, MusicService::class.java)
            musicConnection = getMusicConnection()
            // The binding starts the service's connection; onServiceConnected then picks and plays
            // the song.
            bindService(playIntent, musicConnection!!, Context.BIND_AUTO_CREATE)
            // The action is set after bindService has used the intent, so only the startService
            // call carries it.
            playIntent!!.action = AppPreferences.STARTFOREGROUND_ACTION

            startService(playIntent)
        }

        seekbar.setOnSeekBarChangeListener(this)
        // The seekbar is display only; the three listener callbacks below are empty.
        seekbar.isEnabled = false
    }

    // True from a tap on the accessibility icon until that screen's result comes back; while true,
    // onStop shows no notification.
    private var intentAccessibility = false

    // Shows the point title in the collapsing toolbar only when fully collapsed; with a scroll
    // range of 300, offset -300 gives 0 and shows the title, while offset -150 blanks it once and
    // isShow stops repeated updates.
    private fun setCollapsingTitle() {
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var isShow = true
            var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    toolbar_layout.title = point.title
                    isShow = true
                } else if (isShow) {
                    toolbar_layout.title = " " //careful there should a space between double quote otherwise it wont work
                    isShow = false
                }
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setData(){

        // A null image list gives a page count of 0.
        image_header.pageCount = point.carrousel_images?.size ?: 0

        val listener = object: ImageListener {
            override fun setImageForPosition(position: Int, imageView: ImageView) {
                // Image paths are relative and are joined to the guide base URL.
                Picasso.get().load("http://guide.example/"+point.carrousel_images!![position]).into(imageView)
                // open the image in full screen
                imageView.setOnClickListener {
                    // Passes the whole point and the tapped position so the full-screen screen can
                    // open on the same image.
                    val fullScreenIntent = Intent(context, FullScreenImageActivity::class.java)
                    fullScreenIntent.putExtra("INTEREST_POINT", point)
                    fullScreenIntent.putExtra("POINT_POSITION", position)
                    startActivity(fullScreenIntent)
                }
            }
        }
        image_header.setImageListener(listener)

        text_title.text = point.title
        // Order 3, for example, shows as "nº3".
        text_bubble.text = "nº" + point.order.toString()
        webview.settings.javaScriptEnabled = true
        webview.overScrollMode = WebView.OVER_SCROLL_NEVER
        showPointData()
    }

    // With the accessibility preference on, the accessible text is appended to the normal
    // description; onResume calls this again, so a changed preference shows on return.
    private fun showPointData() {
        var desc : String = point.desc
        appPreferences?.let {
            if (it.getAccessibility())
                desc += point.desc_acc
        }
        // The base URL lets relative links and images in the HTML resolve against the guide site.
        webview.loadDataWithBaseURL("http://guide.example/", desc, "text/html", "UTF-8", "")
    }

    private fun setMap() {

        // The client's three callbacks are empty, so connecting has no visible effect in this
        // class.
        mGoogleApiClient = GoogleApiClient.Builder(context!!)
            .addOnConnectionFailedListener(this)
            .addConnectionCallbacks(this)
            .addApi(LocationServices.API)
            .build()

        mGoogleApiClient?.let {
            if (!it.isConnected) {
                mGoogleApiClient?.connect()
            }
        }
        val mapFragment = MapFragment.newInstance()
        fragmentManager.beginTransaction()
            .replace(R.id.map, mapFragment)
            .commit()

        // onMapReady runs once the fragment's map is ready; the marker and click handlers are set
        // up there.
        mapFragment.getMapAsync(this)
    }

    private fun addMarkersToMap() {
        val position = LatLng(point.lat, point.lon)
        val markerOptions: MarkerOptions = MapsHelper.getCustomMarker_LOCAL(position, ContextCompat.getDrawable(context!!, R.drawable.ic_pin_order))
        val marker: Marker = mMap.addMarker(markerOptions)
        val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // The marker gets a spoken title only while touch exploration is on.
        if (am.isEnabled && am.isTouchExplorationEnabled) {
            val desc = resources.getString(R.string.description_marker_go_artwork)
            marker.title = desc
        }
        markerList.add(marker)

        // zoom on markers
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 15f))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        if (mMap != null) {

            // Every gesture is off so the map stays fixed on the point; the only interaction is a
            // tap, which opens directions.
            mMap.uiSettings.setAllGesturesEnabled(false)
            mMap.uiSettings.isMyLocationButtonEnabled = false
            mMap.uiSettings.isMapToolbarEnabled = false
            mMap.uiSettings.isZoomControlsEnabled = false
            mMap.uiSettings.isRotateGesturesEnabled = false
            mMap.uiSettings.isCompassEnabled = false
            mMap.uiSettings.isTiltGesturesEnabled = false
            // Only the location layer needs a location permission; the marker and the taps don't.
            if (Utils.hasLocationPermission(this)) {
                mMap.isMyLocationEnabled = false
            }
        }
        addMarkersToMap()

        mMap.setOnMapClickListener {
            intentToGoogleMaps()
        }

        // Returning false keeps the map's default marker handling after the directions intent is
        // started.
        mMap.setOnMarkerClickListener {
            intentToGoogleMaps()
            false
        }
    }

    // Builds a directions URL with the point as destination, for example latitude 43.3 and
    // longitude -2.0 give daddr=43.3,-2.0.
    private fun intentToGoogleMaps() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=$latitude,$longitude")
            )
        )

    }

    override fun onConnected(bundle: Bundle?) {

    }

    override fun onConnectionSuspended(i: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    // Set in onServiceConnected and cleared in deleteMusicService, so readers check for null or
    // run only after a connection.
    private var musicSrv: MusicService? = null

    // The button labelled yes resumes playback; the one labelled no only closes the dialog.
    private fun showPlayPopUp() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.play_dialog_title)
        builder.setNegativeButton(R.string.dialog_yes,
            DialogInterface.OnClickListener { di, i -> musicSrv!!.resumeSong() })
        builder.setPositiveButton(R.string.dialog_no) { di, i -> }
        builder.show()

    }

    @OnClick(R.id.image_accessibility)
    fun onViewClicked() {
        intentAccessibility = true
        if (musicSrv?.isPlaying == true) {
            musicSrv!!.pauseSong()
        }
        startActivityForResult(Intent(context, AccesibilityActivity::class.java), RESUME_AUDIO)
    }

    override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

    // Reposts itself every 100 ms; only removeCallbacksAndMessages in deleteMusicService stops the
    // loop.
    private val mUpdateTimeTask = object : Runnable {
        override fun run() {
            val totalDuration = musicSrv!!.getDuration()
            val currentDuration = musicSrv!!.getCurrentDuration()

            // Displaying time completed playing
            text_currentDuration.text = Utils.milliSecondsToTimer(currentDuration)
            // Displaying Total Duration time
            if (totalDuration > MAX_TIME_STREAMING) text_totalDuration.text = "" else text_totalDuration.text = Utils.milliSecondsToTimer(totalDuration)

            if(musicSrv!!.isPlaying){
                playbutton.setImageDrawable(ContextCompat.getDrawable(context!!,R.drawable.ic_pause))
            } else {
                playbutton.setImageDrawable(ContextCompat.getDrawable(context!!,R.drawable.ic_play))
            }

            // Updating progress bar
            val progress = Utils.getProgressPercentage(currentDuration, totalDuration)
            seekbar.progress = progress

            // Running this thread after 100 milliseconds
            mHandler.postDelayed(this, 100)
        }
    }

    /**
     * Connect system with audio service
     */
    private fun getMusicConnection(): ServiceConnection {
        // On connection it forwards the service's load callback to isLoaded, picks the accessible
        // or normal audio from the preference, records that choice, starts playback and the
        // progress loop.
        return object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder = service as MusicService.MusicBinder
                //get service
                musicSrv = binder.getService()
                musicSrv?.setListener(object : MusicServiceInterface {
                    override fun isLoaded() {
                        this@InterestPointActivity.isLoaded()
                    }
                })

                if (appPreferences!!.getAccessibility()) {
                    if (musicSrv != null) musicSrv!!.setSong("http://guide.example/"+point.audio_acc)
                    isAccessibilityEnabled = true
                } else {
                    if (musicSrv != null) musicSrv!!.setSong("http://guide.example/"+point.audio)
                    isAccessibilityEnabled = false
                }
                musicSrv?.playSong()
                musicBound = true
                updateProgressBar()
            }

            /**
             * Only clears the bound flag; musicSrv stays set until deleteMusicService.
             */
            override fun onServiceDisconnected(name: ComponentName) {
                musicBound = false
            }
        }
    }

    internal fun updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100)
    }

    override fun onDestroy() {
        // Releases the player, the service binding, the progress updates and the location client
        // before the activity goes.
        deleteMusicService()
        mGoogleApiClient?.disconnect()
        super.onDestroy()
    }

    override fun onStop() {
        // Shows the notification only when the activity goes to the background, not when it is
        // finishing or opening the accessibility screen; any old one is cleared first.
        if(!isFinishing && !intentAccessibility) {
            musicSrv?.clearNotification()
            musicSrv?.showNotification(point.title)
            Log.e("TEST","onStop: finishing")
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Se ha volver a ejecutar el reproductor con el audio adecuado al cambiar el modo de accesibilidad
        if (isAccessibilityEnabled != appPreferences!!.getAccessibility()) {
            isAccessibilityEnabled = appPreferences!!.getAccessibility()
            if (musicSrv != null) {
                // Se elimina lo actual
                deleteMusicService()

                //reset service instance
                stopService(playIntent)
                // Clearing playIntent is what lets setServiceAndPlayer bind and start a new
                // service.
                playIntent = null
                // Se carga al sistema el nuevo audio
                setServiceAndPlayer()
                // Se vuelve a desactivar el botón de play hasta que se reinicia el player
                playbutton.isEnabled = false
                // Se cambia el color del botón n grey
                ImageViewCompat.setImageTintList(playbutton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_gray)))
            }
        }
        // Runs on every resume, so the description follows the current preference even when the
        // audio is unchanged.
        showPointData()
    }

    // Releases the player and notification, then removes every pending handler message, including
    // the progress task, before unbinding.
    private fun deleteMusicService() {
        musicSrv?.release()
        musicSrv?.clearNotification()

        mHandler.removeCallbacksAndMessages(null)
        // Releases the binding, so that a stopped service can go and a new binding gets a new one.
        musicConnection?.let { unbindService(it) }
        // Clearing the connection means a later call skips unbindService instead of unbinding
        // twice.
        musicConnection = null
        musicSrv = null
    }

    // Coming back to the foreground removes the notification that onStop showed.
    override fun onStart() {
        // clear the notification
        musicSrv?.clearNotification()
        super.onStart()
    }

    /* AUDIOARI AUKERAREN ERANTZUNA JASOTZEKO */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the accessibility screen's request code clears the flag, so the next onStop shows
        // the notification again.
        super.onActivityResult(requestCode, resultCode, data)
        // check for the result
        if (requestCode == RESUME_AUDIO)
            intentAccessibility = false
    }

    // Called through the service listener when the audio is loaded; with touch exploration on, it
    // asks whether to play, then undoes the gray tint set in onResume and enables the button.
    override fun isLoaded() {
        val am =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (am.isTouchExplorationEnabled) {
            showPlayPopUp()
        }
        // Se vuelve a habilitar el botón de play hasta que se reinicia el player
        ImageViewCompat.setImageTintList(
            playbutton,
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.color_black))
        )
        playbutton.isEnabled = true
    }

    companion object {
        /**
         * Request code shared by onViewClicked and onActivityResult.
         */
        private const val RESUME_AUDIO = 1001
    }
}
