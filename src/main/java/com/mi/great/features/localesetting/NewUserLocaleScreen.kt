/*
 * Lets a new user pick countries and spoken languages before signup finishes, sends one signup
 * action to the injected LocaleSettingPresenter, and reacts to the LoginState values it emits.
 * onCreate inflates the layout, builds two flow-laid-out lists seeded from the device locales,
 * wires the proceed button and starts observing state. The lists must be set up before any submit
 * method runs, because those methods read the lateinit adapters. The integer extra
 * BUNDLE_CONTINUE_TYPE picks anonymous, email or one of two social signup paths, and the error
 * snackbar's retry replays the same choice. A successful signup shows a terms dialog, and the
 * Cancelled state then moves on to the questionnaires.
 */
package com.mi.great.features.localesetting

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenLocaleSettingsBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.ui.decoration.BottomSpacingDecoration
import com.mi.great.ui.decoration.RightSpacingDecoration
import com.mi.great.ui.flowlayout.FlowDirection
import com.mi.great.ui.flowlayout.FlowLayoutManager
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.TermsDialog
import com.mi.great.util.toList
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import timber.log.Timber

class NewUserLocaleScreen : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything else; the loading toggles and the snackbar all reach
     * their views through it.
     */
    private lateinit var binding: ScreenLocaleSettingsBinding

    /**
     * Both adapters are assigned in setupCountryList and setupLanguageList, and every submit
     * method reads their selected codes, so the proceed button and retry only work after
     * setupActions has run.
     */
    private lateinit var countriesAdapter: LocaleSettingAdapter
    private lateinit var languageAdapter: LocaleSettingAdapter

    private val navigator: FeatureNavigator by inject()

    private val viewModel: LocaleSettingPresenter by inject()
    private val localeListFactory: LocaleItemsProvider by inject()
    private val layoutDirectionHelper: RtlLayoutChecker by inject()
    private val appResources: Resources by inject()
    private val analytics: AnalyticsManager by inject()

    /**
     * Worked out once, when the activity is constructed, through the injected checker. RIGHT makes
     * both flow lists lay out their items starting from the right edge.
     */
    private val layoutDirection = if (layoutDirectionHelper.isRtl()) {
        FlowDirection.RIGHT
    } else {
        FlowDirection.LEFT
    }

    /**
     * Each device locale maps to its lowercased country code, so en-US and fr-CA give ["us",
     * "ca"]. Duplicates are not removed.
     */
    private val countryCodes: List<String>
        get() = deviceLocales.map { c -> c.country.toLowerCase(Locale.ROOT) }

    /**
     * Same mapping for languages: en-US and en-GB give ["en", "en"], since map keeps one entry per
     * locale.
     */
    private val languageCodes: List<String>
        get() = deviceLocales.map { c -> c.language.toLowerCase(Locale.getDefault()) }

    /**
     * From API 24 (N) the configuration can hold several user locales. Below that, only the single
     * default locale is used.
     */
    private val deviceLocales: List<Locale>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getResources().configuration.locales.toList()
        } else {
            listOf(Locale.getDefault())
        }

    /**
     * Waits 750 ms before opening the questionnaires and closing this screen, so it runs once per
     * call.
     */
    private fun finishAfterDelay() {
        Handler().postDelayed({
            navigator.openQuestionnaires(this)
            finish()
        }, 750)
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.localeProceedButton.isEnabled = true
    }

    /**
     * Continue type 0: sends only the selected language and country codes, with no credentials.
     */
    private fun submitLocales() {
        val languages = languageAdapter.getSelectedCodes()
        val countries = countriesAdapter.getSelectedCodes()

        viewModel.handleEvent(
            SignupAction.AnonymousSignupRequested(
                languages = languages,
                countries = countries
            )
        )
    }

    /**
     * Builds the country adapter from the items that selectCountries returns for the device
     * country codes, then adds equal bottom and right spacing around each item.
     */
    private fun setupCountryList() {
        val layoutManager = FlowLayoutManager()
        layoutManager.setFlowDirection(layoutDirection)

        countriesAdapter =
            LocaleSettingAdapter(localeListFactory.selectCountries(countryCodes))

        val rv = findViewById<RecyclerView>(R.id.locale_country_of_interest_rv)
        rv.itemAnimator = DefaultItemAnimator()
        rv.layoutManager = layoutManager
        rv.addItemDecoration(
            BottomSpacingDecoration(
                appResources.getDimensionPixelSize(R.dimen.locale_item_margin)
            )
        )
        rv.addItemDecoration(
            RightSpacingDecoration(
                appResources.getDimensionPixelSize(R.dimen.locale_item_margin)
            )
        )
        rv.adapter = countriesAdapter
    }

    /**
     * Continue type 1. First and last name may be absent and pass through as null. The !! on email
     * and password means the launching intent must carry both, or the click throws a
     * NullPointerException.
     */
    private fun submitEmailRegistration() {
        val firstName = intent.getStringExtra("REGISTRATION_FIRSTNAME")
        val lastName = intent.getStringExtra("REGISTRATION_LASTNAME")
        val email = intent.getStringExtra("REGISTRATION_EMAIL")!!
        val password = intent.getStringExtra("REGISTRATION_PASSWORD")!!

        val languages = languageAdapter.getSelectedCodes()
        val countries = countriesAdapter.getSelectedCodes()
        viewModel.handleEvent(
            SignupAction.EmailSignupRequested(
                languages = languages,
                countries = countries,
                firstName = firstName,
                lastName = lastName,
                email = email,
                password = password
            )
        )
    }

    /**
     * Continue type 2, the layout that createSocialIntent writes. Social id and token are required
     * through !!. The avatar Uri is sent as its string form, or null when it is absent.
     */
    private fun submitSocialRegistration() {
        val firstName = intent.getStringExtra("REGISTRATION_FIRSTNAME")
        val lastName = intent.getStringExtra("REGISTRATION_LASTNAME")
        val socialUserId = intent.getStringExtra("REGISTRATION_SOCIAL_ID")!!
        val token = intent.getStringExtra("REGISTRATION_SOCIAL_TOKEN")!!
        val avatar = intent.getParcelableExtra<Uri>("REGISTRATION_SOCIAL_AVATAR")

        val languages = languageAdapter.getSelectedCodes()
        val countries = countriesAdapter.getSelectedCodes()
        viewModel.handleEvent(
            SignupAction.FacebookSignupRequested(
                languages = languages,
                countries = countries,
                firstName = firstName,
                lastName = lastName,
                id = socialUserId,
                token = token,
                avatar = avatar?.toString()
            )
        )
    }

    /**
     * Continue type 3, the layout that createSocialRetryIntent writes. It reads the same extras as
     * type 2 and differs only in sending GoogleSignupRequested instead of FacebookSignupRequested.
     */
    private fun submitSocialRegistrationAlt() {
        val firstName = intent.getStringExtra("REGISTRATION_FIRSTNAME")
        val lastName = intent.getStringExtra("REGISTRATION_LASTNAME")
        val socialUserId = intent.getStringExtra("REGISTRATION_SOCIAL_ID")!!
        val token = intent.getStringExtra("REGISTRATION_SOCIAL_TOKEN")!!
        val avatar = intent.getParcelableExtra<Uri>("REGISTRATION_SOCIAL_AVATAR")

        val languages = languageAdapter.getSelectedCodes()
        val countries = countriesAdapter.getSelectedCodes()
        viewModel.handleEvent(
            SignupAction.GoogleSignupRequested(
                languages = languages,
                countries = countries,
                firstName = firstName,
                lastName = lastName,
                id = socialUserId,
                token = token,
                avatar = avatar?.toString()
            )
        )
    }

    /**
     * Mirrors setupCountryList for spoken languages, using the device language codes and the other
     * RecyclerView.
     */
    private fun setupLanguageList() {
        val layoutManager = FlowLayoutManager()
        layoutManager.setFlowDirection(layoutDirection)

        languageAdapter =
            LocaleSettingAdapter(localeListFactory.selectLanguages(languageCodes))

        val rv = findViewById<RecyclerView>(R.id.locale_spoken_languages_rv)
        rv.itemAnimator = DefaultItemAnimator()
        rv.layoutManager = layoutManager
        rv.addItemDecoration(
            BottomSpacingDecoration(
                appResources.getDimensionPixelSize(R.dimen.locale_item_margin)
            )
        )
        rv.addItemDecoration(
            RightSpacingDecoration(
                appResources.getDimensionPixelSize(R.dimen.locale_item_margin)
            )
        )
        rv.adapter = languageAdapter
    }

    private fun setupActions() {
        setupCountryList()
        setupLanguageList()

        // The continue type chosen by the caller decides which signup event is sent
        binding.localeProceedButton.setOnClickListener {
            // Read again on every click. A missing extra defaults to 0, the anonymous path. Any
            // value outside 0 to 3 matches no branch, so the click does nothing.
            val type = intent.getIntExtra("BUNDLE_CONTINUE_TYPE", 0)
            when (type) {
                0 -> {
                    submitLocales()
                }
                1 -> {
                    submitEmailRegistration()
                }
                2 -> {
                    submitSocialRegistration()
                }
                3 -> {
                    submitSocialRegistrationAlt()
                }
            }
        }
    }

    /**
     * Collection is tied to lifecycleScope, so state updates stop when the activity's lifecycle
     * ends. exhaustive makes the compiler demand a branch for every LoginState type.
     */
    private fun observeState() {
        viewModel.observe(lifecycleScope) {
            when (it) {
                is LoginState.Loading -> showLoading()
                is LoginState.LoginSuccessful -> {
                    hideLoading()
                    // Records the success event for the sign-in method that the state reports,
                    // before the terms dialog appears.
                    logStepAlt(it.type)
                    TermsDialog.show(this, analytics) {
                        // The dialog's callback sends Idle back to the presenter.
                        viewModel.handleEvent(SignupAction.Idle)
                    }
                }
                is LoginState.LoginFailed -> {
                    hideLoading()
                    logStep(it.type)
                    showError(it.error)
                }
                is LoginState.Cancelled -> {
                    // Reaching Cancelled is counted as terms acceptance. The screen then goes on
                    // to the questionnaires after the delay.
                    analytics.trackEvent(AnalyticsEvent.TermsAccepted)
                    finishAfterDelay()
                }
                is LoginState.UserAcceptanceFailed -> {
                    hideLoading()
                    analytics.trackEvent(AnalyticsEvent.TermsError)
                    // Shows the localized login error followed by the failure's own message. The
                    // terms dialog is then shown again, so the user can retry acceptance.
                    Toast.makeText(
                        this,
                        getString(R.string.error_login) + " " + it.error.message,
                        Toast.LENGTH_LONG
                    ).show()
                    TermsDialog.show(this, analytics) {
                        viewModel.handleEvent(SignupAction.Idle)
                    }
                }
            }.exhaustive

        }
    }

    /**
     * Logs the throwable at info level. The snackbar is indefinite, so it stays until it is
     * dismissed or its action is used.
     */
    private fun showError(e: Throwable) {
        Timber.i(e, "2131951868")

        val snack = Snackbar.make(
            binding.rootContainer,
            getResources().getString(R.string.error_login),
            Snackbar.LENGTH_INDEFINITE
        )

        snack.setAction(
            getResources().getString(R.string.retry),
            View.OnClickListener {
                // Retry repeats the proceed button's dispatch by reading the continue type again,
                // so a failed signup resends the same kind of action with the current selections.
                val type = intent.getIntExtra("BUNDLE_CONTINUE_TYPE", 0)
                when (type) {
                    0 -> {
                        submitLocales()
                    }
                    1 -> {
                        submitEmailRegistration()
                    }
                    2 -> {
                        submitSocialRegistration()
                    }
                    3 -> {
                        submitSocialRegistrationAlt()
                    }
                }

            }
        )

        snack.show()
    }

    /**
     * Disabling the proceed button while the request runs stops a second submission. hideLoading
     * enables it again on success or failure.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.localeProceedButton.isEnabled = false
    }

    /**
     * Maps each AuthType to its error analytics event. exhaustive makes a new AuthType a compile
     * error here.
     */
    private fun logStep(type: AuthType) {
        when (type) {
            AuthType.Anonymous -> analytics.trackEvent(AnalyticsEvent.AnonymousSignupError)
            AuthType.Email -> analytics.trackEvent(AnalyticsEvent.EmailSignupError)
            AuthType.Facebook -> analytics.trackEvent(AnalyticsEvent.FacebookSignupError)
            AuthType.Google -> analytics.trackEvent(AnalyticsEvent.GoogleSignupError)
        }.exhaustive
    }

    /**
     * Success counterpart of logStep, called from the LoginSuccessful branch.
     */
    private fun logStepAlt(type: AuthType) {
        when (type) {
            AuthType.Anonymous -> analytics.trackEvent(AnalyticsEvent.AnonymousSignupSuccess)
            AuthType.Email -> analytics.trackEvent(AnalyticsEvent.EmailSignupSuccess)
            AuthType.Facebook -> analytics.trackEvent(AnalyticsEvent.FacebookSignupSuccess)
            AuthType.Google -> analytics.trackEvent(AnalyticsEvent.GoogleSignupSuccess)
        }.exhaustive
    }

    /**
     * The binding must exist before setupActions uses binding.localeProceedButton. The observer is
     * attached last, after the lists and the click handler are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenLocaleSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        analytics.trackScreen(this, Screen.NewUserLocaleScreen())

        setupActions()
        observeState()
    }

    companion object {
        private val disposables = CompositeDisposable()

        /**
         * Builds the launch intent for continue type 2. Token and id are always written. The name
         * and avatar extras are written only when they are non-null, so submitSocialRegistration
         * then reads null for them.
         */
        fun createSocialIntent(
            context: Context,
            id: String,
            firstName: String?,
            lastName: String?,
            token: String,
            avatar: Uri?
        ): Intent {
            val intent =
                Intent(context, NewUserLocaleScreen::class.java).putExtra(
                    "BUNDLE_CONTINUE_TYPE",
                    2
                ).putExtra("REGISTRATION_SOCIAL_TOKEN", token)
                    .putExtra("REGISTRATION_SOCIAL_ID", id)
            // Skipping null values leaves the key absent, and getStringExtra on an absent key
            // returns null.
            if (firstName != null) {
                intent.putExtra("REGISTRATION_FIRSTNAME", firstName)
            }
            if (lastName != null) {
                intent.putExtra("REGISTRATION_LASTNAME", lastName)
            }
            if (avatar != null) {
                intent.putExtra("REGISTRATION_SOCIAL_AVATAR", avatar)
            }

            return intent
        }

        /**
         * Same as createSocialIntent except that it sets continue type 3, which routes the proceed
         * click to submitSocialRegistrationAlt.
         */
        fun createSocialRetryIntent(
            context: Context,
            id: String,
            firstName: String?,
            lastName: String?,
            token: String,
            avatar: Uri?
        ): Intent {
            val intent =
                Intent(context, NewUserLocaleScreen::class.java).putExtra(
                    "BUNDLE_CONTINUE_TYPE",
                    3
                ).putExtra("REGISTRATION_SOCIAL_TOKEN", token)
                    .putExtra("REGISTRATION_SOCIAL_ID", id)
            if (firstName != null) {
                intent.putExtra("REGISTRATION_FIRSTNAME", firstName)
            }
            if (lastName != null) {
                intent.putExtra("REGISTRATION_LASTNAME", lastName)
            }
            if (avatar != null) {
                intent.putExtra("REGISTRATION_SOCIAL_AVATAR", avatar)
            }

            return intent
        }
    }
}
