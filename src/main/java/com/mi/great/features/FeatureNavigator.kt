/*
 * Gathers the navigation, sharing, reporting and help actions a feature can start outside itself
 * into one interface. Each method takes the calling Activity first, then only plain ids, flags or
 * domain objects, so a feature can call it without depending on the target screens. The open
 * methods take string uuids. The share methods take whole Forum, Post or Topic objects.
 */
package com.mi.great.features

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import com.mi.great.features.blog.model.Category
import com.mi.great.features.blog.model.Post
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Topic

/**
 * Interface used to navigate outside of a feature.
 */
interface FeatureNavigator {
    /**
     * Sends a content report by e-mail; no screen is opened.
     */
    fun reportContent(
        activity: Activity,
        contentUuid: String,
        authorUuid: String,
        contentType: String,
    )

    fun shareForum(activity: Activity, forum: Forum)

    fun openCategoryPosts(activity: Activity, category: Category)

    fun openPost(activity: Activity, postUuid: String)

    /**
     * Overloaded by the one-argument openMain below; this form adds the openProfile flag.
     */
    fun openMain(activity: Activity, openProfile: Boolean)

    fun openAppointments(activity: Activity)
    fun openAbout(activity: Activity)

    fun openQuestionnaires(activity: Activity)

    fun openTopic(activity: Activity, topicUuid: String)

    fun openConsultingCountrySelection(activity: Activity)

    fun openForum(activity: Activity, forumUuid: String)

    /**
     * The image is optional; callers without one pass null.
     */
    fun openFacebookSignupLocales(
        activity: Activity,
        id: String,
        firstName: String?,
        lastName: String?,
        token: String,
        avatar: Uri?,
    )

    fun openLocaleSettings(activity: Activity)

    fun openChangePassword(activity: Activity, token: String)

    /**
     * questionnaireId and firstQuestionId are both Int, so swapping them still compiles; pass them in declared
     * order.
     */
    fun openQuestions(
        activity: Activity,
        questionnaireId: Int,
        firstQuestionId: Int,
        questionnaireTitle: String,
    )

    fun openLink(activity: Activity, link: String)

    /**
     * Besides the Activity, the Fragment the search is started from is passed in.
     */
    fun openSearch(activity: Activity, fromFragment: Fragment)

    fun openThread(
        activity: Activity,
        threadUuid: String,
    )

    /**
     * openPayment, openConsultancyFinalInfos and openConsultancyDateSelection all identify the
     * consultancy by the same consultancyUuid string.
     */
    fun openPayment(activity: Activity, consultancyUuid: String)

    fun openConsultancyFinalInfos(activity: Activity, consultancyUuid: String)

    /**
     * Same parameter list as openFacebookSignupLocales: firstName, lastName and avatar may be
     * null, while id and token may not.
     */
    fun openGoogleSignupLocales(
        activity: Activity,
        id: String,
        firstName: String?,
        lastName: String?,
        token: String,
        avatar: Uri?
    )

    fun openAddThread(activity: Activity, topicUuid: String)

    fun openOnboarding(activity: Activity)

    fun openTopicAfterFirstPost(activity: Activity, topicUuid: String)

    fun openSettings(activity: Activity)

    fun openConsultancyDateSelection(activity: Activity, consultancyUuid: String)

    fun openAddPaymentMethod(activity: Activity)

    fun openChatList(activity: Activity)

    fun openLogin(activity: Activity)

    fun sendHelpRequest(activity: Activity, userUuid: String)

    fun openPublicProfile(activity: Activity, publicProfileUuid: String)

    /**
     * The caller chooses requestCode; openCamera takes one in the same way.
     */
    fun openGalleryPicker(activity: Activity, requestCode: Int)

    fun openComments(activity: Activity, postUuid: String)

    fun startConsultancy(activity: Activity)

    fun openPaymentMethods(activity: Activity)

    fun openSignup(activity: Activity)

    /**
     * Overload of openMain without the openProfile flag.
     */
    fun openMain(activity: Activity)

    fun sharePost(activity: Activity, post: Post)

    fun openConsultancyDescription(activity: Activity)

    fun openPersonalData(activity: Activity)
    fun openPaywall(activity: Activity)

    fun shareTopic(activity: Activity, topic: Topic)

    fun openCamera(activity: Activity, requestCode: Int)

    fun openChat(activity: Activity, userRef: String)

    fun openNotificationSettings(activity: Activity)
}
