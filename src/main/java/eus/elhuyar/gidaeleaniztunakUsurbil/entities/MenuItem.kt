/*
 * Describes a menu entry with a required id, an ordering number, a name, an icon string and an
 * optional fragment.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.entities

import androidx.fragment.app.Fragment

data class MenuItem(
    var id: Int,
    var order: Int = 0,
    var name: String? = "",
    var menuIcon: String? = "",
    var fragment: Fragment? = null
)
