package com.mi.great.features.localesetting

import android.annotation.SuppressLint
import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.data.auth.UserRepository
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class ExistingUserLocaleViewModel(
    private val changeLocaleUseCase: ChangeLocaleUseCase,
    private val userUseCase: UserRepository,
    private val scheduler: Scheduler
) : BaseViewModel<LocaleUpdateState, LocaleChange>() {

    /**
     * Starts disposed so the first update request goes through. While it is not disposed, further
     * requests only re-emit LocaleUpdateIdle.
     */
    private var disposable: Disposable = Disposables.disposed()

    /**
     * The user is requested as soon as the view model is created, before any screen observes it.
     */
    init {
        loadUser()
    }

    @SuppressLint("RxSubscribeOnError")
    private fun loadUser() {
        updateState(LocaleUpdateIdle)

        userUseCase
            .load()
            .z(scheduler)
            .F { userOption ->
                when (userOption) {
                    is None -> {
                        l.a.a.k("loaded empty user in ExistingUserLocaleViewModel")
                        // An absent user is reported as LocaleUpdateLoading, which the screen
                        // treats as fatal.
                        updateState(LocaleUpdateLoading)
                    }
                    is Some -> {
                        l.a.a.a("loaded user: %s", userOption.t)
                        updateState(UserLoaded(userOption.t))
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    private fun changeLocale(languages: List<String>, countries: List<String>) {
        // Emitted even when the request below is skipped.
        updateState(LocaleUpdateIdle)

        if (disposable.isDisposed) {
            disposable = changeLocaleUseCase
                .changeLocale(languages, countries)
                .o(scheduler)
                .r(
                    { updateState(LocaleUpdateCompleted) },
                    { throwable -> updateState(LocaleUpdateFailed(throwable)) }
                )

            // Kept in compositeDisposable so that clearing the view model also cancels an update
            // in progress.
            compositeDisposable.c(disposable)
        }
    }

    override fun onCleared() = super.onCleared().also { compositeDisposable.dispose() }

    override fun onEvent(event: LocaleChange) = when (event) {
        is ChangeLocaleForUser -> changeLocale(event.languages, event.countries)
    }.exhaustive
}
