/*
 * Hosts the consultancy flow in one activity, swapping step fragments into a single container in
 * response to effects from an injected presenter. onCreate inflates the layout, starts observing
 * effects, sets up the toolbar and sends an Exit event. Later effects (draft loaded, consultancy
 * created, steps loaded) send further events back to the presenter, so control loops between the
 * presenter and observeState. The current fragment, the date-selection flag and the consultancy
 * uuid are shared state that the up button reads.
 */
package com.mi.great.features.consultancy.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.binding.ScreenConsultancyNavigationBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.consultancy.domain.ConsultancyNavigationStep
import com.mi.great.util.ViewUtils
import com.mi.great.util.exhaustive
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * The consultancy feature hosts own navigation. That means that
 * fragments which are related to consultancy feature
 * should launched using this screen with help of
 * default activity fragment manager
 */
class ConsultancyNavigationScreen : AppCompatActivity(), ConsultancyNavigator {

    private val navigator: FeatureNavigator by inject()
    private val navigationViewModel: ConsultancyPresenter by inject()

    private lateinit var binding: ScreenConsultancyNavigationBinding
    /**
     * Set by showFragment so the up button can name the step that is on screen; stays null until
     * the first fragment is attached.
     */
    private var currentFragment: Fragment? = null

    /**
     * Read from the intent only when StepsLoaded arrives, not in onCreate.
     */
    private var isDateSelection: Boolean = false
    /**
     * Assigned by the DraftConsultancyLoaded and ConsultancyCreated effects or by initFromIntent;
     * reading it before any of these runs throws.
     */
    private lateinit var consultancyUuid: String

    companion object {
        private const val BUNDLE_DATE_SELECTION = "BUNDLE_DATE_SELECTION"
        private const val BUNDLE_CONSULTANCY_UUID = "BUNDLE_CONSULTANCY_UUID"

        /**
         * The true flag makes initFromIntent jump straight to the date selection step for this
         * uuid once steps are loaded.
         */
        fun newIntentWithUuid(context: Context, consultancyUuid: String): Intent {
            return Intent(context, ConsultancyNavigationScreen::class.java).apply {
                putExtra(BUNDLE_DATE_SELECTION, true)
                putExtra(BUNDLE_CONSULTANCY_UUID, consultancyUuid)
            }
        }

        /**
         * With no extras the flag reads as false, so initFromIntent sends ResetSteps instead.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, ConsultancyNavigationScreen::class.java)
        }
    }

    private fun configureToolbar() {
        binding.toolbar.toolbar.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            navigationIcon?.isAutoMirrored = true
            // SRC_ATOP paints the dusk colour only over the icon's opaque pixels, keeping its
            // shape.
            navigationIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this@ConsultancyNavigationScreen, R.color.dusk), BlendModeCompat.SRC_ATOP))
            binding.toolbar.toolbar.setBackgroundColor(ContextCompat.getColor(this@ConsultancyNavigationScreen, R.color.white))
        }

        // Enabling home-as-up makes a tap on the navigation icon arrive in onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(resources.getString(R.string.consultancy_title))
    }

    private fun observeState() {
        // Collection is bound to lifecycleScope, so effects stop being handled once the activity
        // is destroyed.
        navigationViewModel.observe(lifecycleScope) { effect ->
            when (effect) {
                is ConsultancyEffect.Loading -> ViewUtils.setVisible(binding.progressBar, true)
                is ConsultancyEffect.Error -> showError(effect.error)
                is ConsultancyEffect.NavigateNextStep -> showFragment(createFragment(effect.step), effect.consultancyUuid)
                is ConsultancyEffect.NavigatePrevStep -> showFragment(createFragment(effect.step), effect.consultancyUuid)
                is ConsultancyEffect.DraftConsultancyLoaded -> {
                    consultancyUuid = effect.consultancy.uuid
                    // Shows a retry dialog. Its action asks again for navigation steps for the
                    // loaded draft, and the other callback deletes the draft; DraftDeleted then
                    // resets the steps.
                    hideProgressThen(
                        action = { navigationViewModel.handleEvent(ConsultancyNavigationEvent.GetNavigationSteps(effect.consultancy)) },
                        consultancyUuid = effect.consultancy.uuid
                    )
                }
                is ConsultancyEffect.NavigatePaymentStep -> navigator.openPayment(this@ConsultancyNavigationScreen, effect.consultancyUuid)
                is ConsultancyEffect.ConsultancyCreated -> {
                    consultancyUuid = effect.consultancy.uuid
                    // A newly created consultancy skips the retry dialog and asks for its steps
                    // directly.
                    navigationViewModel.handleEvent(ConsultancyNavigationEvent.GetNavigationSteps(effect.consultancy))
                }
                is ConsultancyEffect.StepsLoaded -> initFromIntent()
                is ConsultancyEffect.NavigateBack -> {
                    // Finishing after opening main takes this screen off the back stack.
                    navigator.openMain(this)
                    finish()
                }
                is ConsultancyEffect.DraftDeleted -> navigationViewModel.handleEvent(ConsultancyNavigationEvent.ResetSteps)
            }.exhaustive
        }
    }

    /**
     * Any error ends the whole flow: progress is hidden, a toast is shown and the activity
     * finishes.
     */
    private fun showError(error: Throwable) {
        ViewUtils.setVisible(binding.progressBar, false)
        Timber.d("error loading consultancies $error")
        Toast.makeText(this, "Error in consultancy section", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun showFragment(fragment: Fragment, uuid: String) {
        // Recorded before attaching so the up button always refers to the fragment just requested.
        this.currentFragment = fragment
        attachFragment(fragment = fragment, containerId = binding.consultancyContainer.id, consultancyUuid = uuid)
    }

    private fun initFromIntent() {
        isDateSelection = intent?.getBooleanExtra(BUNDLE_DATE_SELECTION, false) ?: false
        if (isDateSelection) {
            // A missing extra yields an empty uuid rather than null.
            consultancyUuid = intent?.getStringExtra(BUNDLE_CONSULTANCY_UUID) ?: ""
            showFragment(createFragment(ConsultancyNavigationStep.DateSelection), consultancyUuid)
        } else {
            navigationViewModel.handleEvent(ConsultancyNavigationEvent.ResetSteps)
        }
    }

    /**
     * A new instance is created on every call, so going back to a step rebuilds it with no state
     * from its earlier visit.
     */
    private fun createFragment(step: ConsultancyNavigationStep): Fragment {
        return when (step) {
            is ConsultancyNavigationStep.PhoneSelection -> ConsultancyPhoneSelectionScreen()
            is ConsultancyNavigationStep.ProductSelection -> ConsultancyProductSelectionScreen()
            is ConsultancyNavigationStep.TopicSelection -> ConsultancyTopicSelectionScreen()
            is ConsultancyNavigationStep.AdditionalInfo -> ConsultancyAdditionalInfoScreen()
            is ConsultancyNavigationStep.DateSelection -> ConsultancyDateSelectionScreen()
        }.exhaustive
    }

    private fun attachFragment(fragment: Fragment, containerId: Int, consultancyUuid: String) {
        ViewUtils.setVisible(binding.progressBar, false)
        val arguments = Bundle()
        arguments.putString("consultancyUuid", consultancyUuid)
        fragment.arguments = arguments
        // replace removes whatever fragment is in the container. Without addToBackStack the system
        // back button does not step back through the fragments; only the up button does, via the
        // presenter.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    private fun hideProgressThen(action: () -> Unit, consultancyUuid: String) {
        ViewUtils.setVisible(binding.progressBar, false)
        ViewUtils.showRetryDialog(this, action) {
            navigationViewModel.handleEvent(ConsultancyNavigationEvent.DeleteConsultancy(consultancyUuid))
        }
    }

    /**
     * currentFragment is not used; the presenter works out the next step from the consultancy
     * alone.
     */
    override fun navigate(currentFragment: Fragment, consultancy: Consultancy) {
        navigationViewModel.handleEvent(ConsultancyNavigationEvent.GetNavigationSteps(consultancy))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenConsultancyNavigationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeState()
        configureToolbar()
        // Sent on every creation, including recreation after a configuration change.
        navigationViewModel.handleEvent(ConsultancyNavigationEvent.Exit)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored; only the home item is handled here.
        super.onOptionsItemSelected(item)

        if (item.itemId == android.R.id.home) {
            // In the date-selection flow there are no earlier steps, so up simply closes the
            // screen.
            if (isDateSelection) {
                finish()
            } else {
                // Fragment.toString starts with the class name followed by "{", so this passes
                // just the name, e.g. "ConsultancyTopicSelectionScreen", as the current step.
                currentFragment?.let { fragment ->
                    navigationViewModel.handleEvent(ConsultancyNavigationEvent.NavigatePreviousStep(fragment.toString().substringBefore("{"), consultancyUuid))
                }
            }
            return true
        }

        // Returning false lets other handlers process items other than home.
        return false
    }
}
