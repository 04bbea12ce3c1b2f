/*
 * Implements ShareLauncher. Text shares go through a chooser built target by target, and link
 * shares to Facebook go through FacebookSharer. Every public method logs an analytics event before
 * it launches anything.
 */
package com.mi.great.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Parcelable
import androidx.core.text.HtmlCompat
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import timber.log.Timber

class ShareManager(
    private val resources: Resources,
    private val packageManager: PackageManager,
    private val facebookShareWrapper: FacebookSharer,
    private val analyticsService: AnalyticsManager
) : ShareLauncher {

    /**
     * Lists every installed activity that accepts a plain-text ACTION_SEND.
     */
    private fun queryShareTargets() = Intent(Intent.ACTION_SEND).run {
        type = "text/plain"
        packageManager.queryIntentActivities(this, 0)
    }

    /**
     * Builds one explicit intent per share target, each with its package set. The first intent
     * goes to createChooser and the rest become initial intents, so each app receives its own
     * text.
     */
    private fun buildChooserIntent(
        title: String,
        text: String,
        url: String = ""
    ): Intent {
        val chooserTitle = resources.getString(R.string.share_dialog_title)
        val fullText = text + url
        val intentList = mutableListOf<Intent>()
        // The text and the URL are joined with no separator, and the HTML markup is then dropped;
        // for example, "<b>Tip</b> " plus "x" gives "Tip x".
        val truncatedText = HtmlCompat.fromHtml(fullText, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

        Timber.v("sharing: title = %s, text = %s, url = %s", title, truncatedText, url)

        for (info in queryShareTargets()) {
            val packageName = info.activityInfo.packageName
            val share = Intent(Intent.ACTION_SEND)

            share.type = "text/plain"
            share.putExtra(Intent.EXTRA_TITLE, chooserTitle)
            share.putExtra(Intent.EXTRA_SUBJECT, title)
            // The target with this package name receives only the raw URL. Every other target gets
            // the plain text followed by the download line and the store link.
            if (packageName == "com.facebook.katana") {
                share.putExtra(Intent.EXTRA_TEXT, url)
            } else {
                share.putExtra(Intent.EXTRA_TEXT, truncatedText + "\n\n" +
                        resources.getString(R.string.download_our_app) +
                        "\n" + "https://play.google.com/store/apps/details?id=com.mi.great")
            }
            share.setPackage(packageName)

            intentList.add(share)
        }

        // Needs at least one share target; with an empty list, intentList.removeAt(0) throws.
        val chooserIntent = Intent.createChooser(intentList.removeAt(0), chooserTitle)
        // The remaining intents appear as extra entries next to the first one.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Uses the url default of "", so the shared text is the converted text alone.
     */
    override fun shareText(title: String, text: String, activity: Activity) {
        analyticsService.trackEvent(AnalyticsEvent.ContentShareNative)
        activity.startActivity(buildChooserIntent(title, text))
    }

    override fun shareToFacebook(url: String, activity: Activity) {
        analyticsService.trackEvent(AnalyticsEvent.ContentShareFacebook)
        facebookShareWrapper.shareLink(activity, url)
    }

    override fun shareWithChooser(title: String, text: String, url: String, activity: Activity) {
        analyticsService.trackEvent(AnalyticsEvent.ContentShareNative)
        activity.startActivity(buildChooserIntent(title, text, url))
    }
}
