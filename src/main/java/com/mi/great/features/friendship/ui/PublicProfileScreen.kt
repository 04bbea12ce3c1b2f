/*
 * Shows another user's public profile, identified by a uuid taken from the launching intent, and
 * lets the viewer act on a friend request. An injected presenter receives FriendshipIntent events
 * and emits ProfileState values, which observeViewModel turns into view changes. A load is
 * requested in onCreate and again on every onResume, so returning to the screen or receiving a new
 * intent refreshes the profile. renderFriendship maps the request status and its direction to a
 * UiConfiguration that shows either the accept/block/reject row or the request status label. The
 * companion builds the launching intents, and the notification variant adds the extras used for
 * analytics.
 */
package com.mi.great.features.friendship.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.ScreenPublicProfileBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.notifications.model.Notification2
import com.mi.great.user.domain.UserRegistration
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * These extra keys are shared by the companion's intent builders and by onCreate and onNewIntent,
 * so both sides must use the same constants.
 */
private const val BUNDLE_PUBLIC_PROFILE_UUID = "BUNDLE_PUBLIC_PROFILE_UUID"
private const val BUNDLE_FROM_NOTIFICATION = "BUNDLE_FROM_NOTIFICATION"
private const val BUNDLE_NOTIFICATION_TYPE = "BUNDLE_NOTIFICATION_TYPE"

class PublicProfileScreen : AppCompatActivity() {

    private lateinit var binding: ScreenPublicProfileBinding
    private lateinit var publicProfileUuid: String
    private val viewModel by inject<FriendshipPresenter2>()
    private val navigator by inject<FeatureNavigator>()
    private val tracker by inject<AnalyticsManager>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScreenPublicProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The !! throws if the uuid extra is missing; both intent builders below always set it.
        publicProfileUuid = intent.getStringExtra(BUNDLE_PUBLIC_PROFILE_UUID)!!

        tracker.trackScreen(this, Screen.PublicProfileScreen())

        // Only createNotificationIntent sets this flag, and it always adds the type extra read on
        // the next line.
        if (intent.getBooleanExtra(BUNDLE_FROM_NOTIFICATION, false)) {
            val notificationType = intent.getStringExtra(BUNDLE_NOTIFICATION_TYPE)!!
            tracker.trackEvent(AnalyticsEvent.NotificationOpened(notificationType))
        }

        observeViewModel()
        setupToolbar()
        setupButtons()
        // onResume follows onCreate, so a fresh launch sends this load request twice.
        viewModel.handleEvent(FriendshipIntent.LoadProfileByUuid(publicProfileUuid))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A notification tapped while this screen is on top names the profile that onResume loads.
        setIntent(intent)
        publicProfileUuid = intent.getStringExtra(BUNDLE_PUBLIC_PROFILE_UUID)!!
    }

    override fun onResume() {
        super.onResume()
        viewModel.handleEvent(FriendshipIntent.LoadProfileByUuid(publicProfileUuid))
    }

    private fun observeViewModel() {
        viewModel.observe(lifecycleScope) {
            // Passing the when as an argument makes it an expression, so the compiler requires
            // every ProfileState case to be handled.
            ViewUtils.exhaustive(when (it) {
                is ProfileState.Error -> {
                    showError(it.error)
                    binding.progressBar.visibility = View.GONE
                }
                is ProfileState.PublicProfileLoaded -> {
                    renderFriendship(it.profile, it.user)
                    binding.progressBar.visibility = View.GONE
                }
                is ProfileState.ProfileLoading -> {
                    binding.progressBar.visibility = View.VISIBLE
                }
                is ProfileState.ProfileIdle -> {
                    binding.progressBar.visibility = View.GONE
                    // In the idle state the accept/block/reject row is also hidden.
                    binding.publicProfileFriendshipButtons.visibility = View.GONE
                }
                is ProfileState.FriendshipSent -> {
                    binding.progressBar.visibility = View.GONE
                    Toast.makeText(this, getString(R.string.friendship_request_sent), Toast.LENGTH_SHORT).show()
                    // After a request is sent, only the add-friend button is hidden; the status
                    // label is left as it was.
                    binding.publicProfileAddFriend.visibility = View.GONE
                }
            })
        }
    }

    private fun renderFriendship(friendship: Friendship, user: UserRegistration) {
        // The click handler is rebound on every loaded profile, so it always reflects the latest
        // user registration.
        bindAddFriendClick(user)

        // isSent matters only for a Pending request. For example, a Pending SentFriendship maps to
        // SentFromMe and shows the status label, while a Pending request of another subtype maps
        // to SentFromOther and shows the accept/block/reject row. Denied always shows the status
        // label, and Accepted and NotSet hide both.
        val isSent = friendship is Friendship.SentFriendship
        if (friendship.friendRequest != null) {
            ViewUtils.exhaustive(when (friendship.friendRequest!!.status) {
                Friendship.Status.Pending -> {
                    showSentState(isSent, friendship)
                }
                Friendship.Status.Accepted -> {
                    bindFriendship(friendship, Friendship.UiConfiguration.NotSet)
                }
                Friendship.Status.Denied -> {
                    bindFriendship(friendship, Friendship.UiConfiguration.SentFromMe)
                }
                Friendship.Status.NotSet -> {
                    bindFriendship(friendship, Friendship.UiConfiguration.NotSet)
                }
            })
        } else {
            bindFriendship(friendship, Friendship.UiConfiguration.NotSet)
        }
    }

    private fun bindAddFriendClick(user: UserRegistration) {
        // Registered users send a request carrying the uuid and a localized message; all other
        // users are sent to the paywall instead.
        if (user is UserRegistration.RegisteredUser) {
            binding.publicProfileAddFriend.setOnClickListener {
                viewModel.handleEvent(
                    FriendshipIntent.FriendshipRequestByUuid(
                        publicProfileUuid,
                        getString(R.string.friendship_request_message)
                    )
                )
            }
        } else {
            binding.publicProfileAddFriend.setOnClickListener {
                navigator.openPaywall(this)
            }
        }
    }

    private fun setupButtons() {
        // Until a profile loads, the screen shows a circular placeholder avatar and keeps the
        // friendship views hidden.
        Glide
            .with(applicationContext)
            .load(R.drawable.ic_user_light)
            .apply(RequestOptions.circleCropTransform())
            .into(binding.publicProfileImage)
        // INVISIBLE keeps the description's layout space, while GONE on the next two lines
        // collapses those views.
        binding.publicProfileStatusDescription.visibility = View.INVISIBLE
        binding.publicProfileFriendshipButtons.visibility = View.GONE
        binding.publicProfileFriendshipRequestStatus.visibility = View.GONE
        // These listeners read the publicProfileUuid field when clicked, not when set, so after
        // onNewIntent they act on the new profile.
        binding.publicProfileFriendshipAccept.setOnClickListener {
            viewModel.handleEvent(FriendshipIntent.AcceptFriendRequest(publicProfileUuid))
        }
        binding.publicProfileFriendshipBlock.setOnClickListener {
            viewModel.handleEvent(FriendshipIntent.BlockFriendRequest(publicProfileUuid))
        }
        binding.publicProfileFriendshipReject.setOnClickListener {
            viewModel.handleEvent(FriendshipIntent.DenyFriendRequest(publicProfileUuid))
        }
    }

    private fun showSentState(isSent: Boolean, profile: Friendship) {
        if (isSent) {
            bindFriendship(profile, Friendship.UiConfiguration.SentFromMe)
        } else {
            bindFriendship(profile, Friendship.UiConfiguration.SentFromOther)
        }
    }

    private fun bindFriendship(profile: Friendship, state: Friendship.UiConfiguration) {
        binding.publicProfileUsername.setText(
            "${profile.personProfile.firstname} ${profile.personProfile.lastname}",
            TextView.BufferType.EDITABLE
        )
        // A null or blank picture keeps the placeholder loaded in setupButtons.
        if (!profile.personProfile.profilePic.isNullOrBlank()) {
            ViewUtils.loadImage(binding.publicProfileImage, profile.personProfile.profilePic)
        }

        // Without a request, the passed configuration is ignored and only the add-friend button is
        // shown. In this screen that button is hidden only when a FriendshipSent state arrives.
        if (profile.friendRequest == null) {
            binding.publicProfileAddFriend.visibility = View.VISIBLE
        } else {
            applyUiConfiguration(state)
        }
    }

    private fun applyUiConfiguration(state: Friendship.UiConfiguration) {
        // Each branch sets both the button row and the status label, so switching between
        // configurations never leaves a view from the previous one visible.
        ViewUtils.exhaustive(when (state) {
            Friendship.UiConfiguration.SentFromOther -> {
                binding.publicProfileFriendshipButtons.visibility = View.VISIBLE
                binding.publicProfileFriendshipRequestStatus.visibility = View.GONE
            }
            Friendship.UiConfiguration.SentFromMe -> {
                binding.publicProfileFriendshipRequestStatus.visibility = View.VISIBLE
                binding.publicProfileFriendshipButtons.visibility = View.GONE
            }
            Friendship.UiConfiguration.NotSet -> {
                binding.publicProfileFriendshipButtons.visibility = View.GONE
                binding.publicProfileFriendshipRequestStatus.visibility = View.GONE
            }
        })
    }

    private fun showError(error: Throwable) {
        // Every error is logged with its throwable and shown as the same generic network-error
        // toast, whatever its type.
        Timber.e(error, "error in public profile screen!")
        Toast.makeText(applicationContext, getString(R.string.network_error), Toast.LENGTH_LONG).show()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbar.root
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // SRC_ATOP tints only the icon's drawn pixels with the dusk color, so the arrow keeps its
        // shape.
        toolbar.navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(this, R.color.dusk),
                BlendModeCompat.SRC_ATOP
            )
        setSupportActionBar(toolbar)
        // The up arrow reports android.R.id.home, which onOptionsItemSelected treats as back.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object IntentFactory {
        fun createOpenIntent(context: Context, uuid: String) =
            Intent(context, PublicProfileScreen::class.java).apply {
                putExtra(BUNDLE_PUBLIC_PROFILE_UUID, uuid)
            }

        fun createNotificationIntent(
            context: Context,
            notification: Notification2.FriendshipRequestNotification
        ) =
            Intent(context, PublicProfileScreen::class.java).apply {
                putExtra(BUNDLE_PUBLIC_PROFILE_UUID, notification.profileUUID)
                putExtra(BUNDLE_FROM_NOTIFICATION, true)
                putExtra(
                    BUNDLE_NOTIFICATION_TYPE,
                    Notification2.FriendshipRequestNotification::class.simpleName.toString()
                )
                // If this screen is already on top, the intent is delivered to onNewIntent, not
                // onCreate; onNewIntent keeps the profile it names for onResume to load.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
    }
}
