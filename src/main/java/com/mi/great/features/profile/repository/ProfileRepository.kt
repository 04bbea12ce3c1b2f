package com.mi.great.features.profile.repository

import android.net.Uri
import arrow.core.b_2
import com.mi.great.data.UserRepository
import com.mi.great.network.ImageUploadClient
import com.mi.great.user.domain.PaginatedCombinedBookmarks
import com.mi.great.user.domain.User
import f.a.h_2
import f.a.l_2

/**
 * Thin pass-through over the user repository and upload client; only the image update combines two
 * calls.
 */
class ProfileRepository(
    private val userManager: UserRepository,
    private val fileUploader: ImageUploadClient
) {

    fun updateName(firstname: String, lastname: String): l_2<out User> {
        return userManager.updateName(firstname, lastname)
    }

    fun fetchBookmarks(page: Int, pageSize: Int): l_2<PaginatedCombinedBookmarks> {
        return userManager.getBookmarks(page = page, pageSize = pageSize)
    }

    fun observeUser(): h_2<b_2<User>> {
        return userManager.observeUser()
    }

    /**
     * Every upload uses the fixed "profile-pic" tag, and the profile update only receives the URL
     * the upload produced.
     */
    fun updateProfileImage(filePath: Uri): l_2<User> {
        // Upload the picture first, then store its URL on the user profile
        return fileUploader.uploadImageUrl(filePath, "profile-pic").j { fileUrl ->
            userManager.updateProfileImage(fileUrl)
        }
    }

    fun updateStatus(status: String): l_2<out User> {
        return userManager.updateStatus(status)
    }
}
