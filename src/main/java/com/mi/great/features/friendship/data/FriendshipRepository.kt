/*
 * Declares the friendship and chat operations as RxJava streams. Lookups, friend requests and the
 * paged friend and message lists emit domain models through Single. Block, accept, deny and the
 * message actions only signal completion or an error through Completable.
 */
package com.mi.great.features.friendship.data

import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.PaginatedFriendship
import io.reactivex.Completable
import io.reactivex.Single

interface FriendshipRepository {

    fun loadPublicProfileByMail(mail: String): Single<Friendship>

    fun loadPublicProfileByUuid(uuid: String): Single<Friendship>

    fun sendFriendRequest(profileUuid: String, attachedMessage: String): Single<Friendship>

    fun loadFriendsList(page: Int): Single<PaginatedFriendship>

    fun blockFriend(userRef: String): Completable

    fun acceptFriend(userRef: String): Completable

    fun denyFriend(userRef: String): Completable

    fun loadChatMessages(userRef: String, page: Int): Single<PaginatedChatMessage>

    fun sendMessage(userRef: String, content: String): Completable

    fun deleteMessage(messageUuid: String): Completable

    /**
     * Takes a list of message uuids, so several messages can be acknowledged in one call.
     */
    fun markMessagesRead(messagesUuids: List<String>): Completable

    fun markMessagesReceived(messagesUuids: List<String>): Completable
}
