/*
 * Pairs a Firebase event name with its optional parameter Bundle.
 */
package com.mi.great.screen.analytics

import android.os.Bundle

data class FirebaseEvent(val name: String, val bundle: Bundle? = null)
