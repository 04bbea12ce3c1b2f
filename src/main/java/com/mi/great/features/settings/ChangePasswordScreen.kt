/*
 * Lets the user set a new password using a token carried in the intent that starts it. Text from
 * the two password fields is merged into one stream, and every change is sent to the view model as
 * a form-filled event. The view model answers with states that enable the button, show progress or
 * report the result. The button sends the new password together with the token as a change
 * request. On success the screen opens onboarding and finishes. createIntent builds the intent
 * with the required token extra, and onCreate depends on that extra being present.
 */
package com.mi.great.features.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding2.widget.textChanges
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ChangePasswordBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.util.ViewUtils
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ChangePasswordScreen : AppCompatActivity() {
	private lateinit var binding: ChangePasswordBinding

	private val navigator: FeatureNavigator by inject()
	private val viewModel: ChangePasswordViewModel by viewModel()
	private val analytics: AnalyticsManager by inject()

	/**
	 * Holds the form subscription so that onDestroy can release it.
	 */
	private val disposables = CompositeDisposable()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		binding = ChangePasswordBinding.inflate(layoutInflater)
		setContentView(binding.root)

		setupToolbar()

		analytics.trackScreen(this, Screen.ChangePasswordScreen())

		setupPasswordForm()
		observeState()
	}

	override fun onDestroy() {
		super.onDestroy()

		disposables.clear()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				ViewUtils.navigateUp(this)
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	private fun observeState() {
		viewModel.observe(lifecycleScope) {state ->
			ViewUtils.exhaustive(when (state) {
				// The button stays disabled until the view model reports that the form is valid.
				ChangePasswordState.Idle -> {
					binding.changePassword.isEnabled = false
				}
				ChangePasswordState.Validated -> {
					binding.changePassword.isEnabled = true
				}
				// The progress bar stays visible until an error or success state hides it.
				ChangePasswordState.Loading -> {
					binding.progressBar.visibility = View.VISIBLE
				}
				is ChangePasswordState.ChangeError -> {
					Timber.e(state.error, "error trying to change password")

					binding.progressBar.visibility = View.GONE
					Toast.makeText(
							this,
							getString(R.string.settings_pass_change_request_failed),
							Toast.LENGTH_LONG
					).show()
				}
				ChangePasswordState.Success -> {
					binding.progressBar.visibility = View.GONE
					Toast.makeText(
							this,
							getString(R.string.settings_pass_change_successful),
							Toast.LENGTH_LONG
					).show()

					// Onboarding is opened before finish, so this screen leaves the back stack
					// once the password is changed.
					navigator.openOnboarding(this)
					// and then finish
					finish()
				}
			})
		}
	}


	@SuppressLint("RxSubscribeOnError")
	private fun setupPasswordForm() {
		// Throws if the activity was started without the token. createIntent always adds it.
		val changePasswordToken = intent.getStringExtra(CHANGE_TOKEN)!!

		// skipInitialValue drops the emission of the current text, and combineLatest waits for one
		// value from each field. Nothing is sent until the user has edited both fields.
		val newPasswordChanges = binding.newPassword.textChanges()
				.skipInitialValue()

		val newRepeatedPasswordChanges = binding.repeatPassword.textChanges()
				.skipInitialValue()

		// After that, each edit to either field sends the latest pair. For example, typing "ab"
		// into the repeat field while the new password is "abc" sends ("abc", "ab").
		Observable.combineLatest(
				newPasswordChanges,
				newRepeatedPasswordChanges,
				PasswordPairMapper
		)
				.subscribe { passwords ->
					viewModel.handleEvent(ChangePasswordEvent.ChangePasswordFormFilled(
							changePasswordToken,
							passwords.first,
							passwords.second
					))
				}
				.addTo(disposables)

		// Only the new-password text is sent. The repeat field affects the request only through
		// the validation states.
		binding.changePassword.setOnClickListener {
			val newPassword = binding.newPassword.text.toString()
			viewModel.handleEvent(ChangePasswordEvent.PasswordChangeRequested(
					changePasswordToken,
					newPassword
			))
		}
	}

	private fun setupToolbar() {
		val toolbar = binding.includeCustomToolbar.root
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
		// Tints the back arrow with the dusk color, blended over the icon's own pixels.
		toolbar.navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
				ContextCompat.getColor(this, R.color.dusk),
				BlendModeCompat.SRC_ATOP
		)
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
	}

	/**
	 * Copies both field texts into Strings, with the new password first and the repeated password
	 * second.
	 */
	private object PasswordPairMapper :
			BiFunction<CharSequence, CharSequence, Pair<String, String>> {
		// new password to repeated password
		override fun apply(newPassword: CharSequence,
		                   repeatPassword: CharSequence): Pair<String, String> {
			return newPassword.toString() to repeatPassword.toString()
		}
	}

	companion object {
		/**
		 * Intent extra key under which createIntent stores the token and setupPasswordForm reads
		 * it.
		 */
		private const val CHANGE_TOKEN = "CHANGE_TOKEN"

		fun createIntent(context: Context, token: String): Intent {
			return Intent(context, ChangePasswordScreen::class.java).apply {
				putExtra(CHANGE_TOKEN, token)
			}
		}
	}
}
