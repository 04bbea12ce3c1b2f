/*
 * Checks the current user once and turns the result into a ConsultancyResponse. handleEvent maps
 * Refresh to loadProfile, which sets Pending, takes only the first value of observeUser and routes
 * it. None becomes Error, an anonymous user becomes Dismissed, and every other user type becomes
 * Success. A single subscription field stops overlapping refreshes.
 */
package com.mi.great.features.consultancy.ui

import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.ui.ConsultancyRefreshAction.Refresh
import com.mi.great.features.consultancy.ui.ConsultancyResponse.Dismissed
import com.mi.great.features.consultancy.ui.ConsultancyResponse.Error
import com.mi.great.features.consultancy.ui.ConsultancyResponse.Pending
import com.mi.great.features.consultancy.ui.ConsultancyResponse.Success
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class ProfileViewModel(
    private val profileUseCase : ProfileRepository,
    private val scheduler : Scheduler
) : BaseViewModel<ConsultancyResponse, ConsultancyRefreshAction>() {

    private var profileSubscription : Disposable = Disposables.disposed()

    /**
     * Only AnonymousUser is Dismissed; the four signed-in variants all give the same Success.
     */
    private fun showUser(user : User) =
        when (user) {
            is User.AnonymousUser -> setState(Dismissed)
            is User.UnverifiedEmailUser -> setState(Success)
            is User.VerifiedEmailUser -> setState(Success)
            is User.FacebookUser -> setState(Success)
            is User.GoogleUser -> setState(Success)
        }.exhaustive

    private fun loadProfile() {
        if (profileSubscription.isDisposed) {
            setState(Pending)
            profileSubscription = profileUseCase.observeUser()
                .firstOrError()
                .subscribeOn(scheduler)
                .toObservable()
                .subscribe(
                    { user -> when (user) {
                        is None -> setState(Error(Throwable("loaded empty user in ProfileViewModel!")))
                        is Some -> showUser(user.t)
                    }},
                    { error -> setState(Error(error)) }
                ).addTo(disposables)
        }
    }

    fun handleEvent(event : ConsultancyRefreshAction) =
        when (event) {
            is Refresh -> loadProfile()
        }.exhaustive
}
