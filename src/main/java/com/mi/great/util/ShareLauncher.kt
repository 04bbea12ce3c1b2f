/*
 * Contract for sharing content: through a chooser with or without a URL, or as a link to Facebook.
 */
package com.mi.great.util

import android.app.Activity

interface ShareLauncher {
    fun shareWithChooser(
        title: String,
        text: String,
        url: String,
        activity: Activity
    )

    fun shareText(
        title: String,
        text: String,
        activity: Activity
    )

    fun shareToFacebook(url: String, activity: Activity)
}
