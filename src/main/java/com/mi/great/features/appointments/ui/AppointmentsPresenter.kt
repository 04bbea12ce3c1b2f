/*
 * Turns the view's load event into a sequence of appointment view states. A LoadProfile event
 * reads the current user once; an anonymous user ends in AnonymousUserLoaded, while every other
 * user type starts a second request for consultancies. That request ends in ConsultanciesLoaded
 * with only the Full consultancies. Each request holds its own disposable, so a call made while
 * the same request is still pending is ignored. Any failure becomes an Error state, except
 * UnauthenticatedUserException from the profile request, which becomes Unauthenticated.
 */
package com.mi.great.features.appointments.ui

import arrow.core.None
import arrow.core.Some
import com.mi.great.base.BaseViewModel
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.network.UnauthenticatedUserException
import com.mi.great.user.domain.User
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

class AppointmentsPresenter(
    private val consultancyContract: ConsultancyRepository,
    private val profileUseCase: ProfileRepository,
    private val scheduler: Scheduler
) :
    BaseViewModel<AppointmentsState, AppointmentsEvent>() {

    /**
     * Both disposables start already disposed, so the first load is not blocked by the guard in
     * loadProfile and loadConsultancies.
     */
    private var consultancyDisposable: Disposable = Disposables.disposed()
    private var profileDisposable: Disposable = Disposables.disposed()

    override fun onEvent(event: AppointmentsEvent) {
        when (event) {
            is AppointmentsEvent.LoadProfile -> loadProfile()
        }.exhaustive
    }

    private fun loadProfile() {
        // Skips the request while a previous profile subscription is still active.
        if (profileDisposable.isDisposed) {
            setState(AppointmentsState.Loading)
            // firstOrError takes only the first emitted value, so later profile changes do not
            // reload this screen; an empty stream ends in the error branch.
            profileDisposable =
                profileUseCase.observeUser().observeOn(scheduler).firstOrError().subscribe({ either ->
                    when (either) {
                        is None -> setState(AppointmentsState.Error(Throwable("loaded empty user in Appointments View Model!")))
                        is Some -> onUserLoaded(either.t)
                    }
                }, { error ->
                    when (error) {
                        is UnauthenticatedUserException -> {
                            // A missing session is reported as its own state so the view can send
                            // the user to login instead of showing an error.
                            setState(AppointmentsState.Unauthenticated)
                        }
                        else -> {
                            setState(AppointmentsState.Error(error))
                        }
                    }
                })
                    .addTo(disposables)
        }
    }

    /**
     * Anonymous users get no consultancy request; the four other user types all load
     * consultancies.
     */
    private fun onUserLoaded(user: User) {
        when (user) {
            is User.AnonymousUser -> {
                setState(AppointmentsState.AnonymousUserLoaded(user))
            }
            is User.UnverifiedEmailUser -> {
                loadConsultancies()
            }
            is User.VerifiedEmailUser -> {
                loadConsultancies()
            }
            is User.FacebookUser -> {
                loadConsultancies()
            }
            is User.GoogleUser -> {
                loadConsultancies()
            }
        }.exhaustive
    }

    private fun loadConsultancies() {
        // Same guard as the profile load, so repeat calls during a pending request do nothing.
        if (consultancyDisposable.isDisposed) {
            // Loading is set a second time here, after the profile request already set it, so the
            // view keeps its progress indicator until consultancies arrive.
            setState(AppointmentsState.Loading)
            consultancyDisposable =
                consultancyContract.getConsultancies(1)
                    .observeOn(scheduler)
                    .subscribe(
                        { result ->
                            val consultancies = result.consultancies.filterIsInstance<Consultancy.Full>()
                            // Consultancies that are not Full are dropped before they reach the
                            // view.
                            setState(AppointmentsState.ConsultanciesLoaded(consultancies))
                        },
                        { error ->
                            setState(AppointmentsState.Error(error))
                        }
                    )
                    .addTo(disposables)
        }
    }
}
