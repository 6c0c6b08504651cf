/*
 * Shows an interest point's carousel images full screen, opening at a chosen page. onCreate first
 * reads the point and the start position from the intent extras. It then sizes the carousel from
 * the image list and lets Picasso load each page as the carousel asks for it.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.interestPoint

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.squareup.picasso.Picasso
import com.synnapps.carouselview.CarouselView
import com.synnapps.carouselview.ImageListener

import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.entities.InterestPoint

class FullScreenImageActivity : AppCompatActivity() {

    companion object {
        const val INTEREST_POINT = "INTEREST_POINT"
        const val POINT_POSITION = "POINT_POSITION"
    }

    private var point: InterestPoint? = null
    private var position: Int? = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.full_screen_image_layout)
        getExtras()

        val imageListener = object : ImageListener {
            override fun setImageForPosition(position: Int, imageView: ImageView) {
                // Each entry of carrousel_images is appended to a fixed base URL; point is
                // dereferenced with !!.
                Picasso.get().load("http://media.example/" + point!!.carrousel_images[position]).into(imageView)
            }
        }
        findViewById<CarouselView>(R.id.iv_full_screen).pageCount =
            point?.carrousel_images?.size ?: 0
        findViewById<CarouselView>(R.id.iv_full_screen).currentItem =
            position ?: 0
        findViewById<CarouselView>(R.id.iv_full_screen).setImageListener(imageListener)
    }

    private fun getExtras() {
        point = intent?.extras?.getSerializable(INTEREST_POINT) as InterestPoint?
        position = intent?.extras?.getSerializable(POINT_POSITION) as Int?
    }
}
