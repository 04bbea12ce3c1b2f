/*
 * Classifies deep-link Uris by host and path, and extracts their last path segment, which both
 * getters return identically.
 */
package com.mi.great.features

import android.net.Uri

class DeepLinkParser {
	fun getLastPathSegment(uri: Uri): String? = uri.lastPathSegment
	fun getLastPathSegmentCopy(uri: Uri): String? = uri.lastPathSegment
	/**
	 * The path check uses contains, so longer paths also match; a null path gives false.
	 */
	fun isPasswordChangeLink(uri: Uri): Boolean =
		uri.host == "account" && uri.path?.contains("/passwordchange") == true

	fun isEmailVerificationLink(uri: Uri): Boolean =
		uri.host == "account" && uri.path?.contains("/verify/email") == true
}
