package com.mi.great.di

import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.consultancy.access.ConsultancyRepositoryImpl
import com.mi.great.features.consultancy.network.ConsultancyBackend
import com.mi.great.features.consultancy.ui.ConsultancyCalendarViewModel
import com.mi.great.features.consultancy.ui.ConsultancyFinalInfoViewModel
import com.mi.great.features.consultancy.ui.ConsultancyListViewModel
import com.mi.great.features.consultancy.ui.ConsultancyPresenter
import com.mi.great.features.consultancy.ui.ConsultancyProductsViewModel
import com.mi.great.features.consultancy.ui.ConsultancyUpdateViewModel
import com.mi.great.features.consultancy.ui.ConsultancyViewModel
import com.mi.great.features.consultancy.ui.ProfileViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val consultancyDataModule = module {

    // The URL comes from a definition registered under the qualifier "backendUrl"; the unnamed
    // get() calls resolve by type alone.
    single { ConsultancyBackend(get(), get(named("backendUrl")), get()) }
    // Binding exposes this same single instance under the interface, so the view models below can
    // request ConsultancyRepository.
    single { ConsultancyRepositoryImpl(get()) } bind ConsultancyRepository::class
    single { ConsultancyPreferences(get()) }

}

val consultancyUiModule = module {

    // Each owner gets its own view model, kept across configuration changes. All of them share the
    // single repository above.
    viewModel { ConsultancyPresenter(get(), get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyListViewModel(repository = get(), scheduler = AndroidSchedulers.mainThread()) }
    viewModel { ConsultancyUpdateViewModel(repository = get(), scheduler = AndroidSchedulers.mainThread()) }
    viewModel { ConsultancyProductsViewModel(repository = get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyCalendarViewModel(repository = get(), scheduler = AndroidSchedulers.mainThread(), resources = get()) }

    viewModel { ProfileViewModel(repository = get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyViewModel(repository = get(), analyticsManager = get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyFinalInfoViewModel(repository = get(), preferences = get(), userRepository = get(), analytics = get(), scheduler = AndroidSchedulers.mainThread()) }

}
