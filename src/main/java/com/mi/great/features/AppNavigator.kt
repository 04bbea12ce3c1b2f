/*
 * Implements FeatureNavigator as a stateless router: most methods ask the target screen's factory
 * for an Intent and start it through startScreen from the caller's Activity. The camera and
 * gallery pickers are started for a result, so their outcome returns to that Activity under the
 * given request code. The share methods hand the item and the injected Gson to SharingChooser. The
 * report and help methods delegate to FeedbackEmailSender without opening a screen. Nothing is
 * kept between calls, so one instance can serve any number of activities.
 */
package com.mi.great.features

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.mi.great.features.about.AboutScreen
import com.mi.great.features.appointments.ui.AppointmentsScreen
import com.mi.great.features.authentication.ui.login.LoginScreen
import com.mi.great.features.authentication.ui.signup.ConsultingCountrySelectionScreen
import com.mi.great.features.authentication.ui.signup.SignupScreen
import com.mi.great.features.blog.model.Category
import com.mi.great.features.blog.model.Post
import com.mi.great.features.camera.CameraScreen
import com.mi.great.features.community.domain.Forum
import com.mi.great.features.community.domain.Topic
import com.mi.great.features.community.ui.AddThreadScreen
import com.mi.great.features.community.ui.MessagesScreen
import com.mi.great.features.community.ui.ThreadsScreen
import com.mi.great.features.community.ui.TopicsScreen
import com.mi.great.features.consultancy.ui.ConsultancyDescriptionScreen
import com.mi.great.features.consultancy.ui.ConsultancyFinalInfosScreen
import com.mi.great.features.consultancy.ui.ConsultancyNavigationScreen
import com.mi.great.features.documents.ui.PersonalDataScreen
import com.mi.great.features.friendship.ui.ChatDetailScreen
import com.mi.great.features.friendship.ui.ChatListScreen
import com.mi.great.features.friendship.ui.PublicProfileScreen
import com.mi.great.features.localesetting.ExistingUserLocaleScreen
import com.mi.great.features.localesetting.NewUserLocaleScreen
import com.mi.great.features.news.comments.ui.CommentsScreen
import com.mi.great.features.news.posts.ui.post.PostScreen
import com.mi.great.features.news.posts.ui.post.SharingChooser
import com.mi.great.features.news.posts.ui.posts.PostsScreen
import com.mi.great.features.onboarding.OnboardingScreen
import com.mi.great.features.payments.ui.AddPaymentMethodScreen
import com.mi.great.features.payments.ui.PaymentMethodScreen
import com.mi.great.features.payments.ui.PaymentScreen
import com.mi.great.features.paywall.PaywallScreen
import com.mi.great.features.questionnaire.ui.QuestionnairesScreen
import com.mi.great.features.questionnaire.ui.QuestionsScreen
import com.mi.great.features.search.ui.search.SearchScreen
import com.mi.great.features.settings.ChangePasswordScreen
import com.mi.great.features.settings.NotificationSettingsScreen
import com.mi.great.features.settings.SettingsScreen
import com.mi.great.ui.GalleryPicker
import com.mi.great.util.FeedbackEmailSender

/**
 * gson is used only by the three share methods, and mailSender only by reportContent and
 * sendHelpRequest.
 */
class AppNavigator(
	private val gson: Gson,
	private val mailSender: FeedbackEmailSender
) : FeatureNavigator {

	/**
	 * This is a plain startActivity with no request code, so nothing comes back to the caller;
	 * every screen-opening method except openCamera and openGalleryPicker goes through here.
	 */
	private fun Activity.startScreen(intent: Intent) {
		startActivity(intent)
	}

	override fun openSignup(activity: Activity) =
		activity.startScreen(SignupScreen.createIntent(activity))

	override fun openAddPaymentMethod(activity: Activity) =
		activity.startScreen(AddPaymentMethodScreen.createIntent(activity))

	override fun openChatList(activity: Activity) =
		activity.startScreen(ChatListScreen.createIntent(activity))

	override fun openConsultancyDescription(activity: Activity) =
		activity.startScreen(ConsultancyDescriptionScreen.createIntent(activity))

	/**
	 * Precondition: activity must be an AppCompatActivity, otherwise the cast throws
	 * ClassCastException; the topic and gson go to SharingChooser unchanged.
	 */
	override fun shareTopic(activity: Activity, topic: Topic) =
		SharingChooser.showTopic(activity as AppCompatActivity, topic, gson)

	/**
	 * Started for a result, so the outcome arrives in the calling Activity's onActivityResult
	 * tagged with requestCode; the caller must choose a code it checks there.
	 */
	override fun openCamera(activity: Activity, requestCode: Int) {
		val intent = CameraScreen.newIntent(activity)
		activity.startActivityForResult(intent, requestCode)
	}

	/**
	 * Opens the same ThreadsScreen as openTopic, but builds the intent with newFirstPostIntent
	 * instead of newThreadIntent.
	 */
	override fun openTopicAfterFirstPost(activity: Activity, topicUuid: String) =
		activity.startScreen(ThreadsScreen.newFirstPostIntent(activity, topicUuid))

	/**
	 * This class opens no screen here; the two uuids and the content type go straight to
	 * FeedbackEmailSender.sendContentReport.
	 */
	override fun reportContent(activity: Activity, contentUuid: String, authorUuid: String, contentType: String) =
		mailSender.sendContentReport(activity, contentUuid, authorUuid, contentType)

	/**
	 * Needs an AppCompatActivity, the same as shareTopic.
	 */
	override fun shareForum(activity: Activity, forum: Forum) =
		SharingChooser.showForum(activity as AppCompatActivity, forum, gson)

	/**
	 * The whole Category object is handed to PostsScreen, not an id.
	 */
	override fun openCategoryPosts(activity: Activity, category: Category) =
		activity.startScreen(PostsScreen.createIntent(activity, category))

	/**
	 * A thread is shown by MessagesScreen, keyed by threadUuid.
	 */
	override fun openThread(activity: Activity, threadUuid: String) =
		activity.startScreen(MessagesScreen.newIntent(activity, threadUuid))

	/**
	 * openProfile is forwarded unchanged to MainScreen.createIntentWithProfile.
	 */
	override fun openMain(activity: Activity, openProfile: Boolean) =
		activity.startScreen(MainScreen.createIntentWithProfile(activity, openProfile))

	override fun openPersonalData(activity: Activity) =
		activity.startScreen(PersonalDataScreen.createIntent(activity))

	/**
	 * Opens without a uuid; openConsultancyDateSelection opens the same screen with
	 * consultancyUuid added.
	 */
	override fun startConsultancy(activity: Activity) =
		activity.startScreen(ConsultancyNavigationScreen.newIntent(activity))

	override fun openConsultingCountrySelection(activity: Activity) =
		activity.startScreen(ConsultingCountrySelectionScreen.createIntent(activity))

	/**
	 * consultancyUuid is passed through to PaymentScreen.createIntent; openConsultancyFinalInfos
	 * takes the same id for its own screen.
	 */
	override fun openPayment(activity: Activity, consultancyUuid: String) =
		activity.startScreen(PaymentScreen.createIntent(activity, consultancyUuid))

	/**
	 * This overload has no openProfile flag and is built with MainScreen.createIntent rather than
	 * createIntentWithProfile.
	 */
	override fun openMain(activity: Activity) =
		activity.startScreen(MainScreen.createIntent(activity))

	/**
	 * Comments are looked up by the post's uuid, the same id that openPost takes.
	 */
	override fun openComments(activity: Activity, postUuid: String) =
		activity.startScreen(CommentsScreen.createIntent(activity, postUuid))

	/**
	 * firstName, lastName and avatar may be null and are passed on as they are.
	 */
	override fun openFacebookSignupLocales(activity: Activity, id: String, firstName: String?, lastName: String?, token: String, avatar: Uri?) =
		activity.startScreen(NewUserLocaleScreen.createSocialIntent(activity, id, firstName, lastName, token, avatar))

	override fun openQuestionnaires(activity: Activity) =
		activity.startScreen(QuestionnairesScreen.createIntent(activity))

	override fun openPost(activity: Activity, postUuid: String) =
		activity.startScreen(PostScreen.createIntent(activity, postUuid))

	/**
	 * The two numeric ids and the title are forwarded as they are, in that order.
	 */
	override fun openQuestions(activity: Activity, questionnaireId: Int, firstQuestionId: Int, questionnaireTitle: String) =
		activity.startScreen(QuestionsScreen.createIntent(activity, questionnaireId, firstQuestionId, questionnaireTitle))

	/**
	 * Counterpart of openTopicAfterFirstPost, using newThreadIntent for the same topicUuid.
	 */
	override fun openTopic(activity: Activity, topicUuid: String) =
		activity.startScreen(ThreadsScreen.newThreadIntent(activity, topicUuid))

	/**
	 * Unlike the other factories, this one also receives the calling Fragment along with the
	 * activity.
	 */
	override fun openSearch(activity: Activity, fromFragment: Fragment) =
		activity.startScreen(SearchScreen.newIntent(activity, fromFragment))

	override fun openConsultancyFinalInfos(activity: Activity, consultancyUuid: String) =
		activity.startScreen(ConsultancyFinalInfosScreen.createIntent(activity, consultancyUuid))

	/**
	 * A forum is opened as TopicsScreen, keyed by forumUuid.
	 */
	override fun openForum(activity: Activity, forumUuid: String) =
		activity.startScreen(TopicsScreen.createIntent(activity, forumUuid))

	/**
	 * Same arguments as openFacebookSignupLocales, but built with createSocialRetryIntent.
	 */
	override fun openGoogleSignupLocales(activity: Activity, id: String, firstName: String?, lastName: String?, token: String, avatar: Uri?) =
		activity.startScreen(NewUserLocaleScreen.createSocialRetryIntent(activity, id, firstName, lastName, token, avatar))

	/**
	 * Same screen as startConsultancy, but the intent carries consultancyUuid.
	 */
	override fun openConsultancyDateSelection(activity: Activity, consultancyUuid: String) =
		activity.startScreen(ConsultancyNavigationScreen.newIntentWithUuid(activity, consultancyUuid))

	override fun openLogin(activity: Activity) =
		activity.startScreen(LoginScreen.createIntent(activity))

	/**
	 * AddThreadScreen takes the topic uuid, the same id that openTopic uses.
	 */
	override fun openAddThread(activity: Activity, topicUuid: String) =
		activity.startScreen(AddThreadScreen.createIntent(activity, topicUuid))

	override fun openPaywall(activity: Activity) =
		activity.startScreen(PaywallScreen.newIntent(activity))

	/**
	 * The token is passed unchanged to ChangePasswordScreen.
	 */
	override fun openChangePassword(activity: Activity, token: String) =
		activity.startScreen(ChangePasswordScreen.createIntent(activity, token))

	override fun openNotificationSettings(activity: Activity) =
		activity.startScreen(NotificationSettingsScreen.createIntent(activity))

	override fun openAppointments(activity: Activity) =
		activity.startScreen(AppointmentsScreen.createIntent(activity))

	override fun openAbout(activity: Activity) =
		activity.startScreen(AboutScreen.createIntent(activity))

	/**
	 * Only userUuid is passed; as with reportContent, sending is left to FeedbackEmailSender.
	 */
	override fun sendHelpRequest(activity: Activity, userUuid: String) =
		mailSender.sendHelpRequest(activity, userUuid)

	/**
	 * Uses createOpenIntent, while most screens here use createIntent or newIntent.
	 */
	override fun openPublicProfile(activity: Activity, publicProfileUuid: String) =
		activity.startScreen(PublicProfileScreen.createOpenIntent(activity, publicProfileUuid))

	/**
	 * Uses the same result-based launch as openCamera, so the picked item comes back to the caller
	 * under requestCode.
	 */
	override fun openGalleryPicker(activity: Activity, requestCode: Int) {
		val intent = GalleryPicker.createIntent(activity)
		activity.startActivityForResult(intent, requestCode)
	}

	/**
	 * Opens the link with whatever app handles an ACTION_VIEW of it.
	 */
	override fun openLink(activity: Activity, link: String) =
		activity.startScreen(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

	/**
	 * Chat details are keyed by userRef, not by a uuid.
	 */
	override fun openChat(activity: Activity, userRef: String) =
		activity.startScreen(ChatDetailScreen.createIntent(activity, userRef))

	override fun openPaymentMethods(activity: Activity) =
		activity.startScreen(PaymentMethodScreen.createIntent(activity))

	/**
	 * SettingsScreen's factory is named intent rather than createIntent.
	 */
	override fun openSettings(activity: Activity) =
		activity.startScreen(SettingsScreen.intent(activity))

	override fun openLocaleSettings(activity: Activity) =
		activity.startScreen(ExistingUserLocaleScreen.createIntent(activity))

	override fun openOnboarding(activity: Activity) =
		activity.startScreen(OnboardingScreen.createIntent(activity))

	/**
	 * Needs an AppCompatActivity, the same as shareTopic.
	 */
	override fun sharePost(activity: Activity, post: Post) =
		SharingChooser.showPost(activity as AppCompatActivity, post, gson)

}
