/*
 * Shows the terms dialog and records a screen view for it. Submit runs positiveAction and then
 * dismisses the dialog. Cancelling, by the button or by the back key, fires the cancel listener,
 * which finishes the activity; dismiss does not fire that listener, so accepting leaves the screen
 * open.
 */
package com.mi.great.util

import android.app.Activity
import android.app.AlertDialog
import android.text.method.LinkMovementMethod
import android.view.View
import com.mi.great.R
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.CustomDialogBinding

class TermsDialog {
    companion object TermsDialogPresenter {
        fun show(
            activity: Activity,
            analyticsService: AnalyticsManager,
            positiveAction: (View) -> Unit
        ) {
            analyticsService.trackScreen(activity, Screen.TermsAndConditionsScreen())

            val dialog = AlertDialog.Builder(activity).create()
            val binding = CustomDialogBinding.inflate(activity.layoutInflater)
            binding.customDialogText.apply {
                text = SpannedTextCleaner(
                    activity.resources.getString(R.string.terms_and_conditions_dialog_text)
                ).makeLinksClickable(activity).build()
                // Without LinkMovementMethod the link spans are drawn but do nothing when tapped.
                movementMethod = LinkMovementMethod.getInstance()
            }

            binding.buttonSubmit.setOnClickListener {
                positiveAction(it)
                dialog.dismiss()
            }
            binding.buttonCancel.setOnClickListener { dialog.cancel() }

            dialog.setView(binding.root)
            dialog.setOnCancelListener { activity.finish() }
            dialog.show()
        }
    }
}
