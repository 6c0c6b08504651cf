/*
 * Hands a destination to an external maps app as a walking-navigation intent, keeping only the
 * Context needed to start it.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

class NavigationUtils(private val mContext: Context) {
    // Opens walking navigation to the given coordinates
    fun launchNavigationWithMultipleOptions(latitude: Double, longitude: Double) {

        // For example, 43.3 and -2.0 give "43.3,-2.0".
        val location = "$latitude,$longitude"


        // mode=w asks for walking; daddr and q carry the same coordinates.
        val mapIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("google.navigation:daddr=$location&q=$location&mode=w")
        )


        // startActivity throws ActivityNotFoundException when no installed app handles this URI.
        mContext.startActivity(mapIntent)

    }


}
