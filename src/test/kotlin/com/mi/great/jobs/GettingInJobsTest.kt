/*
 * Robolectric tests walk the app's ways in against a stub backend: onboarding as a guest, sign-up
 * and login by email and by Facebook, reset and verification links, the paywall and the splash
 * screen's routing. Android does not start activities here; each step's started intent is taken
 * with run.awaitStarted, and open builds and sets up that activity. Every tap that leaves a screen
 * is therefore followed by open or an awaitStarted check before the next screen is driven. Results
 * are checked on screen, through toasts, dialogs and texts, and in the stub's users JSON. Some
 * setup skips the UI through Koin-provided use cases or plain HTTP posts.
 */
package com.mi.great.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.MainScreen
import com.mi.great.features.authentication.ui.login.LoginScreen
import com.mi.great.features.authentication.ui.signup.ConsultingCountrySelectionScreen
import com.mi.great.features.authentication.ui.signup.SignupScreen
import com.mi.great.features.onboarding.OnboardingScreen
import com.mi.great.features.paywall.PaywallScreen
import com.mi.great.features.settings.ChangePasswordScreen
import com.mi.great.features.splash.SplashScreen
import com.mi.great.d.auth.UserSession
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.user.domain.User
import arrow.core.Some
import android.net.Uri
import android.os.Parcelable
import android.widget.CompoundButton
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.Profile
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.localesetting.NewUserLocaleScreen
import com.mi.great.features.questionnaire.ui.QuestionnairesScreen
import com.mi.great.features.user.FacebookUserUseCase
import com.mi.great.features.user.CreateUserUseCase
import org.koin.core.context.GlobalContext
import java.net.HttpURLConnection
import java.net.URL
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Getting in, from the launcher, against the stub backend. */
@RunWith(RobolectricTestRunner::class)
class GettingInJobsTest {

    @Test
    fun `a guest goes through the welcome pages, accepts the terms and reaches the main screen`() {
        AppRun().use { run ->
            guestOnMain(run)
            // single() proves onboarding as a guest created exactly one user, and the empty
            // accounts array shows it has no login yet.
            val guest = run.stub.users().single()
            assertEquals(0, guest.getAsJsonArray("accounts").size())
            // Compared as raw JSON text, so both the values and their order count.
            assertEquals("[\"it\"]", guest.get("countries").toString())
            // The stored terms version must equal the app's resource integer, which the terms
            // dialog records when accepted.
            assertEquals(termsVersion(run), guest.getAsJsonObject("tac").get("version").asInt)
        }
    }

    @Test
    fun `a guest signs up by email, chooses a consulting country and reaches the main screen`() {
        AppRun().use { run ->
            val signup = signupScreen(run)
            // Email and password typed with spaces around them, which the form trims as the login does.
            fill(signup, R.id.login_firstname to "Ada", R.id.login_lastname to "Lovelace",
                R.id.login_email to "ada@example.org ", R.id.login_password to " Secret-pass1 ")
            click(signup, R.id.signup_with_credentials)
            // open builds whatever the app started next; the cast fails if another screen came up.
            val countries = open(run) as ConsultingCountrySelectionScreen
            pickCountry(countries, "Germany")
            click(countries, R.id.consulting_country_action)
            // Only the started intent's class is checked; the main screen itself is not built.
            assertEquals(MainScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // The account is looked up by the trimmed email, so a value stored with spaces would
            // not be found.
            val ada = userWithAccount(run, "ada@example.org")
            assertEquals("de", ada.get("consultingCountry").asString)
            assertEquals("Ada", ada.get("firstname").asString)
            // pendingConfirmation marks an email account not yet verified.
            assertTrue(ada.getAsJsonArray("accounts")[0].asJsonObject.has("pendingConfirmation"))
            // A login with the trimmed password gets 200, so the password was stored without the
            // spaces.
            assertEquals(200, post(run, "v1/auth/login", """{"type":"email","id":"ada@example.org","passphrase":"Secret-pass1"}"""))
            // The next start: the terms accepted on the welcome pages hold for the new member.
            assertEquals(MainScreen::class.java, run.launch(maxHops = 1).javaClass)
        }
    }

    @Test
    fun `a registered user logs in by email from the sign-up screen and reaches the main screen`() {
        AppRun().use { run ->
            registered(run)
            val login = loginScreen(run)
            fill(login, R.id.login_email to "ada@example.org", R.id.login_password to "Secret-pass1")
            click(login, R.id.login_with_credentials)
            assertEquals(MainScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // After a successful login the login screen finishes itself.
            assertTrue(login.isFinishing)
        }
    }

    @Test
    fun `a user asks for a password-reset email from the login screen`() {
        AppRun().use { run ->
            registered(run)
            val login = loginScreen(run)
            click(login, R.id.login_forgot_password)
            // The await holds until a dialog is both created and showing.
            val sheet = await("the forgot-password sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            sheet.findViewById<TextView>(R.id.reset_email).text = "ada@example.org"
            sheet.findViewById<View>(R.id.login_confirm_passwordReset).tap()
            await("the confirmation") { shownText(login, run.app.getString(R.string.settings_pass_change_request_successful)) }
            // A string resetSecret means the reset request reached the backend.
            assertTrue(userWithAccount(run, "ada@example.org").get("resetSecret").isJsonPrimitive)
        }
    }

    @Test
    fun `a user sets a new password from the emailed link and is sent to the welcome screen`() {
        AppRun().use { run ->
            registered(run)
            // The reset is asked for over HTTP, as another device would, so the test starts at the
            // link.
            requestReset(run, "ada@example.org")
            val secret = userWithAccount(run, "ada@example.org").get("resetSecret").asString
            // The secret is placed in the link's path; openLink routes it through the splash
            // screen and builds the screen it starts.
            val change = openLink(run, "migreat://account/ada/passwordchange/$secret")
            assertEquals(ChangePasswordScreen::class.java, change.javaClass)
            fill(change, R.id.new_password to "New-secret2", R.id.repeat_password to "New-secret3")
            // Mismatching passwords keep the change button disabled.
            assertTrue(!change.findViewById<View>(R.id.change_password).isEnabled)
            // Typed with spaces around it, which the form trims as the login does.
            fill(change, R.id.new_password to " New-secret2 ", R.id.repeat_password to " New-secret2 ")
            click(change, R.id.change_password)
            assertEquals(OnboardingScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            assertEquals(run.app.getString(R.string.settings_pass_change_successful), ShadowToast.getTextOfLatestToast())
            // The secret is cleared to JSON null once used.
            assertTrue(userWithAccount(run, "ada@example.org").get("resetSecret").isJsonNull)
            // Only the new password, trimmed, must now log in.
            assertEquals(200, post(run, "v1/auth/login", """{"type":"email","id":"ada@example.org","passphrase":"New-secret2"}"""))
        }
    }

    @Test
    fun `a user verifies the email address from the emailed link and reaches the main screen`() {
        AppRun().use { run ->
            run.signedInUser()
            // A link of another kind starts the app as the launcher does.
            openLink(run, "migreat://account/settings", next = false)
            assertEquals(MainScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // The signed-in user's account holds an emailSecret, which the verification link
            // carries.
            val secret = userWithAccount(run, "ada@example.org").get("emailSecret").asString
            openLink(run, "migreat://account/verify/email/$secret", next = false)
            assertEquals(MainScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            assertEquals(run.app.getString(R.string.email_verification_successful), ShadowToast.getTextOfLatestToast())
            // Verification removes pendingConfirmation from the account.
            assertTrue(!userWithAccount(run, "ada@example.org").getAsJsonArray("accounts")[0].asJsonObject.has("pendingConfirmation"))
            // The same link again: the secret is spent, so a message, and the failed call drops the
            // session (BackendUserAuthenticator), which starts as a first run.
            openLink(run, "migreat://account/verify/email/$secret", next = false)
            assertEquals(OnboardingScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(run.app.getString(R.string.email_verification_error)))
        }
    }

    @Test
    fun `a guest starting a thread is sent to the paywall, to sign up or log in, and an unverified user to verify`() {
        AppRun().use { run ->
            guestOnMain(run)
            // The next start asks the guest for a consulting country, which opens the community.
            val countries = run.launch(maxHops = 1) as ConsultingCountrySelectionScreen
            pickCountry(countries, "Italy")
            click(countries, R.id.consulting_country_action)
            val main = open(run) as MainScreen
            await("the community tab") { main.findViewById<View>(R.id.navigation_community) }.tap()
            // Forums, then topics, then threads are each opened by the text of a row.
            val topics = openRow(run, await("the forums") { main.findViewById<RecyclerView>(R.id.forums_list_recyclerView) }, "Living in Italy")
            val threads = openRow(run, topics.findViewById(R.id.topics_list_recyclerView), "Stay permits")
            // The add button is tapped only once it has a click listener, since a tap before that
            // starts nothing.
            val paywall = openFrom(run, threads) { threads.await<View>(R.id.thread_add_fab) { it.hasOnClickListeners() }.tap() } as PaywallScreen
            // A guest sees no verification info on the paywall.
            assertEquals(View.GONE, paywall.findViewById<View>(R.id.paywall_verification_info).visibility)
            click(paywall, R.id.paywall_signup)
            assertEquals(SignupScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // Both buttons are tapped on the same paywall; each check reads the intent the last
            // tap started.
            click(paywall, R.id.paywall_login)
            assertEquals(LoginScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // Signed up by email meanwhile, not yet verified: the same action now tells whom to verify.
            run.signedInUser()
            val again = openFrom(run, threads) { threads.findViewById<View>(R.id.thread_add_fab).tap() } as PaywallScreen
            // The verification info becomes visible only after the user is loaded, hence the wait.
            val info = await("the verification info") { again.findViewById<TextView>(R.id.paywall_verification_info).takeIf { it.visibility == View.VISIBLE } }
            assertTrue(info.text.contains("ada@example.org"))
        }
    }

    @Test
    fun `a guest signs up with Facebook, chooses languages and countries, accepts the terms`() {
        AppRun().use { run ->
            val signup = signupScreen(run)
            click(signup, R.id.login_facebook)
            // The Facebook id given here becomes the account id stored on the stub.
            facebookApproves(run, signup, id = "10001", token = "fb-token-1")
            val locales = open(run) as NewUserLocaleScreen
            // Rows are toggled by their label in each list.
            toggle(locales, R.id.locale_spoken_languages_rv, "Français")
            toggle(locales, R.id.locale_country_of_interest_rv, "Deutschland")
            click(locales, R.id.locale_proceed_button)
            acceptTerms()
            assertEquals(QuestionnairesScreen::class.java.name, run.awaitStarted()!!.component!!.className)
            // The Facebook account is found by the Facebook user id, not by an email.
            val grace = userWithAccount(run, "10001")
            assertEquals("facebook", grace.getAsJsonArray("accounts")[0].asJsonObject.get("provider").asString)
            assertEquals("Grace", grace.get("firstname").asString)
            // The stored languages keep en and add fr, the one toggled on.
            assertEquals("[\"en\",\"fr\"]", grace.get("languages").toString())
            // Only the toggled country is stored.
            assertEquals("[\"de\"]", grace.get("countries").toString())
            assertEquals(termsVersion(run), grace.getAsJsonObject("tac").get("version").asInt)
        }
    }

    @Test
    fun `a Facebook user logs in with Facebook and reaches the main screen, again after logging out`() {
        AppRun().use { run ->
            GlobalContext.get().get<FacebookUserUseCase>().registerWithFacebook(
                UserAuthenticator.SocialSignupRequest("Grace", "Hopper", "10001", "fb-token-0", null, listOf("en"), listOf("it"))).blockingGet()
            // The second time the SDK still holds the first login's token (the app's logout leaves Facebook's).
            for (token in listOf("fb-token-2", "fb-token-3")) {
                // Each pass logs out first, so the login screen is reached as a guest.
                GlobalContext.get().get<UserSession>().logout().blockingFirst()
                val login = loginScreen(run)
                click(login, R.id.login_facebook)
                facebookApproves(run, login, id = "10001", token = token)
                assertEquals(MainScreen::class.java.name, run.awaitStarted()!!.component!!.className)
                // getUserOptions gives an Option; the cast to Some fails if no user is signed in.
                val session = GlobalContext.get().get<UserProfileInteractor>().getUserOptions().blockingFirst() as Some
                assertEquals(User.FacebookUser::class.java, session.t.javaClass)
            }
            // Worked count: each of the two passes goes through guest onboarding and creates a
            // guest, plus Grace, gives 3.
            assertEquals(3, run.stub.users().size)   // the guests of the ways in, and Grace
        }
    }

    @Test
    fun `the splash screen routes a guest without consulting country and a user of outdated terms`() {
        AppRun().use { run ->
            val koin = GlobalContext.get()
            // A guest with languages and countries but no consulting country.
            koin.get<CreateUserUseCase>().createUser(listOf("en"), listOf("it")).blockingGet()
            // Accepting the current terms keeps the splash screen from sending this user to
            // onboarding.
            koin.get<UserSession>().acceptTerms(termsVersion(run)).blockingGet()
            assertEquals(ConsultingCountrySelectionScreen::class.java, run.launch(maxHops = 1).javaClass)

            // One below the current version counts as outdated, and the splash screen sends the
            // user to onboarding.
            koin.get<UserSession>().acceptTerms(termsVersion(run) - 1).blockingGet()
            assertEquals(OnboardingScreen::class.java, run.launch(maxHops = 1).javaClass)

        }
    }

    @Test
    fun `form mistakes keep the buttons off and send nothing`() {
        AppRun().use { run ->
            val signup = signupScreen(run)
            fill(signup, R.id.login_firstname to "Ada", R.id.login_lastname to "Lovelace",
                R.id.login_email to "ada@example", R.id.login_password to "Secret-pass1")
            // An email without a dot-suffixed domain keeps sign-up disabled.
            assertTrue(!signup.findViewById<View>(R.id.signup_with_credentials).isEnabled)
            click(signup, R.id.signup_login)
            val login = open(run) as LoginScreen
            fill(login, R.id.login_email to "ada@example.org", R.id.login_password to "")
            // An empty password keeps login disabled.
            assertTrue(!login.findViewById<View>(R.id.login_with_credentials).isEnabled)
            click(login, R.id.login_forgot_password)
            val sheet = await("the forgot-password sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            // The reset email was never filled in, so the confirm button stays disabled.
            assertTrue(!sheet.findViewById<View>(R.id.login_confirm_passwordReset).isEnabled)
            assertEquals(1, run.stub.users().size)   // the guest only
        }
    }

    @Test
    fun `the backend's refusals are shown - a taken email and a wrong password`() {
        AppRun().use { run ->
            registered(run)
            val signup = signupScreen(run)
            fill(signup, R.id.login_firstname to "Ada", R.id.login_lastname to "L",
                R.id.login_email to "ada@example.org", R.id.login_password to "Other-pass1")
            click(signup, R.id.signup_with_credentials)
            // A sign-up with an email the stub already has ends in the invalid-email toast.
            await("the taken-email message") { ShadowToast.getTextOfLatestToast()?.takeIf { it == run.app.getString(R.string.signup_email_invalid) } }
            click(signup, R.id.signup_login)
            val login = open(run) as LoginScreen
            fill(login, R.id.login_email to "ada@example.org", R.id.login_password to "Wrong-pass1")
            click(login, R.id.login_with_credentials)
            await("the login error") { shownText(login, run.app.getString(R.string.error_login)) }
            // After the refusal the login button is enabled again for another try.
            assertTrue(login.findViewById<View>(R.id.login_with_credentials).isEnabled)
            // No screen is started within 2 s after the failed login.
            assertEquals(null, run.awaitStarted(Duration.ofSeconds(2)))
            assertEquals(2, run.stub.users().size)   // Ada and the guest
        }
    }

    // ---- helpers ----

    private fun termsVersion(run: AppRun) = run.app.resources.getInteger(R.integer.terms_and_conditions_privacy_policy_version)

    /** First run: the welcome pages, "continue as guest" on the last one, the terms accepted. */
    private fun guestOnMain(run: AppRun): Activity {
        // Onboarding is the first screen of a fresh install.
        val onboarding = run.launch(maxHops = 1) as OnboardingScreen
        // The same guest button is tapped three times to go through the welcome pages and leave
        // the last one.
        repeat(3) { click(onboarding, R.id.onboard_as_guest_button) }
        acceptTerms()
        // Builds the screen shown after the terms are accepted.
        return open(run)
    }

    /** A guest on the main screen taps the profile tab, which sends guests to sign up. */
    private fun signupScreen(run: AppRun): SignupScreen {
        val main = guestOnMain(run)
        tapProfileTab(main)
        return open(run) as SignupScreen
    }

    /** From the sign-up screen, "already have an account? log in". */
    private fun loginScreen(run: AppRun): LoginScreen {
        val signup = signupScreen(run)
        click(signup, R.id.signup_login)
        return open(run) as LoginScreen
    }

    /** An account the backend knows (email, consulting country "it") that this device has logged out of. */
    private fun registered(run: AppRun) {
        // Seeds the account on the stub with a session, then logs out so the device holds none
        // while the backend keeps the account.
        run.signedInUser()
        GlobalContext.get().get<UserSession>().logout().blockingFirst()
    }

    /**
     * The stub answers a reset request with 204 and no body.
     */
    private fun requestReset(run: AppRun, email: String) =
        assertEquals(204, post(run, "v1/auth/resetPasswordReq", """{"email":"$email"}"""))

    /** A plain call to the backend, as another device or the e-mail service would make it. */
    private fun post(run: AppRun, path: String, body: String): Int {
        // The connection goes straight to the stub, outside the app and its session.
        val c = URL(run.stub.backendUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("x-api-key", System.getenv("MIGREAT_API_KEY"))
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        // Reading responseCode sends the request and waits for the answer; the connection is
        // closed afterwards.
        return c.responseCode.also { c.disconnect() }
    }

    /** Opens an e-mailed link as the system does: the activity the manifest gives for it. */
    private fun openLink(run: AppRun, link: String, next: Boolean = true): Activity {
        // The BROWSABLE category matches only activities that accept links from outside, as a
        // browser would.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolved through the manifest's intent filters; no match throws an AssertionError.
        val target = run.app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: throw AssertionError("no activity for $link")
        // Every link kind must land on the splash screen, which routes it on.
        assertEquals(SplashScreen::class.java.name, target.name)
        // Makes the intent explicit for the resolved activity.
        intent.setClassName(run.app, target.name)
        // setup() takes the splash screen through create, start and resume, which lets it read the
        // link.
        val splash = Robolectric.buildActivity(SplashScreen::class.java, intent).setup().get()
        return if (next) open(run) else splash
    }

    /** The text, if a view of the activity's window (a snackbar included) shows it. */
    private fun shownText(a: Activity, text: String): View? = shownIn(a.window.decorView, text)

    /**
     * Depth-first search of the view tree, returning the first TextView whose text equals the
     * given one exactly; the sequence stops at the first match.
     */
    private fun shownIn(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { shownIn(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Facebook's login activity (started by the SDK for a result) approves: the result Intent it
     * returns goes back through the screen's onActivityResult. The profile is what Facebook's
     * /me would answer, set through the SDK's own Profile.
     */
    private fun facebookApproves(run: AppRun, screen: Activity, id: String, token: String) {
        // The SDK starts its login activity for a result from the screen, so it is taken from the
        // screen's shadow.
        val started = await("Facebook's login activity") { shadowOf(screen).nextStartedActivityForResult }
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        shadowOf(run.app).nextStartedActivity   // taken from the app's queue too
        // The SDK's own login request, read back from the started intent, is needed to build a
        // result it will accept.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
        // A token for the given id with the public_profile and email permissions.
        val accessToken = AccessToken(token, FacebookSdk.getApplicationId(), id, listOf("public_profile", "email"), null, null,
            AccessTokenSource.WEB_VIEW, null, null, null)
        // createTokenResult is not accessible from here, so it is reached by reflection on the
        // SDK's nested result class.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
        Profile.setCurrentProfile(Profile(id, "Grace", null, "Hopper", "Grace Hopper", null))
        // The result goes back under the key the SDK reads, with RESULT_OK, as its login activity
        // would return it.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("com.facebook.LoginFragment:Result", result))
        idle()
    }

    private fun acceptTerms() {
        // The terms dialog is taken as the latest showing dialog.
        val terms = await("the terms dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        terms.findViewById<View>(R.id.buttonSubmit).tap()
        idle()
    }

    /**
     * Toggles the row whose button text is the given name. Laying the list out first creates view
     * holders; single fails if none or several rows carry that text.
     */
    private fun toggle(a: Activity, listId: Int, name: String) {
        val list = a.findViewById<RecyclerView>(listId)
        layout(list)
        val button = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it) }
            .map { it.itemView.findViewById<CompoundButton>(R.id.clsection_button_tb) }.single { it.text == name }
        button.tap()
        idle()
    }

    /**
     * Waits until the bottom bar has a profile item, idles 500 ms of looper time so pending work
     * runs, then selects the profile tab.
     */
    private fun tapProfileTab(main: Activity) {
        await("the profile listener") {
            main.findViewById<BottomNavigationView>(R.id.nav_view).takeIf { it.menu.findItem(R.id.navigation_profile) != null }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
    }

    private fun pickCountry(screen: Activity, name: String) {
        val list = screen.findViewById<RecyclerView>(R.id.consulting_country_list)
        // Layout runs inside the poll because the country list fills in later; until then the
        // adapter may be missing or empty.
        val row = await("the consulting countries") {
            layout(list)
            (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) }
                .firstOrNull { (it.itemView.findViewById<TextView>(R.id.consulting_country_name)).text == name }
        }
        row.itemView.tap()
        idle()
    }

    /**
     * An exact 1080 by 1920 size, so the list binds only the rows that fit; rows beyond it have no
     * view holder.
     */
    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /**
     * The single user with an account of that id; fails if none or several have one.
     */
    private fun userWithAccount(run: AppRun, id: String): JsonObject =
        run.stub.users().single { u -> u.getAsJsonArray("accounts").any { it.asJsonObject.get("id").asString == id } }

    /** Taps the row of [list] that shows [text] and starts the activity the app opens. */
    private fun openRow(run: AppRun, list: RecyclerView, text: String): Activity {
        // Rows are searched by the text they show, nested views included, and the first match is
        // taken.
        val row = await("the row $text") {
            layout(list)
            (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { shownIn(it, text) != null }
        }
        row.tap()
        idle()
        return open(run)
    }

    /** Does the action, then starts the activity the app opens. */
    private fun openFrom(run: AppRun, from: Activity, action: () -> Unit): Activity {
        action()
        return open(run)
    }

    /**
     * Builds and sets up the activity of the intent the app last started; throws if none started.
     */
    private fun open(run: AppRun): Activity {
        val next = run.awaitStarted() ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, next).setup().get()
    }

    private fun fill(a: Activity, vararg fields: Pair<Int, String>) {
        // Texts are set directly on the views, then the looper is idled so the form's validation
        // runs.
        fields.forEach { (id, text) -> a.findViewById<TextView>(id).text = text }
        idle()
    }

    private fun click(a: Activity, id: Int) {
        // Idling after the tap runs its handlers before the caller checks anything.
        a.findViewById<View>(id).tap()
        idle()
    }

    /** Polls (idling the main looper) until [f] gives a value. */
    private fun <T> await(what: String, timeout: Duration = Duration.ofSeconds(60), f: () -> T?): T {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            f()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }
}
