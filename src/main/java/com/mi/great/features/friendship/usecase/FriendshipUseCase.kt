package com.mi.great.features.friendship.usecase

import arrow.core.Option
import com.mi.great.d.auth.UserRepository
import com.mi.great.features.friendship.data.FriendshipRepository
import com.mi.great.features.friendship.domain.ChatMessage
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.PaginatedFriendship
import com.mi.great.user.domain.User

import f.a.b_2
import f.a.h_2
import f.a.l_2
import f.a.s.f_2

/**
 * Passes most calls straight to the repository. Lookups that need the current user tag each
 * friendship as sent or received relative to that user's id.
 */
class FriendshipUseCase (private val friendshipContract : FriendshipRepository,
                         private val userUseCase: UserRepository) {

    fun blockUser(userRef: String) : b_2 =
            friendshipContract.blockFriend(userRef)

    fun sendFriendRequest(profileUuid: String, attachedMessage: String): l_2<Friendship> =
            friendshipContract.sendFriendRequest(profileUuid, attachedMessage)

    fun unblockUser(userRef: String) : b_2 =
            friendshipContract.acceptFriend(userRef)

    fun deleteMessages(messagesUuids: List<String>) : b_2 =
            friendshipContract.markMessagesReceived(messagesUuids)

    fun markMessagesAsRead(messagesUuids: List<String>) : b_2 =
            friendshipContract.markMessagesRead(messagesUuids)

    fun deleteChatMessage(messageUuid: String) : b_2 =
            friendshipContract.deleteMessage(messageUuid)

    fun removeFriendship(userRef: String) : b_2 =
            friendshipContract.denyFriend(userRef)

    fun sendChatMessage(userRef: String, content: String) : b_2 =
            friendshipContract.sendMessage(userRef, content)

    fun getChatMessages(userRef: String, pageIndex: Int) : l_2<PaginatedChatMessage> =
            friendshipContract.loadChatMessages(userRef, pageIndex)
                    .toDomainChatMessages()

    /**
     * The current user decides whether the profile is a sent or received friendship. With no user,
     * the profile is returned unclassified.
     */
    fun getFriendshipByMail(mail: String) : l_2<Friendship> =
           h_2.h(userUseCase.getUserOptions(), friendshipContract.loadPublicProfileByMail(mail).u(),
                   f.a.s.b_2<Option<out User>, Friendship, Friendship> {
                       userOption: Option<out User>, origFriendship: Friendship ->
                       userOption.fold(
                               {
                                   l.a.a.k("empty user loaded in FriendshipUseCase")
                                   origFriendship
                               },
                               { user -> origFriendship.classifySingleFriendship(user.id) })
                   }).u()

    /**
     * Same pairing as getFriendshipByMail, with the profile looked up by UUID.
     */
    fun getFriendshipByUuid(uuid: String) : l_2<Friendship> =
            h_2.h(userUseCase.getUserOptions(), friendshipContract.loadPublicProfileByUuid(uuid).u(),
                    f.a.s.b_2<Option<out User>, Friendship, Friendship> {
                        userOption: Option<out User>, origFriendship: Friendship ->
                        userOption.fold(
                                {
                                    l.a.a.k("empty user loaded in FriendshipUseCase")
                                    origFriendship
                                },
                                { user -> origFriendship.classifySingleFriendship(user.id) })
                    }).u()

    /**
     * The loaded page object itself is modified and returned. With no user, its friendships stay
     * unclassified.
     */
    fun getFriendships(pageIndex: Int): l_2<PaginatedFriendship> =
            h_2.h(userUseCase.getUserOptions(), friendshipContract.loadFriendsList(pageIndex).u(),
                    f.a.s.b_2<Option<out User>, PaginatedFriendship, PaginatedFriendship> {
                        userOption: Option<out User>, origFriendship: PaginatedFriendship ->
                        userOption.fold(
                                { l.a.a.k("empty user loaded in FriendshipUseCase") },
                                { user ->
                                    origFriendship.friendships = origFriendship.friendships.classifyFriendships(user.id)
                                })
                        origFriendship
                    }).u()

    private fun l_2<PaginatedChatMessage>.toDomainChatMessages() =
            this.n(ChatMessagePageMapper)

    // Wraps each message as Mine or Other depending on whether the current user sent it
    private object ChatMessagePageMapper : f_2<PaginatedChatMessage, PaginatedChatMessage> {
        override fun a(paginatedChatMessage: PaginatedChatMessage) =
                PaginatedChatMessage(
                    paginatedChatMessage.chatMessages.map {
                        // Ownership comes from the message's own flag here, whereas friendships
                        // compare user ids.
                        if (it.isSentFromYou) {
                            ChatMessage.Mine(it)
                        } else {
                            ChatMessage.Other(it)
                        }
                    }, paginatedChatMessage.pagination)
    }

    // Friendships whose request came from the given user are sent, all others (also those without a request) received
    private fun List<Friendship>.classifyFriendships(userId: String) : List<Friendship> = map { friendship ->
        if (userId == friendship.friendRequest?.requestedFrom?.uuid) Friendship.SentFriendship(friendship) else Friendship.ReceivedFriendship(friendship)
    }

    // A friendship without a request is returned unchanged
    private fun Friendship.classifySingleFriendship(userId: String) : Friendship {
        // Copied into a local so Kotlin can smart-cast it to non-null, which the property read
        // cannot guarantee.
        val friendRequest = this.friendRequest
        return if (friendRequest != null) {
            // Example: with user id "u1", requestedFrom uuid "u1" gives SentFriendship, and "u2"
            // gives ReceivedFriendship.
            if (userId == friendRequest.requestedFrom.uuid) {
                Friendship.SentFriendship(this)
            } else {
                Friendship.ReceivedFriendship(this)
            }
        } else {
            this
        }
    }

}
