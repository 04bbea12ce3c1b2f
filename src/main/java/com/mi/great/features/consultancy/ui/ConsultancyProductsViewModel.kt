/*
 * Loads the consultancy products and assigns one of them to a consultancy, reporting both through
 * ConsultancyProductsState. Each request kind has its own Disposable, which starts out disposed
 * and blocks a repeat of that kind while a call is running. The two kinds share one state stream,
 * so a load and an update running together overwrite each other's states.
 */
package com.mi.great.features.consultancy.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.util.exhaustive
import com.mi.great.features.consultancy.access.ConsultancyRepository
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class ConsultancyProductsViewModel(
    private val consultancyContract: ConsultancyRepository,
    private val scheduler: Scheduler
) : BaseViewModel<ConsultancyProductsState, ConsultancyProductEvent>() {

    private var loadDisposable: Disposable = Disposables.disposed()
    private var updateDisposable: Disposable = Disposables.disposed()

    private fun loadProducts() {
        if (loadDisposable.isDisposed) {
            setState(ConsultancyProductsState.Loading)
            // The list is taken from products.data and sorted ascending by order. sortedBy is
            // stable, so products with equal order keep the repository's sequence.
            loadDisposable = consultancyContract.getConsultancyProducts()
                .observeOn(scheduler)
                .subscribe(
                    { products ->
                        setState(
                            ConsultancyProductsState.ConsultancyProductsLoaded(
                                products.data.sortedBy { it.order }
                            )
                        )
                    },
                    { setState(ConsultancyProductsState.Error(it)) }
                )
            disposables.add(loadDisposable)
        }
    }

    private fun updateProduct(
        uuid: String,
        productId: String
    ) {
        // An update while another is running is dropped, even when it targets a different product
        // or consultancy.
        if (updateDisposable.isDisposed) {
            setState(ConsultancyProductsState.Loading)
            // Named arguments keep consultancyUuid and productId from being swapped, since both
            // are Strings.
            updateDisposable = consultancyContract.updateConsultancyProduct(
                consultancyUuid = uuid,
                productId = productId
            )
                .observeOn(scheduler)
                .subscribe(
                    { consultancy ->
                        setState(ConsultancyProductsState.ConsultancyUpdated(consultancy))
                    },
                    { error ->
                        setState(ConsultancyProductsState.Error(error))
                    }
                )
            disposables.add(updateDisposable)
        }
    }

    override fun onEvent(event: ConsultancyProductEvent) {
        when (event) {
            // LoadProducts is an object, so it is matched by equality without is.
            ConsultancyProductEvent.LoadProducts -> loadProducts()
            is ConsultancyProductEvent.UpdateConsultancyProduct -> updateProduct(
                event.uuid,
                event.productId
            )
        }.exhaustive
    }
}
