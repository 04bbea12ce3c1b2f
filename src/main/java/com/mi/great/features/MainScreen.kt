/*
 * Hosts the app's bottom-navigation shell. onCreate sets up the toolbar, binds the
 * NavHostFragment's controller to the bottom bar, then subscribes to ProfileViewModel and asks it
 * to refresh. When a profile state arrives, the item-selected listener is installed with that
 * user, so the profile tab sends anonymous users to signup and all others to the profile
 * destination. Which menu is shown depends on UserStorage's community flag, and activity results
 * are forwarded by hand to fragments and their direct children.
 */
package com.mi.great.features

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.data.UserStorage
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class MainScreen : AppCompatActivity() {

    // Bottom navigation initialization
    private lateinit var navController: NavController
    /**
     * Resolved on first access, which happens inside setupNavController after setContentView has
     * inflated the layout.
     */
    private val bottomNav: BottomNavigationView by lazy { findViewById<BottomNavigationView>(R.id.nav_view) }

    // Koin DI initialization
    private val analytics: AnalyticsManager by lazy { getKoin().get<AnalyticsManager>() }
    private val viewModel: ProfileViewModel by lazy { getKoin().get<ProfileViewModel>() }
    private val navigator: FeatureNavigator by lazy { getKoin().get<FeatureNavigator>() }
    private val userStorage: UserStorage by lazy { getKoin().get<UserStorage>() }

    //region User

    private fun navigateForUser(user: User) {
        // Anonymous users are sent to signup instead of the profile destination.
        if (user is User.AnonymousUser) {
            navigator.openSignup(this)
        } else {
            navController.navigate(R.id.navigation_profile)
        }
    }

    //endregion

    //region Navigation

    private fun updateMenu() {
        // Clearing first matters because inflateMenu appends to the existing menu, so calling this
        // again would otherwise duplicate items.
        bottomNav.menu.clear()
        when (userStorage.isCommunityEnabled()) {
            true -> {
                bottomNav.inflateMenu(R.menu.bottom_nav_menu_with_community_and_chat)
            }
            else -> {
                bottomNav.inflateMenu(R.menu.bottom_nav_menu_with_chat)
            }
        }
    }

    /**
     * navController is assigned only when the layout contains a NavHostFragment under
     * nav_host_fragment, and later navigate calls depend on that assignment.
     */
    private fun setupNavController() {
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?)?.let { navHostFragment ->
            navController = navHostFragment.navController
            bottomNav.setupWithNavController(navController)
            updateMenu()
            // The empty listener makes reselecting the current tab do nothing.
            bottomNav.setOnNavigationItemReselectedListener { }
        }
    }

    private fun setNavigationListener(user: User) {
        // This replaces the selection listener that setupWithNavController installed, so every tab
        // now navigates by id here. Each new profile state replaces the listener again with the
        // newer user, and returning true marks the tapped item as selected.
        bottomNav.setOnNavigationItemSelectedListener { item ->
            when(item.itemId) {
                R.id.navigation_profile -> {
                    navigateForUser(user)
                }
                else -> {
                    navController.navigate(item.itemId)
                }
            }
            true
        }
    }

    //endregion

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        analytics.trackScreen(this, Screen.MainScreen())
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                // Loading and error states are only logged, so until a profile loads, the bar
                // keeps the listener set by setupWithNavController.
                ProfileState.Loading -> Timber.i("in progress")
                is ProfileState.Error -> Timber.i("error")
                is ProfileState.UserLoaded -> setNavigationListener(state.profile)
                is ProfileState.AnonymousUserLoaded -> setNavigationListener(state.profile)
            }.exhaustive
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding reaches only one level of child fragments, not fragments nested deeper than
        // that.
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
            // manually dispatch result to child fragments
            fragment.childFragmentManager.fragments.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_main_empty_bottom)

        setupToolbar()
        // This is null when the intent has no extras, and false when the key is missing, so the
        // profile tab opens only when the launcher explicitly passed true.
        val openProfile = intent.extras?.getBoolean(OPEN_PROFILE_SCREEN)
        setupNavController()
        // Observation starts here, before the refresh request made at the end of onCreate.
        observeState()

        // Open the profile tab when the launching intent asks for it
        openProfile?.let { openProfile ->
            if (openProfile) navController.navigate(R.id.navigation_profile)
        }

        // Gather profile info
        viewModel.onEvent(ProfileEvent.Refresh)
    }

    /**
     * Builds the intents that start this screen. The profile variant stores its flag under the
     * private key that onCreate reads.
     */
    companion object Launcher {
        private const val OPEN_PROFILE_SCREEN = "OPEN_PROFILE_SCREEN"
        fun createIntent(context: Context) = Intent(context, MainScreen::class.java)
        fun createIntentWithProfile(context: Context, openProfile: Boolean) = Intent(context, MainScreen::class.java).apply {
            putExtra(OPEN_PROFILE_SCREEN, openProfile)
        }
    }
}
