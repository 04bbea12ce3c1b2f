package com.mi.great.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import com.mi.great.R
import com.mi.great.features.FeatureNavigator

object ViewUtils {
    /**
     * Makes the `when` passed in an expression, so the compiler requires every case; the value is
     * returned unchanged.
     */
    fun <T> exhaustive(value: T): T = value

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)

    /**
     * A user picture: circle-cropped, with the default user icon when there is none.
     */
    fun loadUserImage(imageView: ImageView, url: String?) = loadProfileImage(imageView, url)

    /**
     * The context is normally the activity (or wraps it); without one there is no window to hide
     * the keyboard from, and nothing happens.
     */
    fun hideKeyboard(context: Context) {
        var current: Context? = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        (current as? Activity)?.hideKeyboard()
    }

    fun showKeyboard(activity: Activity) = activity.showKeyboard()

    fun goBack(activity: Activity) = activity.goBack()

    fun navigateBack(activity: Activity) = activity.navigateBack()

    fun navigateUp(activity: Activity) = com.mi.great.util.navigateUp(activity)

    fun pickImage(activity: Activity, navigator: FeatureNavigator, requestCode: Int) =
        activity.requestToPickImage(navigator, requestCode)

    fun openImagePicker(activity: Activity, navigator: FeatureNavigator, requestCode: Int) =
        activity.requestToPickImage(navigator, requestCode)

    /**
     * Trims the text and joins the words inside it with single spaces, e.g. "  Ana   Maria " gives
     * "Ana Maria".
     */
    fun sanitize(text: String): String = text.trim().replace(Regex("\\s+"), " ")

    /**
     * Asks whether to retry: the positive button runs retryAction, the negative one cancelAction.
     * The dialog can't be dismissed otherwise, so exactly one of them runs.
     */
    fun showRetryDialog(activity: Activity, retryAction: () -> Unit, cancelAction: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.consultancy_retry_last_attempt)
            .setCancelable(false)
            .setPositiveButton(R.string.retry) { _, _ -> retryAction() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancelAction() }
            .show()
    }
}
