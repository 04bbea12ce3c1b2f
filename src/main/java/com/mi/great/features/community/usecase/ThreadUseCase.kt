/*
 * Wraps the CommunityRepository calls for threads in a topic and returns most results unchanged.
 * getThreads is the one method with logic of its own. It pairs the current user with a loaded page
 * and marks each thread as the user's own or another's by comparing the user id with the creator
 * uuid.
 */
package com.mi.great.features.community.usecase

import arrow.core.None
import arrow.core.Option
import arrow.core.Some

import com.mi.great.data.UserRepository
import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.domain.PaginatedThreads
import com.mi.great.features.community.domain.Thread
import com.mi.great.features.community.network.dto.BookmarkDto
import com.mi.great.features.community.network.dto.ToggleVoteResponse
import com.mi.great.user.domain.User

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import timber.log.Timber

class ThreadUseCase(
    private val communityContract: CommunityRepository,
    private val userContract: UserRepository
) {

    // Threads created by the given user become MyThread, all others OtherThread.
    private fun mapThreads(threads: List<Thread>, userId: String): List<Thread> {
        // The creator is nullable, so a thread without a creator compares userId against null and
        // always becomes OtherThread.
        return threads.map { thread ->
            if (userId == thread.creator?.uuid) {
                Thread.MyThread(thread)
            } else {
                Thread.OtherThread(thread)
            }
        }
    }

    fun createThread(
        topicUuid: String,
        threadTitle: String,
        threadDescription: String
    ): Single<Thread> {
        // The new thread is returned untagged; only getThreads applies mapThreads.
        return communityContract.addThread(topicUuid, threadTitle, threadDescription)
    }

    fun deleteThread(threadUuid: String): Completable {
        return communityContract.deleteThread(threadUuid)
    }

    // Combines the current user with the loaded page; without a user the page is returned as it is.
    fun getThreads(page: Int, topicUuid: String): Single<PaginatedThreads> =
        Observable.combineLatest(
            userContract.observeUser(),
            communityContract.loadThreadsPage(page, topicUuid).toObservable(),
            BiFunction<Option<User>, PaginatedThreads, PaginatedThreads> { userOption, origThreads ->
                when (userOption) {
                    is None -> {
                        // Reached when observeUser's latest value is None when the page arrives.
                        // Because firstOrError keeps only the first combined pair, a user who
                        // appears later does not retag this page.
                        Timber.w("loaded empty user in ThreadsUseCase")
                        origThreads
                    }
                    is Some -> {
                        // Builds a new page that keeps the original pagination. combineLatest
                        // emits only after both observeUser and the page have emitted, so a user
                        // stream that never emits leaves this Single pending.
                        PaginatedThreads(
                            mapThreads(origThreads.threads, userOption.t.id.orEmpty()),
                            origThreads.pagination
                        )
                    }
                }
            }
        ).firstOrError()

    /**
     * Loads one thread without the MyThread/OtherThread tagging that getThreads applies.
     */
    fun getThread(threadUuid: String): Single<Thread> =
        communityContract.loadThread(threadUuid)

    /**
     * This returns the bookmark DTO from toggleThreadBookmark, not a domain Thread.
     */
    fun toggleThreadBookmark(threadUuid: String): Single<BookmarkDto> {
        return communityContract.toggleThreadBookmark(threadUuid)
    }

    /**
     * The vote type goes through as a raw String, unlike MessageUseCase.voteMessage, which takes a
     * VoteType and sends its name.
     */
    fun voteThread(threadUuid: String, voteType: String): Single<ToggleVoteResponse> {
        return communityContract.voteThread(threadUuid, voteType)
    }

    fun updateThread(
        threadUuid: String,
        threadTitle: String,
        threadDescription: String
    ): Completable {
        // Sends the title and the description together on every call.
        return communityContract.editThread(threadUuid, threadTitle, threadDescription)
    }

}
