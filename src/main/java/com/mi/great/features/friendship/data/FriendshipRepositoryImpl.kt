/*
 * Adapts FriendshipBackend to FriendshipRepository. Calls that return a response object pass it
 * through a private, stateless RxJava Function object inside map. Completable calls are handed
 * back from the backend unchanged, since they carry no payload. Because conversion happens in map,
 * a backend error skips the mapper and reaches the subscriber as is. The mapper runs on whichever
 * thread emits the backend response.
 */
package com.mi.great.features.friendship.data

import com.mi.great.features.friendship.data.api.FriendshipBackend
import com.mi.great.features.friendship.data.api.response.FriendshipResponse
import com.mi.great.features.friendship.data.api.response.PaginatedChatMessageResponse
import com.mi.great.features.friendship.data.api.response.PaginatedFriendshipResponse
import com.mi.great.features.friendship.domain.Friendship
import com.mi.great.features.friendship.domain.PaginatedChatMessage
import com.mi.great.features.friendship.domain.PaginatedFriendship
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Implementation of the [FriendshipRepository]. Re-wraps the backend API responses into the
 * actual domain data models.
 */
class FriendshipRepositoryImpl(private val backend: FriendshipBackend) : FriendshipRepository {

    /**
     * If the mapper throws, map turns the exception into an onError on the returned Single instead
     * of crashing the caller.
     */
    override fun loadPublicProfileByMail(mail: String): Single<Friendship> =
        backend
            .loadPublicProfileByMail(mail)
            .map(PublicProfileByMailMapper)

    override fun loadPublicProfileByUuid(uuid: String): Single<Friendship> =
        backend
            .loadPublicProfileByUuid(uuid)
            .map(PublicProfileByUuidMapper)

    override fun sendFriendRequest(profileUuid: String, attachedMessage: String): Single<Friendship> =
        backend
            .sendFriendRequest(profileUuid, attachedMessage)
            .map(FriendRequestMapper)

    override fun loadFriendsList(page: Int): Single<PaginatedFriendship> =
        backend
            .loadFriendsList(page)
            .map(FriendsListMapper)

    /**
     * The return type is inferred from the backend call, so it has to stay Completable to keep
     * matching the interface.
     */
    override fun blockFriend(userRef: String) =
        backend.blockFriend(userRef)

    override fun acceptFriend(userRef: String) =
        backend.acceptFriend(userRef)

    override fun denyFriend(userRef: String) =
        backend.denyFriend(userRef)

    override fun loadChatMessages(userRef: String, page: Int): Single<PaginatedChatMessage> =
        backend
            .loadChatMessages(userRef, page)
            .map(ChatMessageMapper)

    override fun sendMessage(userRef: String, content: String) =
        backend.sendMessage(userRef, content)

    override fun deleteMessage(messageUuid: String) =
        backend.deleteMessage(messageUuid)

    override fun markMessagesRead(messagesUuids: List<String>) =
        backend.markMessagesRead(messagesUuids)

    override fun markMessagesReceived(messagesUuids: List<String>) =
        backend.markMessagesReceived(messagesUuids)

    /**
     * Delegates to toPaginatedFriendship on the response. Holding no state, this single object
     * instance serves every call and every thread.
     */
    private object FriendsListMapper : Function<PaginatedFriendshipResponse, PaginatedFriendship> {

        override fun apply(t: PaginatedFriendshipResponse) = t.toPaginatedFriendship()
    }

    /**
     * Does the same toFriendship conversion as PublicProfileByUuidMapper and FriendRequestMapper.
     * Each path has its own object, so changing one mapping leaves the other two untouched.
     */
    private object PublicProfileByMailMapper : Function<FriendshipResponse, Friendship> {

        override fun apply(t: FriendshipResponse) = t.toFriendship()
    }

    private object PublicProfileByUuidMapper : Function<FriendshipResponse, Friendship> {

        override fun apply(t: FriendshipResponse) = t.toFriendship()
    }

    private object FriendRequestMapper : Function<FriendshipResponse, Friendship> {

        override fun apply(t: FriendshipResponse) = t.toFriendship()
    }

    /**
     * Converts a page of chat messages with toPaginatedChatMessage and is used only by
     * loadChatMessages.
     */
    private object ChatMessageMapper : Function<PaginatedChatMessageResponse, PaginatedChatMessage> {

        override fun apply(t: PaginatedChatMessageResponse) = t.toPaginatedChatMessage()
    }
}
