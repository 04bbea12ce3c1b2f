/*
 * Shows the About screen. onCreate inflates the view binding, records a screen view, sets up a
 * toolbar with a tinted back arrow, lets the description text scroll and loads the logo with
 * Glide. The toolbar's home button goes back through ViewUtils.navigateBack. createIntent builds
 * the Intent that starts this activity.
 */
package com.mi.great.features.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.AboutScreenBinding
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject

/**
 * Screen for About section
 */
class AboutScreen : AppCompatActivity() {

  /**
   * Assigned in onCreate before setupToolbar reads it; touching it earlier throws.
   */
  private lateinit var binding: AboutScreenBinding

  private val analyticsTracker: AnalyticsManager by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = AboutScreenBinding.inflate(layoutInflater)
    setContentView(binding.root)

    analyticsTracker.trackScreen(this, Screen.AboutScreen())

    setupToolbar()

    with(binding) {
      // Lets the description TextView scroll its own content.
      aboutUsDescription.movementMethod = ScrollingMovementMethod()
    }
    // Loading through applicationContext ties the request to the application's lifetime rather
    // than to this activity's.
    Glide.with(applicationContext)
      .load(R.drawable.ic_logo_icon)
      .apply(RequestOptions.fitCenterTransform())
      .into(binding.aboutUsLogo)
  }

  private fun setupToolbar() {
    with(binding.toolbar.root) {
      setNavigationIcon(R.drawable.ic_arrow_back)
      // SRC_ATOP paints the arrow's opaque pixels in the dusk colour.
      navigationIcon?.setColorFilter(
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
          ContextCompat.getColor(this@AboutScreen, R.color.dusk),
          BlendModeCompat.SRC_ATOP
        )
      )
      // supportActionBar is only non-null after this call, so the next line depends on it.
      setSupportActionBar(this)
      supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The home id is what the up arrow sends once setDisplayHomeAsUpEnabled is on.
      android.R.id.home -> {
        ViewUtils.navigateBack(this)
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  companion object {
    /**
     * Create an intent used to start this activity.
     * @param context a context for creating the intent
     * @return a newly created intent
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, AboutScreen::class.java)
    }
  }
}
