/*
 * Base for view models that publish state objects of type S and receive events of type E. setState
 * emits each state into a shared flow from viewModelScope, and observe collects that flow in a
 * lifecycle scope and passes each state to a callback. Subclasses add Rx subscriptions to
 * disposables, which are disposed when the view model is cleared.
 */
package com.mi.great.base

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class BaseViewModel<S, in E> : ViewModel() {
    /**
     * No replay and no buffer: a state emitted while nothing collects is dropped, and a new
     * observer sees only states set after it started collecting.
     */
    private val states = MutableSharedFlow<S>()

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun observe(scope: LifecycleCoroutineScope, observer: (S) -> Unit) {
        scope.launch {
            // Collection lasts until the given lifecycle scope is cancelled, so one observe call
            // per lifecycle is enough.
            states.collect {
                observer(it)
            }
        }
    }

    open fun onEvent(event: E) {}

    public fun setState(state: S) {
        try {
            // Emit from a coroutine launched in viewModelScope so setState does not need to suspend
            viewModelScope.launch {
                states.emit(state)
            }
        } catch (e: Exception) {
            Timber.e(e, "error when trying to post state $state in $this")
        }
    }
}
