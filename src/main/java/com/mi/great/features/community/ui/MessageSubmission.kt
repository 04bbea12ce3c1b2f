/*
 * Text that submitMessage checks for banned words, marked as a new message, a reply or an edit,
 * along with the ids each one needs.
 */
package com.mi.great.features.community.ui

sealed class MessageSubmission(val text: String) {
    class NewMessageAction(val threadUuid: String, text: String) : MessageSubmission(text)
    class ReplyMessageAction(val threadUuid: String, text: String, val repliedMessageUuid: String) :
        MessageSubmission(text)

    class EditMessageAction(val messageUuid: String, text: String) : MessageSubmission(text)
}
