/*
 * Runs the list screen's three repository calls (paging, deleting and changing a topic) and
 * reports each one through ConsultancyListState. Each call kind has its own Disposable, which
 * starts out disposed and acts as an in-flight guard. A repeated event of the same kind is ignored
 * until the earlier subscription ends. Calls of different kinds may run at once and overwrite each
 * other's states.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.util.exhaustive
import com.mi.great.features.consultancy.access.ConsultancyRepository
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ConsultancyListViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyListState, ConsultancyListEvent>() {

    private var deleteDisposable: Disposable = Disposables.disposed()
    private var getConsultanciesDisposable: Disposable = Disposables.disposed()
    private var updateDisposable: Disposable = Disposables.disposed()

    private fun deleteConsultancy(uuid: String) {
        if (deleteDisposable.isDisposed) {
            setState(ConsultancyListState.Loading)
            deleteDisposable = consultancyContract.deleteConsultancy(uuid)
                .observeOn(scheduler)
                .subscribe(
                    {
                        // ConsultancyDeleted carries no uuid, so the state does not say which item
                        // was removed.
                        setState(ConsultancyListState.ConsultancyDeleted)
                    },
                    { error ->
                        setState(ConsultancyListState.Error(error))
                    }
                )
            disposables.add(deleteDisposable)
        }
    }

    private fun getConsultancies(page: Int) {
        // A GetConsultancies for another page while one is loading is ignored, not queued, so that
        // page is never fetched.
        if (getConsultanciesDisposable.isDisposed) {
            setState(ConsultancyListState.Loading)
            getConsultanciesDisposable = consultancyContract.getConsultancies(page)
                .observeOn(scheduler)
                .subscribe(
                    { products ->
                        setState(ConsultancyListState.ConsultanciesLoaded(products))
                    },
                    { error ->
                        setState(ConsultancyListState.Error(error))
                    }
                )
            // Each subscription is added to the shared disposables from the base class as well as
            // kept in its own field.
            disposables.add(getConsultanciesDisposable)
        }
    }

    private fun updateConsultancyTopic(uuid: String, topic: String) {
        if (updateDisposable.isDisposed) {
            setState(ConsultancyListState.Loading)
            // The repository returns the updated Consultancy, which is passed on whole in
            // ConsultancyUpdated.
            updateDisposable = consultancyContract.updateConsultancyTopic(uuid, topic)
                .observeOn(scheduler)
                .subscribe(
                    { consultancy ->
                        setState(ConsultancyListState.ConsultancyUpdated(consultancy))
                    },
                    { error ->
                        setState(ConsultancyListState.Error(error))
                    }
                )
            disposables.add(updateDisposable)
        }
    }

    /**
     * The exhaustive when fails to compile if a ConsultancyListEvent subtype has no branch.
     */
    override fun onEvent(event: ConsultancyListEvent) {
        when (event) {
            is ConsultancyListEvent.DeleteConsultancy -> deleteConsultancy(event.uuid)
            is ConsultancyListEvent.GetConsultancies -> getConsultancies(event.page)
            is ConsultancyListEvent.UpdateConsultancyTopic -> updateConsultancyTopic(
                event.uuid,
                event.topic
            )
        }.exhaustive
    }
}
