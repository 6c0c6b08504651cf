/*
 * Menu screen with four actions: changing language, sharing the app, opening the about screen and
 * opening accessibility settings. onCreateView only inflates the layout. onViewCreated attaches a
 * click listener to each entry. The language entry is started for a result with
 * REQUEST_CODE_LANGUAGE. The share entry sends plain text that holds a store link built from the
 * package name. The accessibility icon is hidden when the build flag is off, but its listener is
 * still set.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.ui.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import eus.elhuyar.gidaeleaniztunakUsurbil.BuildConfig
import eus.elhuyar.gidaeleaniztunakUsurbil.R
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.languages.OtherLanguagesActivity
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.RequestCodes

class OtherFragment : Fragment() {

    /**
     * The inflated view is not attached to container, because the fragment manager adds it itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_other, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!BuildConfig.ACCESIBILITY) {
            // requireView is valid here because onViewCreated runs after the view exists.
            requireView().findViewById<ImageView>(R.id.image_accessibility).visibility = View.GONE
        }

        // Started through the host activity, so the result reaches the activity's
        // onActivityResult, not this fragment's.
        requireView().findViewById<LinearLayout>(R.id.linear_language).setOnClickListener {
            requireActivity().startActivityForResult(Intent(this.activity, OtherLanguagesActivity::class.java), RequestCodes.REQUEST_CODE_LANGUAGE)
        }

        requireView().findViewById<LinearLayout>(R.id.linear_share).setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invited_join))
            // invited_text takes the store URL as its format argument.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invited_text, "https://play.google.com/store/apps/details?id=" + context?.packageName))
            // The chooser makes the user pick a target app each time rather than sending to a
            // saved default.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via)))
        }

        requireView().findViewById<LinearLayout>(R.id.linear_about).setOnClickListener {
            startActivity(Intent(this.activity, AboutActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.image_accessibility).setOnClickListener {
            startActivity(Intent(this.activity, AccesibilityActivity::class.java))
        }

    }

}
