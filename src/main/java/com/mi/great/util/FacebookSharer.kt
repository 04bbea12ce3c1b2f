/*
 * Shows the Facebook share dialog over an activity for a single link.
 */
package com.mi.great.util

import android.app.Activity
import android.net.Uri
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

class FacebookSharer {
  fun shareLink(activity: Activity, contentUrl: String) {
    // Uri.parse does not validate, so any string becomes the content URL.
    val content = ShareLinkContent.Builder()
      .setContentUrl(Uri.parse(contentUrl))
      .build()

    ShareDialog.show(activity, content)
  }
}
