package eus.elhuyar

import eus.elhuyar.gidaeleaniztunakUsurbil.entities.MenuItem
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.feed.FeedFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.TravelFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.other.OtherFragment

object MenuHelper {
    /**
     * Ids must be unique because getMenuItemByItem matches on id. Each fragment is created once
     * and reused for every selection.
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
        )
    )

    /**
     * Throws NoSuchElementException when no entry has the item's id.
     */
    fun getMenuItemByItem(item: android.view.MenuItem) = menuItems.first { it.id == item.itemId }
}
