/*
 * Drives the consultancy booking flow end to end under Robolectric, against a stub backend held by
 * AppRun, and checks both the screens and the stub's stored JSON state. Each test opens a run with
 * use, so it is closed even when an assertion fails, and follows each newly started screen through
 * next(run). The shared steps build on each other: bookToPayment extends bookToPhone, which picks
 * topic, message, product and a slot through pickFirstFreeSlot and week. addCard fills the card
 * form from a payment methods screen. Tests change the stub mid-flow with loadContent or
 * setPaymentsAccepted to stand for actions taken elsewhere, then reload or resume screens to see
 * the effect.
 */
package com.mi.great.jobs

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.cardform.view.CardForm
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.mi.great.AppRun
import com.mi.great.R
import com.mi.great.features.appointments.ui.AppointmentsScreen
import com.mi.great.features.consultancy.domain.ConsultancyTimeSlot
import com.mi.great.features.consultancy.ui.ConsultancyFinalInfosScreen
import com.mi.great.features.consultancy.ui.ConsultancyNavigationScreen
import com.mi.great.features.consultancy.ui.selection.ConsultancyTimeSlotAdapter
import com.mi.great.features.friendship.ui.ChatDetailScreen
import com.mi.great.features.payments.ui.AddPaymentMethodScreen
import com.mi.great.features.payments.ui.PaymentMethodScreen
import com.mi.great.features.payments.ui.PaymentScreen
import android.content.DialogInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Consultancy booking, payment, appointments, payment methods. */
@RunWith(RobolectricTestRunner::class)
class ConsultancyJobsTest {

    @Test
    fun `book a consultancy, pay for it (declined, then accepted) and add a final note`() {
        AppRun().use { run ->
            val pay = bookToPayment(run)
            // The controller pay is kept beside its activity so the test can pause and resume the
            // payment screen after the methods screen closes.
            val payment = pay.get()
            // No card yet: the button leads to the payment methods, where one is added.
            payment.await<TextView>(R.id.confirm_action) { it.text == payment.getString(R.string.consultancy_initial_payment_add_payment_method) }
                .tap()
            val methods = next(run)
            assertTrue(methods.get() is PaymentMethodScreen)
            addCard(run, methods.get())
            // The methods screen is torn down and the payment screen is paused and resumed, so
            // that the payment screen resumes again; the await below then expects the button to
            // carry the pay text and the card to show.
            methods.pause().stop().destroy()
            pay.pause().resume()
            val button = payment.await<TextView>(R.id.confirm_action) { it.isEnabled && it.text == payment.getString(R.string.consultancy_initial_payment_button) }
            // The last four digits of addCard's default number.
            assertTrue(payment.findViewById<TextView>(R.id.payment_card_id).text.endsWith("4242"))

            // The billing service declines: an error shows, the consultancy stays a draft.
            button.tap()
            // Payments are still declined here, yet exactly one attempt must be recorded in the
            // stub.
            until("declined attempt") { run.stub.state().getAsJsonArray("paymentAttempts").size() == 1 }
            until("error shown") { payment.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                ?.text == payment.getString(R.string.network_error) }
            assertEquals("draft", consultancy(run).get("status").asString)

            // The same button view is tapped again once the stub accepts payments; no new screen
            // is opened between the attempts.
            run.stub.setPaymentsAccepted(true)
            button.tap()
            payment.await<TextView>(R.id.description) { it.text == payment.getString(R.string.consultancy_initial_payment_done) }
            assertEquals("accepted", consultancy(run).get("status").asString)
            // The local reminders: 60 and 5 minutes before the appointment.
            val alarms = shadowOf(payment.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            // Exactly two alarms must be scheduled; any extra or missing alarm fails here.
            assertEquals(2, alarms.size)

            payment.findViewById<View>(R.id.confirm_action).tap()
            val finalInfos = next(run).get()
            assertTrue(finalInfos is ConsultancyFinalInfosScreen)
            // Waits until the amount text contains "25"; it may still be loading when the screen
            // opens.
            finalInfos.await<TextView>(R.id.consultancy_final_infos_payment_amount) { it.text.contains("25") }
            finalInfos.findViewById<EditText>(R.id.consultancy_final_infos_additional_description).setText("I will bring my passport")
            // Continue only becomes tappable once enabled, so the tap waits for it.
            finalInfos.await<View>(R.id.consultancy_final_infos_continue_action) { it.isEnabled }.tap()
            val appointments = next(run).get()
            assertTrue(appointments is AppointmentsScreen)
            assertEquals("I will bring my passport", consultancy(run).get("message").asString)
            // Job 53: the booked consultancy is listed among the upcoming ones, under their heading, not marked done.
            val upcoming = appointments.await<RecyclerView>(R.id.scheduled_consultancies) { it.adapter?.itemCount == 1 }
            assertEquals(appointments.getString(R.string.appointments_scheduled), appointments.findViewById<TextView>(R.id.consultancy_scheduled).text.toString())
            assertFalse(row(upcoming, 0).findViewById<View>(R.id.meeting_completed).isShown)
        }
    }

    @Test
    fun `pick another date when the chosen slot was taken meanwhile`() {
        AppRun().use { run ->
            val pay = bookToPayment(run).get()
            pay.await<View>(R.id.confirm_action) { it.isEnabled }.tap()
            addCard(run, next(run).get())
            // bookToPhone stored this slot id; a card is added, but no payment has been made yet.
            val taken = consultancy(run).get("_slot").asString
            // Someone else books the same slot before this user pays.
            run.stub.loadContent("""{"consultantSlots": [{"uuid": "$taken", "_takenBy": "someone-else"}]}""")
            // A fresh PaymentScreen built from the same intent loads the consultancy again and so
            // sees the slot as taken.
            val again = Robolectric.buildActivity(PaymentScreen::class.java, pay.intent).setup().get()
            again.await<TextView>(R.id.confirm_action) { it.text == again.getString(R.string.consultancy_initial_payment_change_date) }
                .tap()
            val dates = next(run).get()
            assertTrue(dates is ConsultancyNavigationScreen)
            val other = pickFirstFreeSlot(dates)
            // The confirmation sheet opened by the pick is kept now, because the week arrows are
            // used before it is confirmed.
            val sheet = ShadowDialog.getLatestDialog()
            // Two weeks on, past every slot: no cell takes a tap, not even one that showed a free slot.
            repeat(2) { week(dates, R.id.date_selection_next) }
            // Each of the five sections holds 12 cells, so every cell of the shown week is
            // checked.
            for (id in sections) (0 until 12).forEach {
                assertFalse(row(dates.findViewById(id), it).findViewById<View>(R.id.consultancyTime).hasOnClickListeners())
            }
            sheet.findViewById<View>(R.id.consultancy_creation_yes).tap()
            val payAgain = next(run).get()
            assertTrue(payAgain is PaymentScreen)
            // consultancy() uses single(), so this also proves that the slot was changed on the
            // same record, not on a second one.
            assertEquals(other, consultancy(run).get("_slot").asString)
            assertTrue(other != taken)
            payAgain.await<TextView>(R.id.confirm_action) { it.isEnabled && it.text == payAgain.getString(R.string.consultancy_initial_payment_button) }
        }
    }

    @Test
    fun `from the consultant's chat see the booked meeting, and once it took place schedule a new appointment`() {
        AppRun().use { run ->
            val pay = bookToPayment(run)
            pay.get().await<View>(R.id.confirm_action) { it.isEnabled }.tap()
            addCard(run, next(run).get())
            pay.pause().resume()
            run.stub.setPaymentsAccepted(true)
            pay.get().await<TextView>(R.id.confirm_action) { it.isEnabled && it.text == pay.get().getString(R.string.consultancy_initial_payment_button) }
                .tap()
            pay.get().await<TextView>(R.id.description) { it.text == pay.get().getString(R.string.consultancy_initial_payment_done) }
            val booked = consultancy(run)
            // A meeting with an https URL exists only after the accepted payment.
            assertTrue(booked.getAsJsonObject("meeting").get("url").asString.startsWith("https://"))

            // The consultant who took it writes first: their chat shows the scheduled meeting.
            val main = run.launch(maxHops = 1)
            procedures(main, R.id.chats_card).tap()
            val chats = next(run).get()
            // Exactly one chat is expected: the one opened by the consultant of this booking.
            val chatRow = row(chats.await(R.id.chat_list_rv) { it: RecyclerView -> (it.adapter?.itemCount ?: 0) == 1 }, 0)
            assertEquals("Giulia Rossi", chatRow.findViewById<TextView>(R.id.chat_author_name).text.toString())
            chatRow.tap()
            val chat = next(run)
            assertTrue(chat.get() is ChatDetailScreen)
            chat.get().await<TextView>(R.id.meeting_info_header_label) { it.text == chat.get().getString(R.string.call_scheduling_meet) }
            // While the meeting is only scheduled, no primary action is offered.
            assertFalse(chat.get().findViewById<View>(R.id.meeting_info_primary_cta).isShown)
            chat.pause().stop().destroy()

            // The consultant marks the meeting done: the card now offers a new appointment, which starts a booking.
            run.stub.loadContent("""{"consultancies": [{"uuid": "${booked.get("uuid").asString}", "status": "done"}]}""")
            // The row view from the earlier list is tapped again; the chat list screen stays open
            // behind the destroyed chat.
            chatRow.tap()
            val again = next(run).get()
            again.await<TextView>(R.id.meeting_info_header_label) { it.text == again.getString(R.string.call_scheduling_meet_completed) }
            again.await<View>(R.id.meeting_info_primary_cta).tap()
            assertTrue(next(run).get() is ConsultancyNavigationScreen)
            // The old consultancy is now done, so any draft can only be the new booking.
            until("new draft") { run.stub.state().getAsJsonArray("consultancies").any { it.asJsonObject.get("status").asString == "draft" } }
        }
    }

    @Test
    fun `see my appointments, none yet, and start booking from there`() {
        AppRun().use { run ->
            run.signedInUser()
            val main = run.launch(maxHops = 1)
            procedures(main, R.id.appointments_card).tap()
            val appointments = next(run).get()
            assertTrue(appointments is AppointmentsScreen)
            // Loaded (the progress gone): the button then opens the booking, not the rules.
            until("appointments loaded") { !appointments.findViewById<View>(R.id.progressBar).isShown }
            appointments.await<View>(R.id.empty_procedures)
            appointments.await<View>(R.id.start_consultancy_action).tap()
            assertTrue(next(run).get() is ConsultancyNavigationScreen)
            // Exactly one consultancy, the new draft, must exist.
            until("draft created") { run.stub.state().getAsJsonArray("consultancies").size() == 1 }
        }
    }

    @Test
    fun `an unfinished draft is resumed at its first missing step, or discarded for a new one`() {
        AppRun().use { run ->
            run.signedInUser()
            val main = run.launch(maxHops = 1)
            val cta = procedures(main, R.id.prodecures_appointment_cta)
            cta.tap()
            val first = next(run)
            // Seven topics are awaited; tapping the first one creates the draft that
            // consultancy(run) reads below.
            row(first.get().await(R.id.consultancy_topics) { it: RecyclerView -> (it.adapter?.itemCount ?: 0) == 7 }, 0).tap()
            first.get().await<EditText>(R.id.info_edit_text)
            val draft = consultancy(run).get("uuid").asString
            // Up from the second step goes back to the first.
            first.get().onOptionsItemSelected(RoboMenuItem(android.R.id.home))
            first.get().await<RecyclerView>(R.id.consultancy_topics)
            first.pause().stop().destroy()

            // Again: the draft is offered; continuing opens the step after the topic.
            cta.tap()
            val resumed = next(run).get()
            // The resumed screen shows a dialog offering the existing draft.
            until("continue dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val offered = ShadowAlertDialog.getLatestAlertDialog()
            offered.getButton(DialogInterface.BUTTON_POSITIVE).tap()
            resumed.await<EditText>(R.id.info_edit_text)
            resumed.finish()

            // Once more, discarding: the draft is deleted and a new one starts at the topic.
            cta.tap()
            val fresh = next(run).get()
            // The identity check skips the previous dialog, which can still be the latest one
            // recorded.
            until("continue dialog") { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && it !== offered } == true }
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).tap()
            fresh.await<RecyclerView>(R.id.consultancy_topics)
            // A single consultancy with a different uuid proves that the old draft was deleted and
            // a new one created.
            until("new draft") { run.stub.state().getAsJsonArray("consultancies").let { it.size() == 1 && consultancy(run).get("uuid").asString != draft } }
            // The new draft starts without a topic, which is why the topic list shows again.
            assertTrue(consultancy(run).get("topic").isJsonNull)
        }
    }

    @Test
    fun `without a phone number the booking cannot go on, and nothing is sent`() {
        AppRun().use { run ->
            val nav = bookToPhone(run)
            val phone = nav.findViewById<EditText>(R.id.consultancy_phone_info_phone)
            // An empty phone must keep continue disabled; idle lets the screen react to the text
            // change.
            phone.setText("")
            idle()
            assertFalse(nav.findViewById<View>(R.id.consultancy_phone_info_continue_action).isEnabled)
            // The phone stays JSON null on the only user, and no screen is started.
            assertTrue(run.stub.users().single().get("phone").isJsonNull)
            assertNull(shadowOf(run.app).nextStartedActivity)
        }
    }

    @Test
    fun `see, add and remove a payment card, an invalid card number refused before sending`() {
        AppRun().use { run ->
            run.signedInUser()
            val main = run.launch(maxHops = 1)
            // Switching to the profile tab shows the payment action, whose click listener may be
            // set later.
            main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
            main.await<View>(R.id.payment_action) { it.hasOnClickListeners() }.tap()
            val methods = next(run)
            methods.get().await<View>(R.id.no_payment_method_section)
            assertFalse(methods.get().findViewById<View>(R.id.payment_method_remove).isShown)

            // A mistyped number: the form marks it and nothing reaches the backend.
            methods.get().await<View>(R.id.payment_method_add).tap()
            val add = next(run).get()
            val form = add.findViewById<CardForm>(R.id.card_form)
            // Differs from addCard's default number only in its last digit; the form is expected
            // to flag it.
            form.cardEditText.setText("4242424242424241")
            add.findViewById<View>(R.id.payment_method_add).tap()
            idle()
            assertTrue(form.cardEditText.isError)
            // Nothing was stored, so the refused number never reached the stub.
            assertEquals(0, run.stub.state().getAsJsonArray("paymentMethods").size())
            // The toolbar's back arrow closes the screen.
            shadowOf(add).clickMenuItem(android.R.id.home)
            assertTrue(add.isFinishing)

            addCard(run, methods.get())
            // Pausing and resuming the methods screen makes it show the stored card.
            methods.pause().resume()
            methods.get().await<TextView>(R.id.payment_method_card_number) { it.text.contains("4242") }
            assertEquals("VISA", methods.get().findViewById<TextView>(R.id.payment_method_circuit).text.toString())
            // The stub keeps only the last four digits of the card, under its card object.
            assertEquals("4242", run.stub.state().getAsJsonArray("paymentMethods").single().asJsonObject
                .getAsJsonObject("card").get("last4").asString)

            // Removing the card empties both the screen and the stub.
            methods.get().findViewById<View>(R.id.payment_method_remove).tap()
            methods.get().await<View>(R.id.no_payment_method_section)
            assertFalse(methods.get().findViewById<View>(R.id.payment_method_remove).isShown)
            assertEquals(0, run.stub.state().getAsJsonArray("paymentMethods").size())
        }
    }

    // ---- shared steps ----

    /** From MainScreen's procedures tab through the booking steps to the phone number, loaded. */
    private fun bookToPhone(run: AppRun): Activity {
        run.signedInUser()
        procedures(run.launch(maxHops = 1), R.id.prodecures_appointment_cta).tap()
        val nav = next(run).get()
        assertTrue(nav is ConsultancyNavigationScreen)

        val topics = nav.await<RecyclerView>(R.id.consultancy_topics) { (it.adapter?.itemCount ?: 0) == 7 }
        // Row 1 must be the citizenship topic, as the stored value checked below shows.
        row(topics, 1).tap()                                     // citizenship
        // The topic can be JSON null or missing until stored; takeIf avoids calling asString on
        // JsonNull, which throws in Gson.
        until("topic stored") { consultancy(run).get("topic")?.takeIf { !it.isJsonNull }?.asString == "citizenship" }

        nav.await<EditText>(R.id.info_edit_text).setText("My stay permit expires next month")
        nav.findViewById<View>(R.id.confirm_action).tap()
        // Confirming the message leads to the product list, awaited with its two rows.
        val products = nav.await<RecyclerView>(R.id.consultancy_products) { (it.adapter?.itemCount ?: 0) == 2 }
        assertEquals("My stay permit expires next month", consultancy(run).get("message").asString)
        // Row 0 is expected to be prod_short, checked after the slot is confirmed.
        row(products, 0).tap()                                   // the short one

        val slot = pickFirstFreeSlot(nav)
        // Confirms the slot in the sheet opened by the pick.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.consultancy_creation_yes).tap()
        nav.await<View>(R.id.consultancy_phone_info_continue_action) { it.hasOnClickListeners() }   // the consultancy loaded
        assertEquals(slot, consultancy(run).get("_slot").asString)
        assertEquals("prod_short", consultancy(run).get("productId").asString)
        return nav
    }

    /** [bookToPhone], a phone number given: the payment screen. */
    private fun bookToPayment(run: AppRun): ActivityController<Activity> {
        val nav = bookToPhone(run)
        nav.findViewById<EditText>(R.id.consultancy_phone_info_phone).setText("+393331234567")
        nav.findViewById<View>(R.id.consultancy_phone_info_continue_action).tap()
        val pay = next(run)
        assertTrue(pay.get() is PaymentScreen)
        // The phone is stored on the only user before the payment screen opens.
        assertEquals("+393331234567", run.stub.users().single().get("phone").asString)
        return pay
    }

    /**
     * Five cell lists of the shown week; pickFirstFreeSlot and the tests read them in this order.
     */
    private val sections = listOf(R.id.consultancy_date_selection_section_1, R.id.consultancy_date_selection_section_2,
        R.id.consultancy_date_selection_section_3, R.id.consultancy_date_selection_section_4, R.id.consultancy_date_selection_section_5)

    /** Taps the first bookable cell of the shown week (going one week on when there is none); its slot id. */
    private fun pickFirstFreeSlot(nav: Activity): String {
        // Tries up to three weeks: if none of the five sections has an available cell, it moves
        // one week on, and after the third empty week it throws.
        repeat(3) {
            // The last section reaching 12 cells is taken as the sign that the week has loaded.
            nav.await<RecyclerView>(sections[4]) { (it.adapter?.itemCount ?: 0) == 12 }
            for (id in sections) {
                val rv = nav.findViewById<RecyclerView>(id)
                val cells: List<ConsultancyTimeSlot> = (rv.adapter as ConsultancyTimeSlotAdapter).currentList
                // The first available cell in section order wins, so an earlier section beats any
                // later one.
                val i = cells.indexOfFirst { it.isAvailable }
                if (i >= 0) {
                    row(rv, i).findViewById<View>(R.id.consultancyTime).tap()
                    // Idling lets the confirmation sheet open before the slot id is returned.
                    idle()
                    return cells[i].consultantSlotId
                }
            }
            week(nav, R.id.date_selection_next)
        }
        throw AssertionError("no free slot in three weeks")
    }

    /** Taps the week arrow [button] and waits for the other week's cells. */
    private fun week(nav: Activity, button: Int) {
        // The lambda reads the adapter again on each call, so it sees the list the arrow loads.
        val cells = { (nav.findViewById<RecyclerView>(sections[0]).adapter as ConsultancyTimeSlotAdapter).currentList }
        val shown = cells()
        nav.findViewById<View>(button).tap()
        // Waits until the first section's list differs from the one shown; a week with an
        // identical list would never pass.
        until("the other week") { cells() != shown }
    }

    /** On PaymentMethodScreen: add → the card form, filled and sent. */
    private fun addCard(run: AppRun, methods: Activity, number: String = "4242424242424242") {
        methods.await<View>(R.id.payment_method_add).tap()
        val add = next(run)
        assertTrue(add.get() is AddPaymentMethodScreen)
        val form = add.get().findViewById<CardForm>(R.id.card_form)
        form.cardEditText.setText(number)
        // Expiry is month 12 of the year three years ahead, written as its last two digits, so the
        // card is not expired.
        form.expirationDateEditText.setText("12" + ((java.time.Year.now().value + 3) % 100))
        form.cvvEditText.setText("123")
        form.cardholderNameEditText.setText("Ada Lovelace")
        form.postalCodeEditText.setText("00100")
        add.get().findViewById<View>(R.id.payment_method_add).tap()
        // The add screen finishing is taken as the sign that the card was stored.
        until("card stored") { add.get().isFinishing }
    }

    /**
     * single() throws unless there is exactly one consultancy, so each caller also asserts that
     * count.
     */
    private fun consultancy(run: AppRun): JsonObject = run.stub.state().getAsJsonArray("consultancies").single().asJsonObject
}
