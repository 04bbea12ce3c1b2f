/*
 * Koin modules that wire up payments: singletons for the payments backend and the payment-methods
 * repository, and view-model presenters that resolve their contracts from the graph and run on the
 * Android main-thread scheduler.
 */
package com.mi.great.di

import com.mi.great.features.payments.network.PaymentsBackend
import com.mi.great.features.payments.ui.ConsultancyPaymentsPresenter
import com.mi.great.features.payments.ui.CreatePaymentPresenter
import com.mi.great.features.payments.ui.PaymentMethodsPresenter
import com.mi.great.features.paymentmethods.PaymentMethodsBackendRepository
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val paymentsBackendModule = module {
    // backendUrl is looked up by the name "backendUrl", so some loaded module must declare a
    // definition with that qualifier; an unqualified one won't match.
    single { PaymentsBackend(
        okHttpClientProvider = get(),
        backendUrl = get(named("backendUrl")),
        gson = get()
    ) }
    // bind lets anyone asking for PaymentMethodsRepository receive this same single instance.
    single { PaymentMethodsBackendRepository(get()) } bind PaymentMethodsRepository::class
}

val paymentsUiModule = module {
    viewModel { ConsultancyPaymentsPresenter(
        paymentsContract = get(),
        consultancyContract = get(),
        localNotificationManager = get(),
        resources = get(),
        scheduler = AndroidSchedulers.mainThread()
    ) }
    viewModel { CreatePaymentPresenter(
        paymentsContract = get(),
        scheduler = AndroidSchedulers.mainThread()
    ) }
    viewModel { PaymentMethodsPresenter(
        paymentsContract = get(),
        scheduler = AndroidSchedulers.mainThread()
    ) }
}
