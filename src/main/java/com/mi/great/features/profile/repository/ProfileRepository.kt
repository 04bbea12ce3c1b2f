/*
 * Gives the profile feature its user operations, each passed straight to the user repository,
 * except the profile picture update, which chains an upload with a repository call. Every method
 * hands back the Rx type it gets from the repository or from that chain.
 */
package com.mi.great.features.profile.repository

import android.net.Uri
import arrow.core.Option
import com.mi.great.data.UserRepository
import com.mi.great.network.ImageUploadClient
import com.mi.great.user.domain.PaginatedCombinedBookmarks
import com.mi.great.user.domain.User
import io.reactivex.Observable
import io.reactivex.Single

class ProfileRepository(
    private val userManager: UserRepository,
    private val fileUploader: ImageUploadClient
) {

    fun updateName(firstname: String, lastname: String): Single<out User> {
        return userManager.updateName(firstname, lastname)
    }

    /**
     * Page and page size are forwarded unchanged by name, so their numbering and bounds are
     * whatever the user repository accepts.
     */
    fun fetchBookmarks(page: Int, pageSize: Int): Single<PaginatedCombinedBookmarks> {
        return userManager.getBookmarks(page = page, pageSize = pageSize)
    }

    fun observeUser(): Observable<Option<User>> {
        return userManager.observeUser()
    }

    fun updateProfileImage(filePath: Uri): Single<User> {
        // Upload the picture first, then store its URL on the user profile
        return fileUploader.uploadImageUrl(filePath, "profile-pic").flatMap { fileUrl ->
            userManager.updateProfilePic(fileUrl)
        }
    }

    fun updateStatus(status: String): Single<out User> {
        return userManager.updateStatus(status)
    }
}
