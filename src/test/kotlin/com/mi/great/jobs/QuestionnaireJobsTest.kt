/*
 * Walks the community tab's questionnaires end to end: openQuestionnaire signs a user in, opens
 * the list, checks the row's subtitle and taps it, and each test then answers questions and checks
 * the intent the chosen answer starts. Answers that lead out of the app are read from the intents
 * returned by awaitStarted, while screens inside the app are brought up through next.
 */
package com.mi.great.jobs

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.consultancy.ui.ConsultancyDescriptionScreen
import com.mi.great.features.consultancy.ui.ConsultancyNavigationScreen
import com.mi.great.features.questionnaire.ui.QuestionnairesScreen
import com.mi.great.features.questionnaire.ui.QuestionsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Questionnaires and what a consultancy is. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireJobsTest {

    @Test
    fun `answer a questionnaire step by step to a web link, WhatsApp and an email`() {
        AppRun().use { run ->
            val questions = openQuestionnaire(run, 0, "Stay permit")
            // The tapped row must open the step-by-step question screen.
            assertTrue(questions is QuestionsScreen)
            questions.await<TextView>(R.id.question_description) { it.text.toString() == "Are you in Italy?" }
            // The first big button answers the opening question and moves on to its follow-up
            // step.
            questions.await<View>(R.id.answer_with_big_button_1).tap()         // Yes → renewal
            questions.await<TextView>(R.id.answer_label_1) { it.text == "Read the guide" }
            questions.findViewById<View>(R.id.answer_with_normal_button_1).tap()
            val web = run.awaitStarted()!!
            // Pairing action with data checks both in one assertion: a view intent on the guide's
            // address.
            assertEquals(Intent.ACTION_VIEW to "https://example.invalid/guide", web.action to web.dataString)

            // Without WhatsApp installed the chat link opens in a browser.
            shadowOf(questions.packageManager).addActivityIfNotPresent(ComponentName("org.browser", "org.browser.Main"))
            shadowOf(questions.packageManager).addIntentFilterForActivity(ComponentName("org.browser", "org.browser.Main"),
                IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
            assertEquals("Chat with us on WhatsApp", questions.findViewById<TextView>(R.id.answer_label_2).text)
            questions.findViewById<View>(R.id.answer_with_normal_button_2).tap()
            // Only the link's start is checked, so extra query parameters after the number are
            // allowed.
            assertTrue(run.awaitStarted()!!.dataString!!.startsWith("https://api.whatsapp.com/send?phone=390000000000"))

            // Back to the first question, then the other answer: write an e-mail.
            (questions as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
            questions.await<TextView>(R.id.question_description) { it.text.toString() == "Are you in Italy?" }
            questions.await<View>(R.id.answer_with_big_button_2).tap()         // No → visa
            questions.await<TextView>(R.id.answer_label_1) { it.text == "Write to us" }
            questions.findViewById<View>(R.id.answer_with_normal_button_1).tap()
            val mail = run.awaitStarted()!!
            // The mail intent may be wrapped in a chooser; the wrapped intent sits in
            // EXTRA_INTENT, otherwise the started intent itself is read.
            val sent = mail.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: mail
            // The intent's URI is also the failure message, so a mismatch shows what was actually
            // sent.
            assertTrue(sent.toUri(0), sent.toUri(0).contains("help@example.invalid"))
        }
    }

    @Test
    fun `a questionnaire ending with talk to a consultant leads to what a consultancy is, then to booking`() {
        AppRun().use { run ->
            val questions = openQuestionnaire(run, 1, "Work")
            questions.await<TextView>(R.id.question_description) { it.text.toString() == "Do you have a contract?" }
            questions.await<View>(R.id.answer_with_normal_button_1).tap()      // Yes → talk to a consultant
            questions.await<TextView>(R.id.question_description) { it.text.toString() == "Talk to a consultant" }
            questions.await<View>(R.id.answer_home_button).tap()
            // next brings up the activity the app started last, here the consultancy description.
            val description = next(run).get()
            assertTrue(description is ConsultancyDescriptionScreen)
            // The button is tapped only once it has a click listener, since the screen binds it
            // after showing it.
            description.await<View>(R.id.schedule_first_meeting) { it.hasOnClickListeners() }.tap()
            assertTrue(next(run).get() is ConsultancyNavigationScreen)
        }
    }

    /** MainScreen → community tab → questionnaire card → list → the questionnaire at [position]. */
    private fun openQuestionnaire(run: AppRun, position: Int, subtitle: String): Activity {
        run.signedInUser()
        val main = run.launch(maxHops = 1)
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_community
        // The card is tapped only after it gets its click listener.
        main.await<View>(R.id.questionnaire_frame) { it.hasOnClickListeners() }.tap()
        val list = next(run).get()
        assertTrue(list is QuestionnairesScreen)
        // The list must hold exactly the two questionnaires, so the row positions the tests pass
        // are stable.
        val rv = list.await<RecyclerView>(R.id.questionnaires_list_recyclerView) { (it.adapter?.itemCount ?: 0) == 2 }
        // row scrolls until the row at that position is laid out, then returns its view.
        val item = row(rv, position)
        assertEquals(subtitle, item.findViewById<TextView>(R.id.questionnaire_subtitle).text.toString())
        item.tap()
        return next(run).get()
    }
}
