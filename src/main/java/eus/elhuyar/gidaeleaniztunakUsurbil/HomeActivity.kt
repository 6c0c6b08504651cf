/*
 * Hosts the main screen: it builds the navigation menu from MenuHelper's list, puts the matching
 * fragment into frame_home when an item is selected, and starts on the item with id 0. currentMenu
 * holds the name of the entry on screen, so selecting it again does nothing. Activity results
 * repeat the location permission check, relaunch this activity after a language change, or switch
 * to a client entry. Permission results store a lasting location denial in AppPreferences.
 * openTravel switches to the entry holding a TravelFragment, and destroying the activity clears
 * the app's notifications.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import butterknife.ButterKnife
import eus.elhuyar.MenuHelper
import eus.elhuyar.gidaeleaniztunakUsurbil.ui.map.TravelFragment
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.AppPreferences
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.RequestCodes
import eus.elhuyar.gidaeleaniztunakUsurbil.utils.Utils
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity() {
    var appPreferences = AppPreferences()
    // Starts empty so the first instanceFragment call commits for any entry with a non-empty name.
    private var currentMenu: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        ButterKnife.bind(this)

        Utils.persistentLocationPermission(this)

        // The menu must be filled before findItem is used below, or no item would be found for id
        // 0.
        getMenu()
        navigation.setOnNavigationItemSelectedListener { item ->
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            instanceFragment(fragmentTransaction, navigation.menu.findItem(item.itemId))
            // Returning true lets the navigation view mark the item as selected.
            true
        }

        //Initialize first fragment
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Runs on every onCreate, including recreation, and shows the entry with id 0.
        instanceFragment(fragmentTransaction, navigation.menu.findItem(0))
    }

    // Each menu item uses the entry's id as its item id so getMenuItemByItem can map back. Every
    // name must exist as a string resource and every menuIcon as a drawable.
    private fun getMenu() {
        val menu = navigation.menu
        MenuHelper.menuItems.forEach { menuItem ->
            if (!BuildConfig.TOUR) {
                // Without the TOUR flag this entry is renamed to map, which changes its title, its
                // fragment tag and the currentMenu value. The shared entry is changed in place, so
                // the rename lasts for the whole process.
                if (menuItem.name?.toUpperCase() == "RECORRIDO") {
                    menuItem.name = "map"
                }
            }
            val menuItemView = menu.add(
                Menu.NONE,
                menuItem.id,
                menuItem.order,
                getString(resources.getIdentifier(menuItem.name, "string", packageName)) ?: menuItem.name
            )
            menuItemView.icon = getDrawable(resources.getIdentifier(menuItem.menuIcon, "drawable", packageName))
        }
    }

    // Does nothing if the entry has no fragment or is already shown, so the same instance is not
    // added twice. In those cases the passed transaction is never committed.
    private fun instanceFragment(fragmentTransaction: FragmentTransaction, item: MenuItem) {
        MenuHelper.getMenuItemByItem(item).also {
            it.fragment?.let { fragment ->
                if (currentMenu != it.name) {
                    currentMenu = it.name
                    fragmentTransaction.replace(R.id.frame_home, fragment, it.name).commit()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == RequestCodes.REQUEST_PERMISSION_SETTING) {
                Utils.persistentLocationPermission(this)
            }

            // With FLAG_ACTIVITY_CLEAR_TOP the current instance is closed and a new one is
            // created, which rebuilds the menu titles.
            if (requestCode == RequestCodes.REQUEST_CODE_LANGUAGE && resultCode == Activity.RESULT_OK) {
                val intent = Intent(this, HomeActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }

            if (requestCode == RequestCodes.PANIC_BUTTON_CODE && resultCode == Activity.RESULT_OK) {
                val menuItems = MenuHelper.menuItems
                // The entry is found by comparing its name with the text of R.string.client.
                val clientItem = menuItems.firstOrNull { item ->
                    item.name == resources.getString(R.string.client)
                }
                if (clientItem != null) {
                    val ft = supportFragmentManager.beginTransaction()
                    val clientMenuItem = MenuHelper.menuItems.first { item ->
                        item.name == resources.getString(R.string.client)
                    }

                    // Menu item ids equal entry ids, so the entry's id finds its platform item.
                    val menuItem = navigation.menu.findItem(clientMenuItem.id)
                    instanceFragment(ft, menuItem)

                    // If this fires the selection listener, currentMenu already matches, so no
                    // second transaction commits.
                    navigation.selectedItemId = menuItem.itemId
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // A denial is stored as a lasting location refusal when no rationale would be shown,
            // or for any denial below API 23. The check then runs again.
            RequestCodes.REQUEST_PERMISSION_SETTING -> {
                //i : contador. permissionsItem : elemento sobre el que itera
                permissions.forEachIndexed { i, permissionsItem ->
                    // si es -1 es que ha rechazado el permiso. Si no ahorra datos antes de llamar a persistentLocationPermission en
                    // el caso de que haya rechazado el permiso no pregunta por defecto
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shouldShowRequestPermissionRationale(
                            permissionsItem
                        ))
                    ) {
                        appPreferences.neverAgain_Location = true
                    }
                }

                Utils.persistentLocationPermission(this)
            }
        }
    }

    // Shows the first entry whose fragment is a TravelFragment and marks it as selected. Does
    // nothing if no entry holds one.
    fun openTravel() {
        val menuItems = MenuHelper.menuItems
        val travelItem = menuItems.firstOrNull{ item ->
            item.fragment is TravelFragment
        }
        if (travelItem != null) {
            val ft = supportFragmentManager.beginTransaction()
            val travelMenuItem = MenuHelper.menuItems.first{ item ->
                item.fragment is TravelFragment
            }
            val menuItem = navigation.menu.findItem(travelMenuItem.id)
            instanceFragment(ft, menuItem)

            navigation.selectedItemId = menuItem.itemId
        }
    }

    override fun onDestroy() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Runs on every destroy, including configuration changes, and clears all notifications the
        // app has posted.
        notificationManager.cancelAll()
        super.onDestroy()
    }

    companion object

}
