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
     * Plain-text share only; for HTML or an image use shareContent or shareContentWithImage.
     */
    fun showShareDialog(
        activity: Activity,
        dialogTitle: String,
        subject: String,
        text: String,
    )

    fun openForum(activity: Activity, forum: Forum)

    fun openTopicCategory(activity: Activity, category: Category)

    fun openProduct(activity: Activity, productId: String)

    fun openSettings(activity: Activity, fromTab: Boolean)

    fun openWelcome(activity: Activity)
    fun openOnboarding(activity: Activity)

    fun openHelp(activity: Activity)

    fun openPolicy(activity: Activity, url: String)

    fun openAbout(activity: Activity)

    fun openPhoneVerification(activity: Activity, phone: String)

    /**
     * The image is optional; callers without one pass null.
     */
    fun shareContent(
        activity: Activity,
        dialogTitle: String,
        subject: String?,
        text: String?,
        html: String,
        imageUri: Uri?,
    )

    fun openFavorites(activity: Activity)

    fun openUserProfile(activity: Activity, username: String)

    /**
     * dialogId and dialogTag are both Int, so swapping them still compiles; pass them in declared
     * order.
     */
    fun openDialog(
        activity: Activity,
        dialogId: Int,
        dialogTag: Int,
        reason: String,
    )

    fun openLink(activity: Activity, link: String)

    fun showFragment(activity: Activity, fragment: Fragment)

    fun openProfile(
        activity: Activity,
        userId: String,
    )

    fun openWebPage(activity: Activity, url: String)

    fun openConsultancy(activity: Activity, consultancyUuid: String)

    fun shareContentWithImage(
        activity: Activity,
        dialogTitle: String,
        subject: String?,
        text: String?,
        html: String,
        imageUri: Uri?
    )

    fun openEditor(activity: Activity, postId: String)

    fun openHistory(activity: Activity)

    fun openSearchResults(activity: Activity, query: String)

    fun openDrafts(activity: Activity)

    fun openGroup(activity: Activity, groupId: String)

    fun openCamera(activity: Activity)

    fun openGallery(activity: Activity)

    fun openCreateTopic(activity: Activity)

    fun openCategory(activity: Activity, category: String)

    fun openReport(activity: Activity, report: String)

    fun openTab(activity: Activity, tabIndex: Int)

    fun openImage(activity: Activity, imageUrl: String)

    fun openSearch(activity: Activity)

    fun openMessages(activity: Activity)

    fun openRules(activity: Activity)

    fun openFeedback(activity: Activity)

    fun openRewardPage(activity: Activity, post: Post)

    fun openSupport(activity: Activity)

    fun openHome(activity: Activity)
    fun openNotifications(activity: Activity)

    fun openTopic(activity: Activity, topic: Topic)

    fun openPage(activity: Activity, page: Int)

    /**
     * The parameter is named context, but it must be an Activity like every other method here.
     */
    fun openUrl(context: Activity, url: String)

    fun openMyPosts(activity: Activity)
}
