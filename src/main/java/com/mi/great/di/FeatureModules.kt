/*
 * Declares the Koin dependency-injection modules that wire together the community forum,
 * questionnaire and consultancy features. Backends and repositories are singletons, use cases are
 * factories, and presenters and view models use Koin's viewModel definitions, so each one lives in
 * its Android ViewModel scope. Each get() is resolved by the parameter's type when the object is
 * first created. Because of this the order of the modules does not matter, but every module that
 * supplies those types must be loaded, or creation fails at runtime.
 */
package com.mi.great.di

import com.mi.great.features.community.ui.ForumPresenter
import com.mi.great.features.community.ui.ForumMessagesPresenter
import com.mi.great.features.community.ui.ForumsPresenter
import com.mi.great.features.community.ui.NewThreadPresenter
import com.mi.great.features.community.ui.ThreadsPresenter
import com.mi.great.features.community.ui.ThreadsViewModel
import com.mi.great.features.community.ui.TopicPresenter
import com.mi.great.features.community.ui.TopicsViewModel
import com.mi.great.features.community.repository.CommunityRepository
import com.mi.great.features.community.repository.CommunityRepositoryImpl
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
import com.mi.great.features.forum.api.ForumClient
import com.mi.great.features.community.usecase.ForumUseCase
import com.mi.great.features.community.usecase.MessageUseCase
import com.mi.great.features.community.usecase.PaginatedForumsUseCase
import com.mi.great.features.community.usecase.ThreadUseCase
import com.mi.great.features.community.usecase.TopicUseCase
import com.mi.great.features.community.usecase.TopicsByForumUseCase
import com.mi.great.features.questionnaire.network.MigreatQuestionnaireBackend
import com.mi.great.features.questionnaire.ui.QuestionnaireListPresenter
import com.mi.great.features.questionnaire.ui.QuestionnairePresenter
import com.mi.great.features.questionnaire.data.QuestionnaireRepository
import com.mi.great.features.questionnaire.data.QuestionnaireRepositoryImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The forum client resolves the definition qualified as "backendUrl", the same qualifier that the
 * consultancy backend uses. The repository implementation is created once and also bound to its
 * interface, so a request for either type gets the same instance.
 */
val communityDataModule = module {
    single { ForumClient(get(), get(named("backendUrl")), get()) }
    single { CommunityRepositoryImpl(get()) } bind CommunityRepository::class
}

val communityQuestionnaireModule = module {
    // Uses its own "questionnairesUrl" qualifier, so questionnaire requests can target a different
    // base from the forum client.
    single { MigreatQuestionnaireBackend(get(), get(named("questionnairesUrl")), get()) }
    single { QuestionnaireRepositoryImpl(get()) } bind QuestionnaireRepository::class
}

/**
 * A factory builds a new use case for each request, so no use case instance is shared between
 * screens.
 */
val useCaseModule = module {
    factory { PaginatedForumsUseCase(get()) }
    factory { ForumUseCase(get()) }
    factory { TopicsByForumUseCase(get()) }
    factory { TopicUseCase(get()) }
    factory { ThreadUseCase(get(), get()) }
    factory { MessageUseCase(get(),get(),get()) }
}

val communityModule = module {
    // The main-thread scheduler is passed in directly and not taken from the graph. Constructing
    // one of these classes by hand lets a caller supply a different scheduler.
    viewModel { ForumsPresenter(get(), AndroidSchedulers.mainThread()) }
    viewModel { ForumPresenter(get(), AndroidSchedulers.mainThread()) }
    viewModel { TopicPresenter(get(), AndroidSchedulers.mainThread()) }

    viewModel { TopicsViewModel(get(),get(),AndroidSchedulers.mainThread()) }
    viewModel { ThreadsViewModel(get(),get(),AndroidSchedulers.mainThread()) }

    // Each positional get() takes its type from the parameter at that position. These lines must
    // therefore follow the constructors' parameter order, and here the scheduler comes fourth.
    viewModel { ThreadsPresenter(get(), get(), get(), AndroidSchedulers.mainThread(), get()) }
    viewModel { NewThreadPresenter(get(), get(), get(), AndroidSchedulers.mainThread(), get(), get()) }
    viewModel { ForumMessagesPresenter(get(), get(), get(), AndroidSchedulers.mainThread(), get()) }

    viewModel { QuestionnaireListPresenter(get(), AndroidSchedulers.mainThread()) }
    viewModel { QuestionnairePresenter(get(), AndroidSchedulers.mainThread(), get(), get()) }
}

val consultancyModule = module {

    single { ConsultancyBackend(get(), get(named("backendUrl")), get()) }
    single { ConsultancyRepositoryImpl(get()) } bind ConsultancyRepository::class
    // As a single, this preferences object is one instance shared by every class that asks for it.
    single { ConsultancyPreferences(get()) }

}

val consultancyUiModule = module {

    // Named arguments keep these definitions valid if a constructor's parameters are reordered, as
    // long as the names stay the same.
    viewModel { ConsultancyPresenter(get(), get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyListViewModel(consultancyContract = get(), scheduler = AndroidSchedulers.mainThread()) }
    viewModel { ConsultancyUpdateViewModel(consultancyContract = get(), scheduler = AndroidSchedulers.mainThread()) }
    viewModel { ConsultancyProductsViewModel(consultancyContract = get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyCalendarViewModel(consultancyContract = get(), scheduler = AndroidSchedulers.mainThread(), resources = get()) }

    viewModel { ProfileViewModel(profileUseCase = get(), scheduler = AndroidSchedulers.mainThread()) }

    viewModel { ConsultancyViewModel(consultancyContract = get(), analyticsService = get(), scheduler = AndroidSchedulers.mainThread()) }

    // All four graph lookups must succeed when a screen first requests this view model. An
    // unregistered type throws at that point, not at app startup.
    viewModel { ConsultancyFinalInfoViewModel(consultancyContract = get(), consultancyStorage = get(), userUseCase = get(), analyticsService = get(), scheduler = AndroidSchedulers.mainThread()) }

}
