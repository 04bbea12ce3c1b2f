/*
 * Renders ProfileViewModel states and sends the user's edits back as events. Creating the view
 * starts observation, sets up the toolbar and sends LoadProfile, which onResume sends again. A
 * UserInfoLoaded state fills the name and phone fields, wires the image picker and inline editors,
 * attaches the bookmark tabs and then asks for payment methods, whose empty or loaded states
 * toggle the payment section. An anonymous user instead gets hidden tabs and controls that open
 * the paywall, and an unauthenticated state leaves for the about screen. Name, phone and image
 * edits return as UpdateUsername, UpdateUserPhone and UpdateImage events.
 */
package com.mi.great.features.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenProfileBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.profile.ProfileEvent.Dispose
import com.mi.great.features.profile.ProfileEvent.LoadPaymentMethods
import com.mi.great.features.profile.ProfileEvent.LoadProfile
import com.mi.great.features.profile.ProfileEvent.UpdateImage
import com.mi.great.features.profile.ProfileEvent.UpdateUserPhone
import com.mi.great.features.profile.ProfileEvent.UpdateUsername
import com.mi.great.features.profile.ProfileState.AnonymousUserLoaded
import com.mi.great.features.profile.ProfileState.Error
import com.mi.great.features.profile.ProfileState.Loading
import com.mi.great.features.profile.ProfileState.PaymentMethodsEmpty
import com.mi.great.features.profile.ProfileState.PaymentMethodsLoaded
import com.mi.great.features.profile.ProfileState.Unauthenticated
import com.mi.great.features.profile.ProfileState.UserInfoLoaded
import com.mi.great.util.ViewUtils

import io.reactivex.disposables.CompositeDisposable

import org.koin.android.ext.android.inject

import timber.log.Timber

class ProfileScreen : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: ScreenProfileBinding? = null
    private val binding get() = _binding!!
    private val viewModel: ProfileViewModel by inject()
    private val navigator: FeatureNavigator by inject()
    private val analytics: AnalyticsManager by inject()

    private val disposables = CompositeDisposable()

    /**
     * The listener ignores both arguments, so gaining and losing focus alike show the save button
     * and hide the modify button.
     */
    private fun setupUsernameFocus() {
        binding.profileUsername.setOnFocusChangeListener { _, _ ->
            ViewUtils.setVisible(binding.profileSaveName, true)
            ViewUtils.setVisible(binding.profileModifyName, false)
        }
    }

    private fun setupToolbar() {
        ViewUtils.setVisible(binding.toolbar.toolbarHeaderImage, false)
        ViewUtils.setVisible(binding.toolbar.toolbarButtonRight, true)
        binding.toolbar.toolbarWithAction.title = getString(R.string.title_activity_profile)
        binding.toolbar.toolbarButtonRight.setImageResource(R.drawable.ic_settings)
        binding.toolbar.toolbarWithAction.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        binding.toolbar.toolbarButtonRight.setOnClickListener {
            navigator.openSettings(requireActivity())
        }
    }

    /**
     * The section is shown only when showAdd is true (no payment methods); the three click
     * listeners are attached in both cases and all open the payment methods screen.
     */
    private fun setupPaymentSection(showAdd: Boolean) {
        ViewUtils.setVisible(binding.progressBar, false)
        ViewUtils.setVisible(binding.paymentMethodSection, showAdd)
        binding.paymentMethodSection.setOnClickListener {
            navigator.openPaymentMethods(requireActivity())
        }
        binding.paymentAction.setOnClickListener {
            navigator.openPaymentMethods(requireActivity())
        }
        binding.updatePaymentArrow.setOnClickListener {
            navigator.openPaymentMethods(requireActivity())
        }
    }

    /**
     * Runs on every UserInfoLoaded, so each profile reload installs a fresh adapter on the child
     * fragment manager and rebinds the tab strip to it.
     */
    private fun setupTabs() {
        ViewUtils.setVisible(binding.profileContentTabs, true)
        binding.profileViewpager.adapter = ProfilePagerAdapter(resources, childFragmentManager)
        binding.profileSlidingTabs.setupWithViewPager(binding.profileViewpager)
    }

    /**
     * Whatever the throwable, the user sees the same network error toast; the real cause goes only
     * to the log.
     */
    private fun showError(error: Throwable) {
        Timber.e(error, "error in profile screen!")
        Toast.makeText(
            requireContext(),
            getString(R.string.network_error),
            Toast.LENGTH_LONG
        ).apply { show() }
    }

    /**
     * Joins name and surname with one space, the format saveName later splits. A null image URL
     * leaves the circle-cropped placeholder set in onCreateView. Listeners are reattached on each
     * call, and LoadPaymentMethods is sent last, so payment states always follow a loaded profile.
     */
    private fun showProfile(profileImgUrl: String?, name: String, surname: String, phone: String?) {
        ViewUtils.setVisible(binding.progressBar, false)
        binding.profileUsername.setText("$name $surname")
        profileImgUrl?.let { img ->
            ViewUtils.loadImage(binding.profileImage, img)
        }
        setupTabs()

        // 7698 is the request code of the profile image picker
        binding.profileImage.setOnClickListener {
            ViewUtils.pickImage(requireActivity(), navigator, 7698)
        }
        binding.profileModifyImage.setOnClickListener {
            ViewUtils.pickImage(requireActivity(), navigator, 7698)
        }
        binding.profileModifyName.setOnClickListener {
            showNameEditor()
        }
        binding.profileSaveName.setOnClickListener {
            saveName()
        }
        binding.profilePhoneNumber.setText(phone)
        binding.profileModifyPhone.setOnClickListener {
            showPhoneEditor()
        }
        binding.profileSavePhone.setOnClickListener {
            savePhone()
        }
        binding.appointmentsAction.setOnClickListener {
            navigator.openAppointments(requireActivity())
        }
        setupUsernameFocus()
        setupNameEditorAction()
        setupPhoneEditorAction()
        viewModel.handleEvent(LoadPaymentMethods)
    }

    /**
     * If the name field held focus, clearFocus fires the focus listener, which shows the save
     * button. Each listed view then has its click listener replaced, so even views wired by an
     * earlier showProfile open the paywall.
     */
    private fun enableProfileEditing() {
        ViewUtils.setVisible(binding.progressBar, false)
        hideContentTabs()
        binding.profileUsername.clearFocus()
        listOf(
            binding.profileImage,
            binding.profileModifyImage,
            binding.profileModifyName,
            binding.appointmentsLayout,
            binding.appointmentsAction,
            binding.paymentAction,
            binding.creditCardIcon,
            binding.updatePaymentArrow
        ).forEach {
                it.setOnClickListener {
                    navigator.openPaywall(requireActivity())
                }
        }
    }

    private fun hideContentTabs() {
        ViewUtils.setVisible(binding.profileContentTabs, false)
    }

    /**
     * Moves the cursor to the end of the current text so typing appends; the keyboard is shown
     * only while the fragment is attached to an activity.
     */
    private fun showPhoneEditor() {
        ViewUtils.setVisible(binding.profileSavePhone, true)
        ViewUtils.setVisible(binding.profileModifyPhone, false)
        binding.profilePhoneNumber.requestFocus()
        binding.profilePhoneNumber.isCursorVisible = true
        binding.profilePhoneNumber.setSelection(binding.profilePhoneNumber.text.length)
        activity?.let {
            ViewUtils.showKeyboard(it)
        }
    }

    /**
     * Same sequence as showPhoneEditor, applied to the name field and its save and modify buttons.
     */
    private fun showNameEditor() {
        ViewUtils.setVisible(binding.profileSaveName, true)
        ViewUtils.setVisible(binding.profileModifyName, false)
        binding.profileUsername.requestFocus()
        binding.profileUsername.isCursorVisible = true
        binding.profileUsername.setSelection(binding.profileUsername.text.length)
        activity?.let {
            ViewUtils.showKeyboard(it)
        }
    }

    /**
     * The view lifecycle's scope is passed rather than the fragment's, since every branch touches
     * binding, which exists only while the view does.
     */
    private fun observeViewModel() {
        viewModel.observe(viewLifecycleOwner.lifecycleScope, { state ->
            ViewUtils.exhaustive(when (state) {
                is Loading -> {
                    ViewUtils.setVisible(binding.progressBar, true)
                }
                is UserInfoLoaded -> {
                    // Null parts become empty strings, so a name "Ana" with a null surname
                    // displays as "Ana ".
                    showProfile(state.profileImgUrl, state.name.orEmpty(), state.surname.orEmpty(), state.phone)
                }
                is AnonymousUserLoaded -> {
                    enableProfileEditing()
                }
                is Error -> {
                    ViewUtils.setVisible(binding.progressBar, false)
                    showError(state.error)
                }
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so back does not return to the profile.
                Unauthenticated -> {
                    navigator.openAbout(requireActivity())
                    ActivityCompat.finishAffinity(requireActivity())
                }
                // No payment methods shows the add-payment section; a loaded list hides it.
                PaymentMethodsEmpty -> {
                    setupPaymentSection(true)
                }
                is PaymentMethodsLoaded -> {
                    setupPaymentSection(false)
                }
            })
        })
    }

    /**
     * Clearing focus fires the focus listener, which shows the save button; the two setVisible
     * calls after it restore the non-editing buttons, so this order matters.
     */
    private fun savePhone() {
        binding.profilePhoneNumber.clearFocus()
        ViewUtils.setVisible(binding.profileSavePhone, false)
        ViewUtils.setVisible(binding.profileModifyPhone, true)

        ViewUtils.hideKeyboard(requireActivity())

        viewModel.handleEvent(UpdateUserPhone(binding.profilePhoneNumber.text.toString()))
    }

    /**
     * Same focus-then-visibility order as savePhone. After sanitize, "Ana Maria Lopez" yields name
     * "Ana" and surname "Maria Lopez", while a single word "Ana" yields surname "" through
     * substringAfter's default.
     */
    private fun saveName() {
        binding.profileUsername.clearFocus()
        ViewUtils.setVisible(binding.profileSaveName, false)
        ViewUtils.setVisible(binding.profileModifyName, true)

        ViewUtils.hideKeyboard(requireActivity())

        // The field holds "name surname" joined by one space, so after sanitizing the first word
        // is the name and the rest the surname. The phone text, by contrast, is sent unchanged,
        // even when empty.
        viewModel.handleEvent(UpdateUsername(
            ViewUtils.sanitize(binding.profileUsername.text.toString())
                .let { UserInformation(it.substringBefore(" "), it.substringAfter(" ", "")) }
        ))
    }

    /**
     * IME_ACTION_DONE comes from the soft keyboard's done key, and IME_NULL comes from Enter on a
     * hardware keyboard. Returning true marks the action handled; other actions return false and
     * get default handling.
     */
    private fun setupPhoneEditorAction() {
        binding.profilePhoneNumber.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL) {
                savePhone()
                ViewUtils.setVisible(binding.profileSavePhone, false)
                ViewUtils.setVisible(binding.profileModifyPhone, true)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Mirrors setupPhoneEditorAction for the name field, saving through saveName.
     */
    private fun setupNameEditorAction() {
        binding.profileUsername.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_NULL) {
                saveName()
                ViewUtils.setVisible(binding.profileSaveName, false)
                ViewUtils.setVisible(binding.profileModifyName, true)
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Only a successful result for the picker's request code with a non-null Uri sends
     * UpdateImage; a cancelled pick or a missing Uri is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7698 && resultCode == Activity.RESULT_OK) {
            Timber.d("got new profile image: $data")
            data?.data?.let { path ->
                Timber.d("got new profile image path: $path")
                viewModel.handleEvent(
                    UpdateImage(
                        path
                    )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScreenProfileBinding.inflate(inflater, container, false)

        analytics.trackScreen(requireActivity(), Screen.ProfileScreen())
        analytics.trackEvent(AnalyticsEvent.Profile)

        observeViewModel()
        setupToolbar()

        binding.root.let {
            // Shows a circle-cropped default user icon until showProfile loads a real image URL.
            Glide
                .with(it.context)
                .load(R.drawable.ic_user_light)
                .apply(RequestOptions.circleCropTransform())
                .into(binding.profileImage)
        }

        // Because onResume also sends LoadProfile, the first display of the screen sends it twice.
        viewModel.handleEvent(LoadProfile)

        return binding.root
    }

    /**
     * Runs once per fragment instance, after onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Dispose is sent while the binding still exists; once _binding is null, any later binding
     * access throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.handleEvent(Dispose)
        _binding = null
    }

    /**
     * Sent on every resume, so returning from settings, the paywall or the image picker reloads
     * the profile and reruns showProfile.
     */
    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(LoadProfile)
    }

}
