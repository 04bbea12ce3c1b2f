/*
 * Holds thread and user use cases and a Scheduler, extending BaseViewModel with ThreadsResult and
 * ThreadAction as its types.
 */
package com.mi.great.features.community.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.community.usecase.ThreadUseCase
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ThreadsViewModel(
    private val threadsUseCase: ThreadUseCase,
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler
) : BaseViewModel<ThreadsResult, ThreadAction>() {
    /**
     * Starts already disposed, so it is never null and disposing it early does nothing.
     */
    private var disposable: Disposable = Disposables.disposed()
}
