package com.mi.great.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import timber.log.Timber
import java.net.URLEncoder

class WhatsappSharer {
    /**
     * Opens a WhatsApp chat with phoneNumber (international format, digits only), message
     * prefilled. Without the WhatsApp app the same link opens in whatever handles it, such as a
     * browser.
     */
    fun share(activity: Activity, packageManager: PackageManager, message: String, phoneNumber: String) {
        val link = "https://api.whatsapp.com/send?phone=" + phoneNumber +
                "&text=" + URLEncoder.encode(message, "UTF-8")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(WHATSAPP_PACKAGE)

        if (intent.resolveActivity(packageManager) != null) {
            activity.startActivity(intent)
        } else {
            val fallback = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            if (fallback.resolveActivity(packageManager) != null) {
                activity.startActivity(fallback)
            } else {
                Timber.w("Nothing can open the WhatsApp link")
            }
        }
    }

    private companion object {
        const val WHATSAPP_PACKAGE = "com.whatsapp"
    }
}
