/*
 * Lists the screens that analytics can report. Each screen is its own subclass with a fixed
 * human-readable name, and FirebaseAnalyticsTracker.trackScreen sends that name as the screen-view
 * screen name.
 */
package com.mi.great.analytics

/**
 * Because the class is sealed, no subclass can be added outside this package and module. No
 * subclass holds state beyond name, so separate instances of one subclass carry identical names.
 */
sealed class Screen(val name: String) {
    class LoginScreen: Screen("Login")
    class SplashScreen: Screen("Splash")
    class SignupScreen: Screen("Signup")
    class PaywallScreen: Screen("Paywall")
    class OnboardingScreen: Screen("Onboarding")
    /**
     * Names are free text with spaces and mixed case. They reach Firebase unchanged as the screen
     * name parameter.
     */
    class TermsAndConditionsScreen: Screen("Terms and conditions")
    class ProfileScreen: Screen("Profile")
    class PublicProfileScreen: Screen("Public Profile")
    class EditMenuScreen: Screen("Edit Menu")
    class ReportMenuScreen: Screen("Report Menu")
    class ChangePasswordScreen: Screen("Change Password")
    class ForgotPasswordScreen: Screen("Forgot Password")
    class SearchScreen: Screen("Search")
    class SearchResultsScreen: Screen("Search Results")
    class MainScreen: Screen("Main")
    class AboutScreen: Screen("About")
    class SettingsScreen: Screen("Settings")
    class ExistingUserLocaleScreen: Screen("Existing User Locale Setting")
    class NewUserLocaleScreen: Screen("New User Locale")
    class MessagesScreen: Screen("Messages")
    class CommentsScreen: Screen("Comments screen")
    class NotificationSettingsScreen: Screen("Notification Settings")
    class AddThreadScreen: Screen("Add Thread")
    class ForumScreen: Screen("Forum")
    class PostsScreen: Screen("Posts")
    class PostScreen: Screen("Post")
    class TopicsScreen: Screen("Topics")
    class ThreadsScreen: Screen("Threads")
    class ChatListScreen: Screen("Chat List")
    /**
     * Labels differ in form: some end in screen, list or Page and others do not. Reports therefore
     * group by the exact string given here.
     */
    class ChatDetailScreen: Screen("Chat detail list")
    class BookmarkedPostsScreen: Screen("Bookmarked Posts")
    class FilteredPostsScreen: Screen("Filtered Posts")
    class GuidesScreen: Screen("Guides Page")
    class NewsScreen: Screen("News Page")
    class ReportThreadScreen: Screen("Report Thread")
    class EditThreadScreen: Screen("Edit Thread")
    class EditMessageScreen: Screen("Edit Message")
    class EditCommentScreen: Screen("Edit Comment")
    class SharingChooserScreen: Screen("Sharing Chooser")
    class FriendshipsScreen: Screen("Friendships")
    class GalleryPickerScreen: Screen("Gallery picker")
    class QuestionnaireListScreen: Screen("Questionnaire List")
    class QuestionnaireDetailScreen: Screen("Questionnaire Detail")
    class QuestionnaireQuestionScreen: Screen("Questionnaire Question")
    class ConsultancyFinalInfoScreen: Screen("Consultancy Final Info")
}
