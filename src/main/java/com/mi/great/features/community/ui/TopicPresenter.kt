/*
 * Loads a single topic through TopicUseCase when handleEvent receives RequestLoadTopic. It sets
 * TopicLoading first, then TopicLoaded or Error from the result. The subscription is kept in
 * loadTopicDisposable, which starts disposed, and further requests are ignored while a load is
 * running. The subscription is also added to the inherited disposables.
 */
package com.mi.great.features.community.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.util.exhaustive
import com.mi.great.features.community.usecase.TopicUseCase
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class TopicPresenter(
    private val topicUseCase: TopicUseCase,
    private val scheduler: Scheduler
) : BaseViewModel<TopicState, TopicEvent>() {

    private var loadTopicDisposable: Disposable = Disposables.disposed()

    fun handleEvent(event: TopicEvent) {
        when (event) {
            is TopicEvent.RequestLoadTopic -> loadTopic(event.topicUuid)
        }.exhaustive
    }

    private fun loadTopic(topicUuid: String) {
        if (loadTopicDisposable.isDisposed) {
            setState(TopicState.TopicLoading)
            loadTopicDisposable = topicUseCase.getTopic(topicUuid = topicUuid)
                .subscribeOn(scheduler)
                .subscribe(
                    { setState(TopicState.TopicLoaded(it)) },
                    { setState(TopicState.Error(it)) }
                )

            disposables.add(loadTopicDisposable)
        }
    }
}
