@file:JvmName("a")

package androidx.navigation.w

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Sets up this [BottomNavigationView] for use with [navController].
 *
 * @param navController The NavController that will host the destinations
 * associated with the menu items.
 */
fun BottomNavigationView.setupWithNavController(navController: NavController) {
    // All of the menu wiring happens in this call, with the view passed first.
    NavigationUI.setupWithNavController(this, navController)
}
