/*
 * Lists the message-thread events a view can send, as a sealed hierarchy so a when over
 * MessageAction can cover every case. Page loads name the thread by its uuid, while deletes, edits
 * and votes name a single message by its uuid. Image uploads carry a Uri, and reply uploads also
 * carry the uuid of the message being answered.
 */
package com.mi.great.features.community.ui

import android.net.Uri
import com.mi.great.features.community.domain.Message
import com.mi.great.features.community.domain.VoteType

sealed class MessageAction {
    data class LoadFirstPage(val threadUuid: String) : MessageAction()
    data class LoadNextPage(val threadUuid: String) : MessageAction()
    /**
     * New, reply and edit text arrive wrapped in MessageSubmission types rather than as plain
     * strings.
     */
    data class AddMessageForThread(val message: MessageSubmission.NewMessageAction) : MessageAction()
    data class AddReplyMessageForThread(val message: MessageSubmission.ReplyMessageAction) : MessageAction()
    data class UploadMessageImage(val threadUuid: String, val messageAttachment: Uri) :
        MessageAction()

    data class UploadReplyMessageImage(
        val threadUuid: String,
        val messageAttachment: Uri,
        val repliedMessageUuid: String
    ) : MessageAction()

    data class DeleteMessage(val messageUuid: String) : MessageAction()
    data class UpdateTextMessage(val message: MessageSubmission.EditMessageAction) : MessageAction()
    data class UpdateImageMessage(val messageUuid: String, val messageAttachment: Uri) :
        MessageAction()

    data class ToggleMessage(val messageUuid: String, val voteType: VoteType) : MessageAction()
    /**
     * Carries the whole Message rather than a uuid.
     */
    data class GetMessage(val message: Message) : MessageAction()
}
