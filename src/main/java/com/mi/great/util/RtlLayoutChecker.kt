/*
 * Reports whether the current default locale is laid out right-to-left, checking again on every
 * call.
 */
package com.mi.great.util

import android.text.TextUtils
import android.view.View
import java.util.Locale

class RtlLayoutChecker {
    fun isRtl(): Boolean {
        return View.LAYOUT_DIRECTION_RTL == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
    }
}
