/*
 * Opens the user's mail app with a prefilled message in three cases. A help request goes to the
 * support address, a consultancy request goes to an address the caller gives with the reporting
 * address in CC, and a content report goes to the reporting address. Each public method reads its
 * subject and message pattern from string resources, fills them with String.format and passes the
 * results to sendEmail, which builds a SENDTO intent and shows a chooser. Only sendContentReport
 * logs an analytics event before that.
 */
package com.mi.great.util

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager

class FeedbackEmailSender(private val resources: Resources, private val analyticsService: AnalyticsManager) {

    /**
     * The data URI is built by filling the email_selection_data pattern with the address, and it
     * decides which apps accept ACTION_SENDTO. The subject and text travel as extras, and a null
     * cc adds no CC extra at all.
     */
    private fun sendEmail(activity: Activity, text: String, subject: String, emailAddress: String, cc: String?) {
        val feedbackEmail = Intent(Intent.ACTION_SENDTO)

        val dataString = resources.getString(R.string.email_selection_data)
        feedbackEmail.data = Uri.parse(String.format(dataString, emailAddress))
        feedbackEmail.putExtra(Intent.EXTRA_EMAIL, emailAddress)
        feedbackEmail.putExtra(Intent.EXTRA_SUBJECT, subject)
        feedbackEmail.putExtra(Intent.EXTRA_TEXT, text)
        if (cc != null) {
            // EXTRA_CC takes a String array, so the single address is wrapped in one.
            feedbackEmail.putExtra(Intent.EXTRA_CC, arrayOf(cc))
        }
        activity.startActivity(Intent.createChooser(feedbackEmail, resources.getString(R.string.email_selection_title)))
    }

    fun sendHelpRequest(activity: Activity, userUuid: String) {
        val messagePattern = resources.getString(R.string.help_request_message)
        val text = String.format(messagePattern, userUuid)
        val subject = resources.getString(R.string.help_request_title)
        val emailAddress = resources.getString(R.string.mail_support_email)
        this.sendEmail(activity = activity, text = text, subject = subject, emailAddress = emailAddress, cc = null)
    }

    fun sendConsultancyRequest(activity: Activity, emailAddress: String, title: String, result: String) {
        val subject = resources.getString(R.string.consultancy_request_title)
        val cc = resources.getString(R.string.mail_reporting_email)
        val messagePattern = resources.getString(R.string.consultancy_request_message)
        // The pattern's placeholders receive title first and then result, so their order in the
        // resource must match.
        val text = String.format(messagePattern, title, result)
        this.sendEmail(activity = activity, text = text, subject = subject, emailAddress = emailAddress, cc = cc)
    }

    fun sendContentReport(activity: Activity, contentUuid: String, authorUuid: String, contentType: String) {
        // The event is recorded before the chooser opens, so it is counted even if the user backs
        // out without sending.
        analyticsService.trackEvent(AnalyticsEvent.ReportContent(contentType))
        val messagePattern = resources.getString(R.string.report_content_message)
        val message = String.format(messagePattern, contentType, contentUuid, authorUuid)
        val subject = resources.getString(R.string.report_content_title)
        // The subject resource is itself a format pattern, and like the message it is filled with
        // contentType.
        val formattedSubject = String.format(subject, contentType)
        val emailAddress = resources.getString(R.string.mail_reporting_email)
        this.sendEmail(activity = activity, text = message, subject = formattedSubject, emailAddress = emailAddress, cc = null)
    }
}
