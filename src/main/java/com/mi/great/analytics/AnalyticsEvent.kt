package com.mi.great.analytics

/**
 * All the possible specific events supported by analytics collected by the app
 */
sealed class AnalyticsEvent(val name: String) {
    /**
     * App Opened
     */
    object AppOpened : AnalyticsEvent("App Opened")

    /**
     * Start onboarding
     */
    object OnboardingStart : AnalyticsEvent("Onboarding start")

    /**
     * Onboarding end
     */
    object OnboardingEnd : AnalyticsEvent("Onboarding end")

    /**
     * Terms accepted
     */
    object TermsAccepted : AnalyticsEvent("Terms and conditions accepted")

    /**
     * Terms error
     */
    object TermsError : AnalyticsEvent("Terms and conditions error")

    /**
     * Anonymous signup success
     */
    object AnonymousSignupSuccess : AnalyticsEvent("Anonymous signup successful")

    /**
     * Anonymous signup error
     */
    object AnonymousSignupError : AnalyticsEvent("Anonymous signup error")

    /**
     * Email signup exists
     */
    object EmailSignupExists : AnalyticsEvent("Email signup already exists")

    /**
     * Email signup error
     */
    object EmailSignupError : AnalyticsEvent("Email signup error")

    /**
     * Email signup success
     */
    object EmailSignupSuccess : AnalyticsEvent("Email signup successful")

    /**
     * Facebook signup approved
     */
    object FacebookSignupApproved : AnalyticsEvent("Facebook signup approved")

    /**
     * Facebook signup cancelled
     */
    object FacebookSignupCancelled : AnalyticsEvent("Facebook signup cancelled")

    /**
     * Facebook signup error
     */
    object FacebookSignupError : AnalyticsEvent("Facebook signup error")

    /**
     * Facebook signup requested
     */
    object FacebookSignupRequested : AnalyticsEvent("Facebook signup requested")

    /**
     * Facebook signup success
     */
    object FacebookSignupSuccess : AnalyticsEvent("Facebook signup successful")

    /**
     * Google signup approved
     */
    object GoogleSignupApproved : AnalyticsEvent("Google signup approved")

    /**
     * Google signup error
     */
    object GoogleSignupError : AnalyticsEvent("Google signup error")

    /**
     * Google signup requested
     */
    object GoogleSignupRequested : AnalyticsEvent("Google signup requested")

    /**
     * Google signup success
     */
    object GoogleSignupSuccess : AnalyticsEvent("Google signup successful")

    /**
     * Email login error
     */
    object EmailLoginError : AnalyticsEvent("Email login error")

    /**
     * Email login forgot password
     */
    object EmailLoginForgotPassword : AnalyticsEvent("Email login forgot password")

    /**
     * Email login success
     */
    object EmailLoginSuccess : AnalyticsEvent("Email login successful")

    /**
     * Facebook login cancelled
     */
    object FacebookLoginCancelled : AnalyticsEvent("Facebook login cancelled")

    /**
     * Facebook login error
     */
    object FacebookLoginError : AnalyticsEvent("Facebook login error")

    /**
     * Facebook login requested
     */
    object FacebookLoginRequested : AnalyticsEvent("Facebook login requested")

    /**
     * Facebook login success
     */
    object FacebookLoginSuccess : AnalyticsEvent("Facebook login successful")

    /**
     * Google login error
     */
    object GoogleLoginError : AnalyticsEvent("Google login error")

    /**
     * Google login requested
     */
    object GoogleLoginRequested : AnalyticsEvent("Google login requested")

    /**
     * Google login success
     */
    object GoogleLoginSuccess : AnalyticsEvent("Google login successful")

    /**
     * First page
     */
    object FirstPage : AnalyticsEvent("First page")

    /**
     * Next page
     */
    object NextPage : AnalyticsEvent("Next page")

    /**
     * Post viewed
     */
    object PostViewed : AnalyticsEvent("Post viewed")

    /**
     * Post upvoted
     */
    object PostUpvoted : AnalyticsEvent("Post upvoted")

    /**
     * Post downvoted
     */
    object PostDownvoted : AnalyticsEvent("Post downvoted")

    /**
     * Post bookmarked
     */
    object PostBookmarked : AnalyticsEvent("Post bookmarked")

    /**
     * Post unbookmarked
     */
    object PostUnbookmarked : AnalyticsEvent("Post unbookmarked")

    /**
     * Comment added
     */
    object CommentAdded : AnalyticsEvent("Comment added")

    /**
     * Comment page loaded
     */
    object CommentPageLoaded : AnalyticsEvent("Comment page loaded")

    /**
     * Comment updated
     */
    object CommentUpdated : AnalyticsEvent("Comment updated")

    /**
     * Comment image added
     */
    object CommentImageAdded : AnalyticsEvent("Comment image added")

    /**
     * Comment deleted
     */
    object CommentDeleted : AnalyticsEvent("Comment deleted")

    /**
     * Comment upvoted
     */
    object CommentUpvoted : AnalyticsEvent("Comment upvoted")

    /**
     * Comment downvoted
     */
    object CommentDownvoted : AnalyticsEvent("Comment downvoted")

    /**
     * Comment banned word detected
     */
    object CommentBannedWordDetected : AnalyticsEvent("Comment banned word detected")

    /**
     * Community banned words
     */
    object CommunityBannedWords : AnalyticsEvent("Community banned words")

    /**
     * Community image message uploaded
     */
    object CommunityImageMessageUploaded : AnalyticsEvent("Community image message uploaded")

    /**
     * Community message added
     */
    object CommunityMessageAdded : AnalyticsEvent("Community message added")

    /**
     * Community message deleted
     */
    object CommunityMessageDeleted : AnalyticsEvent("Community message deleted")

    /**
     * Community message updated
     */
    object CommunityMessageUpdated : AnalyticsEvent("Community message updated")

    /**
     * Community vote toggled
     */
    object CommunityVoteToggled : AnalyticsEvent("Community vote toggled")

    /**
     * Questionnaire skipped
     */
    object QuestionnaireSkipped : AnalyticsEvent("Questionnaire skipped")

    /**
     * Questionnaire list
     */
    object QuestionnaireList : AnalyticsEvent("Questionnaire list")

    /**
     * Questionnaire begin
     */
    object QuestionnaireBegin : AnalyticsEvent("Questionnaire begin")

    /**
     * Questionnaire complete
     */
    object QuestionnaireComplete : AnalyticsEvent("Questionnaire complete")

    /**
     * Thread added
     */
    object ThreadAdded : AnalyticsEvent("Thread added")

    /**
     * Thread banned words
     */
    object ThreadBannedWords : AnalyticsEvent("Thread banned words")

    /**
     * Thread bookmark toggled
     */
    object ThreadBookmarkToggled : AnalyticsEvent("Thread bookmark toggled")

    /**
     * Thread deleted
     */
    object ThreadDeleted : AnalyticsEvent("Thread deleted")

    /**
     * Thread updated
     */
    object ThreadUpdated : AnalyticsEvent("Thread updated")

    /**
     * Thread vote toggled
     */
    object ThreadVoteToggled : AnalyticsEvent("Thread vote toggled")

    /**
     * Thread bookmark accepted upon first post
     */
    object ThreadBookmarkAcceptedFirstPost : AnalyticsEvent("Thread bookmark accepted upon first post")

    /**
     * Thread bookmark declined upon first post
     */
    object ThreadBookmarkDeclinedFirstPost : AnalyticsEvent("Thread bookmark declined upon first post")

    /**
     * Chat list
     */
    object ChatList : AnalyticsEvent("Chat list")

    /**
     * Chat item
     */
    object ChatItem : AnalyticsEvent("Chat item")

    /**
     * Chat message deleted
     */
    object ChatMessageDeleted : AnalyticsEvent("Chat message deleted")

    /**
     * Chat message read
     */
    object ChatMessageRead : AnalyticsEvent("Chat message read")

    /**
     * Chat message sent
     */
    object ChatMessageSent : AnalyticsEvent("Chat message sent")

    /**
     * Chat friendship request sent
     */
    object ChatFriendshipRequestSent : AnalyticsEvent("Chat friendship request sent")

    /**
     * Chat friendship request accepted
     */
    object ChatFriendshipRequestAccepted : AnalyticsEvent("Chat friendship request accepted")

    /**
     * Chat friendship request denied
     */
    object ChatFriendshipRequestDenied : AnalyticsEvent("Chat friendship request denied")

    /**
     * Chat friendship request blocked
     */
    object ChatFriendshipRequestBlocked : AnalyticsEvent("Chat friendship request blocked")

    /**
     * Search first page
     */
    object SearchFirstPage : AnalyticsEvent("Search first page")

    /**
     * Search next page
     */
    object SearchNextPage : AnalyticsEvent("Search next page")

    /**
     * Search filtered
     */
    data class SearchFiltered(val type: Int) : AnalyticsEvent("Search filtered")


    /**
     * Content report
     */
    data class ReportContent(val type: String) : AnalyticsEvent("Content report")

    /**
     * Content share native
     */
    object ContentShareNative : AnalyticsEvent("Content share native")

    /**
     * Content share facebook
     */
    object ContentShareFacebook : AnalyticsEvent("Content share facebook")

    /**
     * Notification opened
     */
    data class NotificationOpened(val type: String) : AnalyticsEvent("Notification opened")

    /**
     * Notification dismissed
     */
    data class NotificationDismissed(val type: String) : AnalyticsEvent("Notification dismissed")

    /**
     * Profile update
     */
    data class ProfileUpdate(val type: String) : AnalyticsEvent("Profile update")

    /**
     * Profile open bookmark
     */
    object ProfileOpenBookmark : AnalyticsEvent("Profile open bookmark")

    /**
     * Profile
     */
    object Profile : AnalyticsEvent("Profile")

    /**
     * Each object is a single shared instance with a fixed name, so it can be matched with "is" or
     * by identity. The data classes above all report one name whatever their type field holds, so
     * the type must be read from the instance.
     */
    object PaywallOpenLogin : AnalyticsEvent("Paywall open login")

    object PaywallOpenRegistration : AnalyticsEvent("Paywall open registration")

    /**
     * The consultancy events use snake_case names, unlike the sentence-case names above. Anything
     * that matches on name must use this exact spelling.
     */
    object ConsultancyHome : AnalyticsEvent("consultancy_home")
    /**
     * The 2 exists only in the Kotlin name. The reported name is "consultancy_topic", so only the
     * string must stay stable.
     */
    object ConsultancyTopic2 : AnalyticsEvent("consultancy_topic")
    object ConsultancyNotes : AnalyticsEvent("consultancy_notes")
    object ConsultancyType : AnalyticsEvent("consultancy_type")
    object ConsultancyTime : AnalyticsEvent("consultancy_time")
    object ConsultancyTimeConfirm : AnalyticsEvent("consultancy_time_confirm")
    object ConsultancyList : AnalyticsEvent("consultancy_list")
    object ConsultancyLearnMore : AnalyticsEvent("consultancy_learn_more")
    object ConsultancyPhoneSelection : AnalyticsEvent("consultancy_phone_selection")
    object ConsultancyUpdatedPhone : AnalyticsEvent("consultancy_updated_phone")
    object ConsultancyUpdatedMessage : AnalyticsEvent("consultancy_updated_message")

    /**
     * The checkout events also use snake_case names. Keep new names in this group in the same
     * style so they match how the rest of the group is reported.
     */
    object CheckoutSuccess : AnalyticsEvent("checkout_success")
    object CheckoutReady : AnalyticsEvent("checkout_ready")
    object CheckoutNoCard : AnalyticsEvent("checkout_no_card")
    /**
     * The name has no checkout prefix. Anything grouping checkout events by name prefix will not
     * include it.
     */
    object AddPaymentInfo : AnalyticsEvent("add_payment_info")
}
