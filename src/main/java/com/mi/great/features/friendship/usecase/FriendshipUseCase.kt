/*
 * Provides the friendship and chat operations built on FriendshipRepository. Most methods hand the
 * call straight to the repository and return its Completable or Single unchanged. The profile and
 * friend-list lookups combine the repository result with the current user from
 * UserProfileInteractor and keep only the first combined emission. They then mark each friendship
 * as sent or received by comparing the user's id with the request sender's uuid. Chat message
 * pages are rewrapped so each message becomes Mine or Other by its sentFromYou flag.
 */
package com.mi.great.features.friendship.usecase

import arrow.core.Option
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.friendship.data.FriendshipRepository
import com.mi.great.features.friendship.domain.ChatMessage
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.PaginatedFriendship
import com.mi.great.user.domain.User

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Keeps no state of its own beyond the two injected dependencies, so each call builds an
 * independent chain.
 */
class FriendshipUseCase (private val friendshipContract : FriendshipRepository,
                         private val userUseCase: UserProfileInteractor) {

    fun blockUser(userRef: String) : Completable =
            friendshipContract.blockFriend(userRef)

    fun sendFriendRequest(profileUuid: String, attachedMessage: String): Single<Friendship> =
            friendshipContract.sendFriendRequest(profileUuid, attachedMessage)

    fun acceptFriend(userRef: String) : Completable =
            friendshipContract.acceptFriend(userRef)

    fun markMessagesReceived(messagesUuids: List<String>) : Completable =
            friendshipContract.markMessagesReceived(messagesUuids)

    fun markMessagesAsRead(messagesUuids: List<String>) : Completable =
            friendshipContract.markMessagesRead(messagesUuids)

    fun deleteChatMessage(messageUuid: String) : Completable =
            friendshipContract.deleteMessage(messageUuid)

    /**
     * Removal is delegated to the repository's denyFriend.
     */
    fun removeFriendship(userRef: String) : Completable =
            friendshipContract.denyFriend(userRef)

    fun sendChatMessage(userRef: String, content: String) : Completable =
            friendshipContract.sendMessage(userRef, content)

    /**
     * pageIndex is passed through untouched. After loading, each message on the page is wrapped as
     * ChatMessage.Mine or ChatMessage.Other.
     */
    fun getChatMessages(userRef: String, pageIndex: Int) : Single<PaginatedChatMessage> =
            friendshipContract.loadChatMessages(userRef, pageIndex)
                    .toDomainChatMessages()

    /**
     * combineLatest waits until both the user stream and the profile load have emitted.
     * firstOrError then keeps only the first combined value and disposes both sources, so later
     * user changes are ignored. If the user stream completes without emitting, the Single fails
     * with NoSuchElementException. An empty user option logs a warning and leaves the friendship
     * unclassified.
     */
    fun getFriendshipByMail(mail: String) : Single<Friendship> =
           Observable.combineLatest(userUseCase.getUserOptions(), friendshipContract.loadPublicProfileByMail(mail).toObservable(),
                   BiFunction<Option<out User>, Friendship, Friendship> {
                       userOption: Option<out User>, origFriendship: Friendship ->
                       userOption.fold(
                               {
                                   Timber.w("empty user loaded in FriendshipUseCase")
                                   origFriendship
                               },
                               { user -> origFriendship.classifySingleFriendship(user.id.orEmpty()) })
                   }).firstOrError()

    /**
     * Follows the same flow as getFriendshipByMail, but the profile is loaded by uuid.
     */
    fun getFriendshipByUuid(uuid: String) : Single<Friendship> =
            Observable.combineLatest(userUseCase.getUserOptions(), friendshipContract.loadPublicProfileByUuid(uuid).toObservable(),
                    BiFunction<Option<out User>, Friendship, Friendship> {
                        userOption: Option<out User>, origFriendship: Friendship ->
                        userOption.fold(
                                {
                                    Timber.w("empty user loaded in FriendshipUseCase")
                                    origFriendship
                                },
                                { user -> origFriendship.classifySingleFriendship(user.id.orEmpty()) })
                    }).firstOrError()

    /**
     * Follows the same combine-and-take-first flow for a page of friendships. Here the list is
     * classified in place by reassigning friendships on the loaded page object, which is then
     * returned.
     */
    fun getFriendships(pageIndex: Int): Single<PaginatedFriendship> =
            Observable.combineLatest(userUseCase.getUserOptions(), friendshipContract.loadFriendsList(pageIndex).toObservable(),
                    BiFunction<Option<out User>, PaginatedFriendship, PaginatedFriendship> {
                        userOption: Option<out User>, origFriendship: PaginatedFriendship ->
                        userOption.fold(
                                { Timber.w("empty user loaded in FriendshipUseCase") },
                                { user ->
                                    origFriendship.friendships = origFriendship.friendships.classifyFriendships(user.id.orEmpty())
                                })
                        // This is returned on both fold branches, because the fold only reassigns
                        // the list or logs and its own result is discarded.
                        origFriendship
                    }).firstOrError()

    /**
     * Applies ChatMessagePageMapper to the loaded page. An error from the load passes through
     * without being mapped.
     */
    private fun Single<PaginatedChatMessage>.toDomainChatMessages() =
            this.map(ChatMessagePageMapper)

    // Wraps each message as Mine or Other depending on whether the current user sent it
    private object ChatMessagePageMapper : Function<PaginatedChatMessage, PaginatedChatMessage> {
        // Builds a new page with the same pagination and the messages in their original order.
        override fun apply(paginatedChatMessage: PaginatedChatMessage) =
                PaginatedChatMessage(
                    paginatedChatMessage.chatMessages.map {
                        if (it.sentFromYou) {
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
        // It is read into a local val so the null check below smart-casts it, which a repeated
        // property read may not allow.
        val friendRequest = this.friendRequest
        // Unlike classifyFriendships, which wraps request-less entries as ReceivedFriendship, this
        // leaves them unwrapped.
        return if (friendRequest != null) {
            // For example, with userId "u1" and requestedFrom.uuid "u1" the result is
            // SentFriendship, and with requestedFrom.uuid "u2" it is ReceivedFriendship.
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
