/*
 * Runs the onboarding screen: a three-step pager, a guest button that either advances the pager
 * or, on the final step, asks the presenter for an anonymous signup, and an observer that reacts
 * to the presenter's login states. In right-to-left layouts the steps are stored in reverse, so
 * both page-end detection and button movement depend on isRtl. Loading states toggle the progress
 * bar. A successful login opens the terms dialog, and Cancelled moves on to the main feature.
 */
package com.mi.great.features.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.OnboardingBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.localesetting.LocaleSettingPresenter
import com.mi.great.features.localesetting.LoginState
import com.mi.great.features.localesetting.SignupAction
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.TermsDialog
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import java.util.Locale
import kotlin.system.exitProcess
import timber.log.Timber

class OnboardingScreen : AppCompatActivity() {

    private val navigator: FeatureNavigator by inject()
    private val layoutDirectionHelper: RtlLayoutChecker by inject()
    private val analyticsTracker: AnalyticsManager by inject()
    private val localeSettingViewModel: LocaleSettingPresenter by inject()

    private lateinit var binding: OnboardingBinding
    private lateinit var onboardingViewPager: ViewPager

    private fun setupPager() {
        val steps = listOf(
            R.drawable.step_1 to resources.getString(R.string.onboarding_1),
            R.drawable.step_2 to resources.getString(R.string.onboarding_2),
            R.drawable.step_3 to resources.getString(R.string.onboarding_3)
        )
        // In RTL the order is reversed, so step_1 sits at the highest index. With three steps it
        // is at index 2, which is why the pager later jumps to steps.size - 1.
        val pages = if (layoutDirectionHelper.isRtl()) steps.reversed() else steps

        onboardingViewPager = binding.onboardViewPager.apply {
            adapter = OnboardingPagerAdapter(layoutInflater, pages)

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // OnboardingEnd is sent each time the final step is selected. With three steps
                    // that is index 2 in LTR and index 0 in RTL.
                    if (position.isFinalPage(steps.size)) {
                        analyticsTracker.trackEvent(AnalyticsEvent.OnboardingEnd)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // Starts RTL users on step_1, which is index 2 for three steps, so they read leftward
            // from there.
            if (layoutDirectionHelper.isRtl()) setCurrentItem(steps.size - 1)

        }
    }

    private fun startAnonymousSession() {
        Timber.v("continue as anonymous user")
        val locale = Locale.getDefault()
        // If the language string contains no underscore, substringBefore returns it whole.
        val language = locale.language.substringBefore("_")

        // The outcome of this request arrives later as a LoginState in observeLocaleState.
        localeSettingViewModel.handleEvent(
            SignupAction.AnonymousSignupRequested(
                listOf(language),
                listOf("it")
            )
        )
    }

    // In RTL the pages run backwards, so the last step sits at index 0
    private fun Int.isFinalPage(pageCount: Int) =
        (this == 0 && layoutDirectionHelper.isRtl()) || (pageCount - 1 == this && !layoutDirectionHelper.isRtl())


    override fun onBackPressed() {
        // Back ends the whole process with status 0 instead of returning to an earlier screen.
        exitProcess(0)
    }

    private fun setupGuestButton() {
        binding.onboardAsGuestButton.setOnClickListener {
            val current = onboardingViewPager.currentItem
            // With no adapter the count falls back to 0. In RTL the button steps the index down,
            // for example from 2 to 1, because the pages run backwards.
            if (current.isFinalPage(onboardingViewPager.adapter?.count ?: 0)) startAnonymousSession()
            else onboardingViewPager.setCurrentItem(if (layoutDirectionHelper.isRtl()) current - 1 else current + 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before observeLocaleState, setupPager and setupGuestButton run,
        // because all three read it.
        binding = OnboardingBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        analyticsTracker.trackScreen(this, Screen.OnboardingScreen())
        analyticsTracker.trackEvent(AnalyticsEvent.OnboardingStart)

        // react to the presenter's sign-in states
        observeLocaleState()

        setupPager()
        setupGuestButton()
    }

    private fun observeLocaleState() {
        // The collection is tied to this activity's lifecycleScope.
        localeSettingViewModel.observe(lifecycleScope) {
            when (it) {
                is LoginState.LoginFailed -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Timber.i("anonymous login failed")
                }
                LoginState.Loading -> ViewUtils.setVisible(binding.progressBar, true)
                is LoginState.LoginSuccessful -> TermsDialog.show(
                    this,
                    analyticsTracker
                ) {
                    // The lambda passed to TermsDialog.show sends Idle back to the presenter.
                    localeSettingViewModel.handleEvent(SignupAction.Idle)
                }
                is LoginState.UserAcceptanceFailed -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    Timber.i("user tcpp failed")
                }
                LoginState.Cancelled -> {
                    navigator.openMain(this)
                    // finishAffinity also closes the activities below this one in the task, so
                    // back cannot return to onboarding from main.
                    finishAffinity()
                }
            }
        }
    }

    companion object {
        /**
         * Callers use this to build the explicit Intent that starts this screen.
         */
        fun createIntent(context: Context) = Intent(context, OnboardingScreen::class.java)
    }
}
