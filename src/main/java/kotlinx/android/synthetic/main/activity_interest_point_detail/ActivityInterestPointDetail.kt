// Stands for the view accessors that the Kotlin Android Extensions plugin generated from
// res/layout/activity_interest_point_detail.xml (no such plugin exists for Maven). Each call looks
// the view up in the activity's content view, so setContentView must have run.
package kotlinx.android.synthetic.main.activity_interest_point_detail

import android.app.Activity
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.synnapps.carouselview.CarouselView

import eus.elhuyar.gidaeleaniztunakUsurbil.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.app_bar: AppBarLayout get() = findViewById(R.id.app_bar)
val Activity.toolbar_layout: CollapsingToolbarLayout get() = findViewById(R.id.toolbar_layout)
val Activity.map_container: FrameLayout get() = findViewById(R.id.map_container)
val Activity.webview: WebView get() = findViewById(R.id.webview)
val Activity.playbutton: ImageView get() = findViewById(R.id.playbutton)
val Activity.seekbar: SeekBar get() = findViewById(R.id.seekbar)
val Activity.text_currentDuration: TextView get() = findViewById(R.id.text_currentDuration)
val Activity.text_totalDuration: TextView get() = findViewById(R.id.text_totalDuration)
val Activity.text_title: TextView get() = findViewById(R.id.text_title)
val Activity.text_bubble: TextView get() = findViewById(R.id.text_bubble)
val Activity.image_header: CarouselView get() = findViewById(R.id.image_header)
val Activity.image_accessibility: ImageView get() = findViewById(R.id.image_accessibility)
val Activity.image_share: ImageView get() = findViewById(R.id.image_share)
