/*
 * Forwards app analytics to Firebase Analytics. trackEvent first maps each AnalyticsEvent to a
 * FirebaseEvent holding an event name and an optional parameter Bundle, then logs it. trackScreen
 * logs the standard screen_view event with the Screen's name and the calling Activity's class.
 * Many events share a few names such as chat, comment, community, thread, login and sign_up, and
 * differ only by an action, result, method or share_type parameter. The FirebaseAnalytics instance
 * is fetched once per tracker from the given context, and both methods reuse it. Each call writes
 * a verbose Timber line before sending.
 */
package com.mi.great.screen.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsListener
import com.mi.great.analytics.Screen
import com.mi.great.util.ViewUtils
import timber.log.Timber

/**
 * Implements AnalyticsListener, so callers reach it only through trackScreen and trackEvent. The
 * context is used only to obtain the FirebaseAnalytics instance.
 */
class FirebaseAnalyticsTracker(private val context: Context): AnalyticsListener {
    /**
     * Builds a fresh Bundle on each call, so no parameter object is shared between logged events.
     * For example, CommentUpvoted becomes name comment with action=comment_upvoted, and
     * GoogleLoginSuccess becomes login with method=google.
     */
    private fun toFirebaseEvent(event: AnalyticsEvent): FirebaseEvent {
        // The when is used as an expression, and its value is passed through ViewUtils.exhaustive.
        // The trailing else branch means any AnalyticsEvent not listed here still yields an event
        // named after its own name property, with no parameters.
        return ViewUtils.exhaustive(when(event) {
            is AnalyticsEvent.AppOpened -> {
                // Events built with only a name leave bundle null. trackEvent passes that null
                // straight to logEvent, so the event carries no parameters.
                FirebaseEvent("app_open")
            }
            is AnalyticsEvent.AnonymousSignupError -> {
                // Outcomes of one flow are split across names. An anonymous signup error logs
                // anonymous_signup with result=error, while success logs the shared sign_up event.
                FirebaseEvent("anonymous_signup", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.AnonymousSignupSuccess -> {
                // Every signup success shares sign_up and differs only by method (anonymous,
                // email, facebook or google), so signup totals come from one event name.
                FirebaseEvent("sign_up", Bundle().apply {
                    putString("method", "anonymous")
                })
            }
            is AnalyticsEvent.ChatMessageDeleted -> {
                // Chat, comment, community and thread actions each log under one group name, with
                // the specific action in the action parameter.
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat_message_deleted")
                })
            }
            is AnalyticsEvent.ChatMessageRead -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat_message_read")
                })
            }
            is AnalyticsEvent.ChatMessageSent -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat_message_sent")
                })
            }
            is AnalyticsEvent.ChatFriendshipRequestAccepted -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat_friendship_requested_accepted")
                })
            }
            is AnalyticsEvent.ChatFriendshipRequestBlocked -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat friendship_requested_blocked")
                })
            }
            is AnalyticsEvent.ChatFriendshipRequestDenied -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat_friendship_requested_denied")
                })
            }
            is AnalyticsEvent.ChatFriendshipRequestSent -> {
                FirebaseEvent("chat", Bundle().apply {
                    putString("action", "chat friendship_requested_sent")
                })
            }
            is AnalyticsEvent.CommentAdded -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_added")
                })
            }
            is AnalyticsEvent.CommentBannedWordDetected -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_banned_word_detected")
                })
            }
            is AnalyticsEvent.CommentDeleted -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_deleted")
                })
            }
            is AnalyticsEvent.CommentDownvoted -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_downvoted")
                })
            }
            is AnalyticsEvent.CommentImageAdded -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_image_added")
                })
            }
            is AnalyticsEvent.CommentPageLoaded -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_page_loaded")
                })
            }
            is AnalyticsEvent.CommentUpdated -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_updated")
                })
            }
            is AnalyticsEvent.CommentUpvoted -> {
                FirebaseEvent("comment", Bundle().apply {
                    putString("action", "comment_upvoted")
                })
            }
            is AnalyticsEvent.CommunityBannedWords -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_banned_words")
                })
            }
            is AnalyticsEvent.CommunityImageMessageUploaded -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_image_uploaded")
                })
            }
            is AnalyticsEvent.CommunityMessageAdded -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_message_added")
                })
            }
            is AnalyticsEvent.CommunityMessageDeleted -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_message_deleted")
                })
            }
            is AnalyticsEvent.CommunityMessageUpdated -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_message_updated")
                })
            }
            is AnalyticsEvent.CommunityVoteToggled -> {
                FirebaseEvent("community", Bundle().apply {
                    putString("action", "community_vote_toggled")
                })
            }
            is AnalyticsEvent.ThreadAdded -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_added")
                })
            }
            is AnalyticsEvent.ThreadBannedWords -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_banned_words")
                })
            }
            is AnalyticsEvent.ThreadBookmarkToggled -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_bookmark_toggled")
                })
            }
            is AnalyticsEvent.ThreadDeleted -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_deleted")
                })
            }
            is AnalyticsEvent.ThreadUpdated -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_updated")
                })
            }
            is AnalyticsEvent.ThreadVoteToggled -> {
                FirebaseEvent("thread", Bundle().apply {
                    putString("action", "thread_vote_toggled")
                })
            }
            is AnalyticsEvent.EmailLoginError -> {
                FirebaseEvent("email_login", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.EmailLoginForgotPassword -> {
                FirebaseEvent("email_login", Bundle().apply {
                    putString("result", "forgot_password")
                })
            }
            is AnalyticsEvent.EmailLoginSuccess -> {
                // Logins mirror signups: each provider's success logs login with its method.
                // Errors and cancellations log a provider-specific name with a result parameter.
                FirebaseEvent("login", Bundle().apply {
                    putString("method", "email")
                })
            }
            // Written without is, this branch compares the event by equality against the
            // EmailSignupExists value rather than by type. The other bare branches below work the
            // same way.
            AnalyticsEvent.EmailSignupExists -> {
                FirebaseEvent("email_signup", Bundle().apply {
                    putString("result", "already_exists")
                })
            }
            AnalyticsEvent.EmailSignupError -> {
                FirebaseEvent("email_signup", Bundle().apply {
                    putString("result", "error")
                })
            }
            AnalyticsEvent.EmailSignupSuccess -> {
                FirebaseEvent("sign_up", Bundle().apply {
                    putString("method", "email")
                })
            }
            is AnalyticsEvent.FacebookLoginCancelled -> {
                FirebaseEvent("facebook_login", Bundle().apply {
                    putString("result", "cancelled")
                })
            }
            is AnalyticsEvent.FacebookLoginError -> {
                FirebaseEvent("facebook_login", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.FacebookLoginRequested -> {
                // Requested events use the same name as their error and cancel counterparts but
                // carry no result parameter. A request is therefore told apart only by the missing
                // parameter.
                FirebaseEvent("facebook_login")
            }
            is AnalyticsEvent.FacebookLoginSuccess -> {
                FirebaseEvent("login", Bundle().apply {
                    putString("method", "facebook")
                })
            }
            AnalyticsEvent.FacebookSignupApproved -> {
                FirebaseEvent("facebook_signup", Bundle().apply {
                    putString("result", "approved")
                })
            }
            is AnalyticsEvent.FacebookSignupCancelled -> {
                FirebaseEvent("facebook_signup", Bundle().apply {
                    putString("result", "cancelled")
                })
            }
            is AnalyticsEvent.FacebookSignupError -> {
                FirebaseEvent("facebook_signup", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.FacebookSignupRequested -> {
                FirebaseEvent("facebook_signup")
            }
            is AnalyticsEvent.FacebookSignupSuccess -> {
                FirebaseEvent("sign_up", Bundle().apply {
                    putString("method", "facebook")
                })
            }
            is AnalyticsEvent.FirstPage -> {
                // FirstPage and the search page events reuse Firebase's recommended names
                // view_item_list, search and view_search_results.
                FirebaseEvent("view_item_list")
            }
            is AnalyticsEvent.GoogleLoginError -> {
                FirebaseEvent("google_login", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.GoogleLoginRequested -> {
                FirebaseEvent("google_login")
            }
            is AnalyticsEvent.GoogleLoginSuccess -> {
                FirebaseEvent("login", Bundle().apply {
                    putString("method", "google")
                })
            }
            AnalyticsEvent.GoogleSignupApproved -> {
                FirebaseEvent("google_signup", Bundle().apply {
                    putString("result", "approved")
                })
            }
            is AnalyticsEvent.GoogleSignupError -> {
                FirebaseEvent("google_signup", Bundle().apply {
                    putString("result", "error")
                })
            }
            is AnalyticsEvent.GoogleSignupRequested -> {
                FirebaseEvent("google_signup")
            }
            is AnalyticsEvent.GoogleSignupSuccess -> {
                FirebaseEvent("sign_up", Bundle().apply {
                    putString("method", "google")
                })
            }
            is AnalyticsEvent.NotificationOpened -> {
                // Notification, profile, search-filter and report events take their Firebase name
                // from the event's own name property and add its type as a parameter.
                FirebaseEvent(event.name, Bundle().apply {
                    putString("notification_type", event.type)
                })
            }
            is AnalyticsEvent.NotificationDismissed -> {
                FirebaseEvent(event.name, Bundle().apply {
                    putString("notification_type", event.type)
                })
            }
            is AnalyticsEvent.OnboardingStart -> {
                // Onboarding start and end map to the library's predefined tutorial_begin and
                // tutorial_complete events.
                FirebaseEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN)
            }
            is AnalyticsEvent.OnboardingEnd -> {
                FirebaseEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE)
            }
            is AnalyticsEvent.PostViewed -> {
                // PostViewed uses the standard view_item event with no item parameters attached.
                FirebaseEvent(FirebaseAnalytics.Event.VIEW_ITEM)
            }
            is AnalyticsEvent.ProfileUpdate -> {
                FirebaseEvent(event.name, Bundle().apply {
                    putString("profile_update_type", event.type)
                })
            }
            is AnalyticsEvent.QuestionnaireSkipped -> {
                FirebaseEvent("questionnaire", Bundle().apply {
                    putString("action", "questionnaire_skipped")
                })
            }
            is AnalyticsEvent.ContentShareNative -> {
                FirebaseEvent("share", Bundle().apply {
                    putString("share_type", "native")
                })
            }
            is AnalyticsEvent.ContentShareFacebook -> {
                FirebaseEvent("share", Bundle().apply {
                    putString("share_type", "facebook")
                })
            }
            is AnalyticsEvent.SearchFiltered -> {
                FirebaseEvent(event.name, Bundle().apply {
                    // Unlike the other typed events, the filter type here is an Int, so it is
                    // stored with putInt rather than putString.
                    putInt("search_filter_type", event.type)
                })
            }
            is AnalyticsEvent.SearchFirstPage -> {
                FirebaseEvent("search")
            }
            is AnalyticsEvent.SearchNextPage -> {
                FirebaseEvent("view_search_results")
            }
            is AnalyticsEvent.ReportContent -> {
                FirebaseEvent(event.name, Bundle().apply {
                    putString("content_type", event.type)
                })
            }
            is AnalyticsEvent.TermsAccepted -> {
                // Terms acceptance reuses result=approved, the same value the Facebook and Google
                // signup approvals send.
                FirebaseEvent("terms_and_conditions", Bundle().apply {
                    putString("result", "approved")
                })
            }
            is AnalyticsEvent.TermsError -> {
                FirebaseEvent("terms_and_conditions", Bundle().apply {
                    putString("result", "error")
                })
            }
            else -> { FirebaseEvent(event.name) }
        })
    }

    /**
     * Initialised when the tracker is constructed, from the constructor's context. Both tracking
     * methods share this single instance.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Reports screen views through the standard screen_view event and bypasses the mapping in
     * toFirebaseEvent.
     */
    override fun trackScreen(activity: Activity, screen: Screen) {
        Timber.v("firebase logging screen = %s", screen.name)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.name)
            // localClassName gives the activity's class name relative to the app package. The same
            // Screen opened from different activities is therefore logged with different screen
            // classes.
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.localClassName)
        })
    }

    override fun trackEvent(event: AnalyticsEvent) {
        // Mapping happens before logging, so the Timber line shows exactly the name and bundle
        // that Firebase receives.
        val fbEvent = toFirebaseEvent(event)
        Timber.v("firebase logging event = %s, bundle = %s", fbEvent.name, fbEvent.bundle)
        // A null bundle here sends the event with no parameters.
        firebaseAnalytics.logEvent(fbEvent.name, fbEvent.bundle)
    }
}
