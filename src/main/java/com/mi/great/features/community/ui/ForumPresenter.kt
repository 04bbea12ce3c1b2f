/*
 * Fetches one forum through the use case and reports the outcome as ForumState. handleEvent sends
 * a LoadForum event to loadForum, which sets Loading, subscribes on the injected scheduler, and
 * then sets ForumLoaded or Error.
 */
package com.mi.great.features.community.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.community.usecase.ForumUseCase
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ForumPresenter(
    private val forumUseCase : ForumUseCase,
    private val scheduler: Scheduler) : BaseViewModel<ForumState, ForumEvent>(){

    /**
     * Starts disposed so that the first load passes the guard in loadForum.
     */
    private var forumSubscription : Disposable = Disposables.disposed()

    private fun loadForum(forumUuid : String){

        // While an earlier request is still subscribed, a new one is skipped; a finished request
        // counts as disposed.
        if(forumSubscription.isDisposed){

            setState(ForumState.Loading)

            forumSubscription = forumUseCase.getForum(forumUuid = forumUuid)
                .subscribeOn(scheduler)
                .subscribe({ forum ->
                    setState(ForumState.ForumLoaded(forum = forum))
                },{ error ->
                    setState(ForumState.Error(error))
                })

            disposables.add(forumSubscription)
        }

    }

    fun handleEvent(event : ForumEvent) = when(event){
        is ForumEvent.LoadForum -> loadForum(event.forumUuid)
    }.exhaustive

}
