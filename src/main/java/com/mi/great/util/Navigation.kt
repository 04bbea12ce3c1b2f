package com.mi.great.util

import android.app.Activity
import android.content.Intent
import androidx.core.app.NavUtils
import com.mi.great.features.FeatureNavigator

/**
 * Finishes this screen; whatever is below it on the back stack shows again.
 */
fun Activity.closeScreen() {
    finish()
}

/**
 * Finishes the activity directly, without going through back handling.
 */
fun forceClose(activity: Activity) {
    activity.finish()
}

/**
 * Goes back as the system back button would, so an overridden onBackPressed runs too.
 */
fun Activity.navigateBack() {
    onBackPressed()
}

@JvmName("navigateBackFrom")
fun navigateBack(activity: Activity) {
    activity.navigateBack()
}

fun Activity.goBack() = navigateBack()

/**
 * Up navigation: to the parent activity declared in the manifest, or, when none is declared, a
 * plain finish.
 */
fun navigateUp(activity: Activity) {
    val upIntent = NavUtils.getParentActivityIntent(activity)
    if (upIntent != null) {
        NavUtils.navigateUpTo(activity, upIntent)
    } else {
        activity.finish()
    }
}

/**
 * Opens the gallery picker (GalleryPicker, through the navigator). The cropped image's content URI
 * comes back to this activity's onActivityResult as data.data, tagged with requestCode.
 */
fun Activity.requestToPickImage(navigator: FeatureNavigator, requestCode: Int) {
    navigator.openGalleryPicker(this, requestCode)
}

fun pickImage(activity: Activity, navigator: FeatureNavigator, requestCode: Int) {
    activity.requestToPickImage(navigator, requestCode)
}

/**
 * Documents are uploaded as images (ImageUploadClient), so they are picked with the gallery
 * picker too.
 */
fun pickDocument(activity: Activity, navigator: FeatureNavigator, requestCode: Int) {
    activity.requestToPickImage(navigator, requestCode)
}

/**
 * A copy of intent fit to be started from a notification tap: a notification starts it from
 * outside any task, so it gets FLAG_ACTIVITY_NEW_TASK on top of the flags it already has.
 */
fun toNotificationIntent(intent: Intent): Intent {
    return Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
