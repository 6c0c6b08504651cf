/*
 * Defines the navigation menu entries as one shared list and maps a platform menu item back to its
 * entry. Each entry pairs two numbers with a string resource name, a drawable resource name and a
 * fragment instance.
 */
package eus.elhuyar

import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MenuItem
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed.FeedFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.TravelFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.UsurbilFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.OtherFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.qr.QrFragment

object MenuHelper {
    /**
     * Built once when the object is first used, so each fragment here is a single instance reused
     * on every selection. HomeActivity looks up the text and icon by name and may rewrite an
     * entry's name in place.
     */
    val menuItems = listOf(
        MenuItem(
            0,
            0,
            "what_see",
            "ic_what_see",
            FeedFragment.newInstance()
        ),
        MenuItem(
            1,
            1,
            "recorrido",
            "ic_travel",
            TravelFragment.newInstance()
        ),
        MenuItem(
            2,
            2,
            "other",
            "ic_other",
            OtherFragment()
        ),
        MenuItem(
            3,
            3,
            "usurbil",
            "ic_usurbil",
            UsurbilFragment.newInstance()
        ),
        MenuItem(
            4,
            4,
            "qr",
            "ic_qr",
            QrFragment.newInstance()
        )
    )

    /**
     * Matches the entry id against the platform item's itemId; first throws NoSuchElementException
     * if no entry has that id, so callers must pass items created from this list.
     */
    fun getMenuItemByItem(item: android.view.MenuItem) = menuItems.first { it.id == item.itemId }
}
