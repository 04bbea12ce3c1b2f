/*
 * Loads the current user as soon as the view model is created and turns the result into states for
 * the screen. A missing user maps to LocaleUpdateLoading, and a present user maps to UserLoaded. A
 * change event sets LocaleUpdateIdle, then starts one locale update whose completion or error
 * becomes its own state. Both subscriptions sit in disposables, so clearing the view model stops
 * them.
 */
package com.mi.great.features.localesetting

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.features.localesetting.LocaleChange.ChangeLocaleForUser
import com.mi.great.features.localesetting.LocaleUpdateState.*
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ExistingUserLocaleViewModel(
    private val changeLocaleUseCase: ChangeLocaleUseCase,
    private val userUseCase: UserProfileInteractor,
    private val scheduler: Scheduler
) : BaseViewModel<LocaleUpdateState, LocaleChange>() {

    /**
     * This starts out already disposed, so the first change request passes the check in
     * changeLocale.
     */
    private var disposable: Disposable = Disposables.disposed()

    init {
        loadUser()
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadUser() {
        setState(LocaleUpdateIdle)

        userUseCase
            .getUserOptions()
            .observeOn(scheduler)
            .subscribe({ userOption ->
                when (userOption) {
                    is None -> {
                        Timber.w("loaded empty user in ExistingUserLocaleViewModel")
                        setState(LocaleUpdateLoading)
                    }
                    is Some -> {
                        Timber.d("loaded user: %s", userOption.t)
                        setState(UserLoaded(userOption.t))
                    }
                }
            }, {
                // A load error is only logged and sets no state, so the screen keeps the loading
                // view from LocaleUpdateIdle.
                Timber.e(it, "error loading user!")
            })
            .addTo(disposables)
    }

    private fun changeLocale(languages: List<String>, countries: List<String>) {
        setState(LocaleUpdateIdle)

        // A request that arrives while the previous subscription still reports not disposed is
        // dropped, but LocaleUpdateIdle has already been set for it.
        if (disposable.isDisposed) {
            disposable = changeLocaleUseCase
                .changeLocale(languages, countries)
                .observeOn(scheduler)
                .subscribe(
                    { setState(LocaleUpdateCompleted) },
                    { throwable -> setState(LocaleUpdateFailed(throwable)) }
                )

            // Kept in disposables so that clearing the view model also cancels an update
            // in progress.
            disposables.add(disposable)
        }
    }

    /**
     * Disposing here cancels a pending user load or locale update, so neither can call setState
     * after clearing.
     */
    override fun onCleared() = super.onCleared().also { disposables.dispose() }

    override fun onEvent(event: LocaleChange) = when (event) {
        is ChangeLocaleForUser -> changeLocale(event.languages, event.countries)
    }.exhaustive
}
