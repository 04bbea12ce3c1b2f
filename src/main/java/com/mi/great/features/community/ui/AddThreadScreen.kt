/*
 * Lets a user write a new thread under the topic named in the launching intent, sending input to
 * an injected presenter and reacting to the states it emits. onCreate registers the state observer
 * before sending the first event, so a state the presenter emits in response can reach it.
 * Pressing publish asks the presenter to check for banned words. Its later states then drive the
 * progress bar and snackbars, and an upload ends with navigation to the topic and the screen
 * closing.
 */
package com.mi.great.features.community.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.AddThreadScreenBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.util.exhaustive
import com.mi.great.util.loadImage
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class AddThreadScreen : AppCompatActivity() {

    private val viewModel: NewThreadPresenter by inject()
    private val analyticsManager: AnalyticsManager by inject()
    private val navigator: FeatureNavigator by inject()

    private lateinit var binding: AddThreadScreenBinding
    /**
     * Set in onCreate from the extra written by createIntent; every submit and navigation after an
     * upload reads it.
     */
    private lateinit var topicUuid: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AddThreadScreenBinding.inflate(layoutInflater)

        setContentView(binding.root)

        observeState()
        viewModel.handleEvent(ThreadPostEvent.LoadRegisteredUser)

        // The !! throws if the activity is started without this extra, so launch it through
        // createIntent.
        topicUuid = intent.getStringExtra("BUNDLE_TOPIC_UUID")!!

        analyticsManager.trackScreen(this@AddThreadScreen, Screen.AddThreadScreen())

        setupToolbar()
        setupSubmitButton()
    }

    /**
     * The toolbar's up arrow behaves like back; any other item falls through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()

                handled = true
            }
            else -> handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    /**
     * After the confirmation, true takes the first-post route to the topic and false opens the
     * topic normally; both paths finish this activity.
     */
    private fun showPostResult(published: Boolean) {
        Snackbar.make(binding.container, resources.getString(R.string.operation_executed), Snackbar.LENGTH_LONG).show()
        if (published) {
            navigator.openTopicAfterFirstPost(this@AddThreadScreen, topicUuid)
        } else {
            navigator.openTopic(this@AddThreadScreen, topicUuid)
        }
        this@AddThreadScreen.finish()
    }

    /**
     * Each emitted state maps to one UI reaction.
     */
    private fun observeState() {
        viewModel.observe(lifecycleScope) { threadPostState ->
            when (threadPostState) {
                is ThreadPostState.UserProfileLoaded -> {
                    bindAuthor(threadPostState)
                }
                is ThreadPostState.UserUnregistered -> {
                    // An unregistered user gets a message and the screen closes instead of leaving
                    // the form open.
                    Snackbar.make(binding.container, resources.getString(R.string.network_error), Snackbar.LENGTH_LONG).show()
                    this@AddThreadScreen.finish()
                }
                is ThreadPostState.Loading -> {
                    showLoading()
                }
                is ThreadPostState.CheckFailed -> {
                    // The screen and the typed text stay, so the user can edit the post and
                    // publish again.
                    Snackbar.make(binding.container, resources.getString(R.string.banned_words_error), Snackbar.LENGTH_LONG).show()
                    hideLoading()
                }
                is ThreadPostState.ThreadUploaded -> {
                    showPostResult(threadPostState.isFirstPost)
                }
                is ThreadPostState.Error -> {
                    showLoadError(threadPostState.error)
                }
            }.exhaustive
        }
    }

    private fun setupSubmitButton() {
        // Both fields must be non-empty. A title of "Hi" with an empty body shows the error and
        // sends nothing. A body of " " passes, because isNotEmpty does not trim.
        binding.addThreadPublish.setOnClickListener {
            val topicTitle = binding.addThreadTitle.text.toString()
            val topicDesc = binding.addThreadBody.text.toString()

            if (topicTitle.isNotEmpty() && topicDesc.isNotEmpty()) {
                viewModel.handleEvent(ThreadPostEvent.CheckForBannedWords(topicUuid, topicTitle, topicDesc))
            } else {
                Snackbar.make(binding.container, resources.getString(R.string.threads_add_error), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    private fun setupToolbar() {
        with(binding.toolbar.root) {
            setNavigationIcon(R.drawable.ic_arrow_back)

            // SRC_ATOP keeps the icon's shape and replaces its colour; the safe call skips tinting
            // when no icon is set.
            navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this@AddThreadScreen, R.color.dusk), BlendModeCompat.SRC_ATOP)

            title = resources.getString(R.string.threads_add_title)

            // The supportActionBar is only available once this has run, and only then can the up
            // arrow be enabled.
            setSupportActionBar(this)

            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            setBackgroundColor(ContextCompat.getColor(this@AddThreadScreen, R.color.white))
        }
    }

    /**
     * The error is logged and progress hidden, but the screen stays open so the user can retry.
     */
    private fun showLoadError(error: Throwable) {
        Timber.w(error, "error loading thread: ${error.message}")
        hideLoading()
        Snackbar.make(binding.container, resources.getString(R.string.generic_error_loading_threads), Snackbar.LENGTH_LONG).show()
    }

    private fun showLoading() {
        binding.progressBar.setVisible(true)
    }

    private fun hideLoading() {
        binding.progressBar.setVisible(false)
    }

    /**
     * A loaded profile also clears the progress indicator, then fills in the author's name and
     * avatar.
     */
    private fun bindAuthor(threadPostState: ThreadPostState.UserProfileLoaded) {
        hideLoading()

        binding.addThreadAuthorName.text = threadPostState.name
        binding.addThreadAuthorAvatar.loadImage(threadPostState.profilePic)
    }

    companion object {
        /**
         * The extra key must match the one onCreate reads, or onCreate fails on its !!.
         */
        fun createIntent(context: Context, topicUuid: String): Intent {
            return Intent(context, AddThreadScreen::class.java)
                .putExtra("BUNDLE_TOPIC_UUID", topicUuid)
        }
    }

}
