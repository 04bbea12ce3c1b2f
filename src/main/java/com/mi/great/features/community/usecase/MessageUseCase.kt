/*
 * Wraps the CommunityRepository calls for messages in a thread and adds two steps of its own. It
 * tags each loaded message as the current user's or someone else's. It also uploads an image
 * through ImageUploadClient before the repository call that stores the image's URL. The other
 * methods return the repository's Single or Completable unchanged. In the upload methods the
 * repository is called only after the upload emits a URL, so a failed upload ends the chain
 * without touching the repository.
 */
package com.mi.great.features.community.usecase

import android.net.Uri

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

import com.mi.great.data.UserRepository
import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.PaginatedMessages
import com.mi.great.features.community.domain.VoteType
import com.mi.great.features.community.network.dto.ToggleVoteResponse
import com.mi.great.network.ImageUploadClient
import com.mi.great.user.domain.User

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import timber.log.Timber

class MessageUseCase(
    private val communityContract: CommunityRepository,
    private val userContract: UserRepository,
    private val fileUploader: ImageUploadClient
) {

    // Messages written by the given user become MyMessage, all others OtherMessage.
    private fun mapMessages(messages: List<Message>, userId: String): List<Message> {
        return messages.map { message ->
            if (userId == message.creator.uuid) {
                // For example, creator.uuid "a1" with userId "a1" gives MyMessage wrapping the
                // original message.
                Message.MyMessage(message)
            } else {
                Message.OtherMessage(message)
            }
        }
    }

    /**
     * The result is returned untagged; only getMessages applies mapMessages.
     */
    fun sendMessage(threadUuid: String, messageContent: String): Single<Message> {
        return communityContract.addTextMessage(threadUuid, messageContent)
    }

    fun replyToMessage(
        threadUuid: String,
        messageContent: String,
        repliedMessageUuid: String
    ): Single<Message> {
        return communityContract.addTextReplyMessage(threadUuid, messageContent, repliedMessageUuid)
    }

    fun deleteMessage(messageUuid: String): Completable {
        return communityContract.deleteMessage(messageUuid)
    }

    // Combines the current user with the loaded page; without a user the page is returned as it is.
    fun getMessages(page: Int, threadUuid: String): Single<PaginatedMessages> =
        Observable.combineLatest(
            userContract.observeUser(),
            communityContract.loadMessagesPage(page, threadUuid).toObservable(),
            BiFunction<Option<User>, PaginatedMessages, PaginatedMessages> { userOption, origMessages ->
                when (userOption) {
                    is None -> {
                        // Reached when observeUser's latest value is None when the page arrives.
                        // Because firstOrError keeps only the first combined pair, a user who
                        // appears later does not retag this page.
                        Timber.w("loaded empty user in MessagesUseCase")
                        origMessages
                    }
                    is Some -> {
                        // Builds a new page that keeps the original pagination. combineLatest
                        // emits only after both observeUser and the page have emitted, so a user
                        // stream that never emits leaves this Single pending.
                        PaginatedMessages(
                            mapMessages(origMessages.messages, userOption.t.id.orEmpty()),
                            origMessages.pagination
                        )
                    }
                }
            }
        ).firstOrError()

    /**
     * Sends the enum's name, so VoteType.Upvote goes out as "Upvote".
     */
    fun voteMessage(messageUuid: String, voteType: VoteType): Single<ToggleVoteResponse> {
        return communityContract.voteMessage(messageUuid, voteType.name)
    }

    fun editImageMessage(
        messageUuid: String,
        messageAttachment: Uri,
        imageMessageAttachment: String
    ): Completable {
        // Uploads the Uri under imageMessageAttachment, then sends the returned URL as the
        // message's new image. If the upload fails, flatMapCompletable never runs the edit.
        return fileUploader.uploadImageUrl(messageAttachment, imageMessageAttachment)
            .flatMapCompletable { fileUrl ->
                communityContract.editImageMessage(messageUuid, fileUrl)
            }
    }

    fun editMessage(messageUuid: String, messageContent: String): Completable {
        return communityContract.editTextMessage(messageUuid, messageContent)
    }

    fun sendAttachmentMessage(
        threadUuid: String,
        messageAttachment: Uri,
        attachedImageName: String
    ): Single<Message> {
        // The image message is created only after the upload emits its URL, and an upload error
        // becomes this Single's error.
        return fileUploader.uploadImageUrl(messageAttachment, attachedImageName)
            .flatMap { fileUrl ->
                communityContract.addImageMessage(threadUuid, fileUrl)
            }
    }

    fun sendReplyWithAttachment(
        threadUuid: String,
        messageAttachment: Uri,
        attachedImageName: String,
        repliedMessageUuid: String
    ): Single<Message> {
        // Works like sendAttachmentMessage but also links the new image message to
        // repliedMessageUuid as a reply.
        return fileUploader.uploadImageUrl(messageAttachment, attachedImageName)
            .flatMap { fileUrl ->
                communityContract.addReplyImageMessage(threadUuid, fileUrl, repliedMessageUuid)
            }
    }

}
