/*
 * Keeps one Activity private; its empty companion can hold extension functions.
 */
package com.mi.great.util

import android.app.Activity

class ActivityWrapper(
    private val activity: Activity
) {
    companion object
}
