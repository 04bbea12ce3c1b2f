/*
 * Closed set of requests the chat detail UI hands to the view model: paging a conversation by user
 * reference, sending text, updating the delivery state of message uuids and deleting one message.
 * Each case overrides toString with a label that differs from its class name, e.g. LoadFirstPage
 * prints as LoadChatMessagesFirstPage.
 */
package com.mi.great.features.friendship.ui

internal sealed class ChatDetailAction {
    data class LoadFirstPage(val userRef: String) : ChatDetailAction() {
        override fun toString(): String = "LoadChatMessagesFirstPage(userRef=${userRef})"
    }

    data class LoadNextPage(val userRef: String) : ChatDetailAction() {
        override fun toString(): String = "LoadNextChatMessagesPage(userRef=${userRef})"
    }

    /**
     * The printed form includes the full message content.
     */
    data class SendMessage(val userRef: String, val content: String) : ChatDetailAction() {
        override fun toString(): String = "SendChatMessage(userRef=${userRef}, content=${content})"
    }

    /**
     * Takes a list so several uuids can go in one action; the adapter sends one-element lists.
     */
    data class SetMessagesReceived(val messagesUuids: List<String>) : ChatDetailAction() {
        override fun toString(): String = "SetChatMessagesReceived(messagesUuids=${messagesUuids})"

    }

    data class SetMessagesRead(val messagesUuids: List<String>) : ChatDetailAction() {
        override fun toString(): String = "SetChatMessagesRead(messagesUuids=${messagesUuids})"

    }

    data class DeleteMessage(val messageUuid: String) : ChatDetailAction() {
        override fun toString(): String = "DeleteChatMessage(messageUuid=${messageUuid})"
    }

}
