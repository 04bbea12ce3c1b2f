/*
 * Registers the app's Koin dependency graph in three modules: view-model factories, platform
 * services taken from the application context, and application-wide singletons. Each constructor
 * argument is resolved by type (plus a name qualifier for the backend URL) through get when an
 * instance is first requested. Definition order inside a module therefore does not matter, but a
 * type with no loaded definition fails at that request, not when the module is loaded.
 * Repositories and use cases flow from factoryModule into the view models of appModule, so one
 * FriendshipUseCase or SearchResultsRepository instance is shared by every screen that asks for
 * it.
 */
package com.mi.great.di

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.data.InstallIdProvider
import com.mi.great.data.UserStorage
import com.mi.great.data.UserRepository
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.d.auth.UserSession
import com.mi.great.features.AppNavigator
import com.mi.great.features.CommunityRepository
import com.mi.great.features.DeepLinkParser
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.ProfileViewModel as HomeViewModel
import com.mi.great.features.RemoteCountryConfig
import com.mi.great.features.appointments.ui.AppointmentsPresenter
import com.mi.great.features.consultancy.access.ConsultancyPreferences
import com.mi.great.features.consultancy.access.ConsultancyRepository
import com.mi.great.features.friendship.data.FriendshipRepository
import com.mi.great.features.friendship.data.FriendshipRepositoryImpl
import com.mi.great.features.friendship.data.api.FriendshipBackend
import com.mi.great.features.friendship.usecase.FriendshipUseCase
import com.mi.great.features.friendship.ui.FriendshipChatViewModel
import com.mi.great.features.friendship.ui.FriendshipListViewModel
import com.mi.great.features.friendship.ui.FriendshipPresenter
import com.mi.great.features.friendship.ui.FriendshipPresenter2
import com.mi.great.features.localesetting.LocaleItemsProvider
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.features.paymentmethods.PaymentMethodsRepository
import com.mi.great.features.paywall.PaywallPresenter
import com.mi.great.features.procedures.ui.ProceduresViewModel
import com.mi.great.features.profile.ProfileViewModel
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.features.profile.savedposts.SavedPostsViewModel
import com.mi.great.features.search.SearchRepository
import com.mi.great.features.search.SearchRepositoryImpl
import com.mi.great.features.search.api.SearchApi
import com.mi.great.features.search.presenter.SearchPresenter
import com.mi.great.features.search2.SearchResultsRepository
import com.mi.great.features.settings.AccountSettingsViewModel
import com.mi.great.features.settings.NotificationSettingsViewModel
import com.mi.great.features.splash.SplashViewModel
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.network.HttpClientProvider
import com.mi.great.network.ImageUploadClient
import com.mi.great.screen.analytics.FirebaseAnalyticsTracker
import com.mi.great.util.FacebookSharer
import com.mi.great.util.FeedbackEmailSender
import com.mi.great.util.FileImageCache
import com.mi.great.util.ImageCache
import com.mi.great.util.KeyValueStore
import com.mi.great.util.PreferencesFactory
import com.mi.great.util.RtlLayoutChecker
import com.mi.great.util.ShareLauncher
import com.mi.great.util.ShareManager
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Public entry point for the Play Services check; androidModule calls it once to build its cached
 * Outcome single.
 */
fun playServicesStatus(context: Context): Outcome =
    checkPlayServices(context)

/**
 * Collapses the availability code to two cases: only ConnectionResult.SUCCESS gives
 * Outcome.Success. Any other code, such as missing, outdated or disabled services, becomes
 * Outcome.Failure, and the specific code is discarded.
 */
private fun checkPlayServices(context: Context): Outcome {
    val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    return if (code == ConnectionResult.SUCCESS) Outcome.Success else Outcome.Failure
}

// View models, all observing on the main thread.
val appModule: Module = module {
    // Koin's viewModel definitions give each ViewModelStoreOwner its own instance that survives
    // configuration changes. The main-thread scheduler is constructed inline instead of resolved,
    // so it cannot be replaced through the container.
    viewModel {
        SplashViewModel(
            get<DeepLinkParser>(),
            get<EmailUserUseCase>(),
            get<UserProfileInteractor>(),
            get<UserSession>(),
            get<NotificationSubscriptionManager>(),
            get<Resources>(),
            get<CommunityRepository>(),
            get<ConsultancyPreferences>(),
            get<UserStorage>(),
            AndroidSchedulers.mainThread()
        )
    }
    // HomeViewModel is an import alias for com.mi.great.features.ProfileViewModel, a different
    // class from the profile ProfileViewModel below. Koin keys these definitions by class, so the
    // two do not collide even though both read ProfileRepository.
    viewModel {
        HomeViewModel(
            get<ProfileRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ProfileViewModel(
            get<ProfileRepository>(),
            get<UserRepository>(),
            get<PaymentMethodsRepository>(),
            AndroidSchedulers.mainThread(),
            get<AnalyticsManager>(),
        )
    }
    // FriendshipPresenter2 and FriendshipPresenter are separate definitions. Together with the
    // list and chat view models, they all receive the single FriendshipUseCase instance.
    viewModel {
        FriendshipPresenter2(
            get<FriendshipUseCase>(),
            get<UserProfileInteractor>(),
            AndroidSchedulers.mainThread(),
            get<AnalyticsManager>(),
        )
    }
    viewModel {
        AccountSettingsViewModel(
            get<UserSession>(),
            get<UserRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        SearchPresenter(
            get<SearchResultsRepository>(),
            get<UserProfileInteractor>(),
            AndroidSchedulers.mainThread(),
            get<AnalyticsManager>(),
        )
    }
    viewModel {
        SavedPostsViewModel(
            get<ProfileRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        PaywallPresenter(
            get<UserProfileInteractor>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        FriendshipListViewModel(
            get<FriendshipUseCase>(),
            get<ProfileRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        FriendshipChatViewModel(
            get<FriendshipUseCase>(),
            AndroidSchedulers.mainThread(),
            get<AnalyticsManager>(),
        )
    }
    viewModel {
        FriendshipPresenter(
            get<FriendshipUseCase>(),
            AndroidSchedulers.mainThread()
        )
    }
    // The only view model here built without a scheduler.
    viewModel {
        NotificationSettingsViewModel(
            get<UserSession>()
        )
    }
    viewModel {
        AppointmentsPresenter(
            get<ConsultancyRepository>(),
            get<ProfileRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ProceduresViewModel(
            get<ProfileRepository>(),
            AndroidSchedulers.mainThread()
        )
    }
}

// Platform services taken from the application context.
val androidModule: Module = module {
    // Each single is created once, on first request, from the application context rather than an
    // Activity, so it does not hold a screen's context.
    single {
        androidContext().resources
    }
    single {
        androidContext().packageManager
    }
    single {
        androidContext().contentResolver
    }
    // The status is computed once and cached for the life of the container. If the user later
    // installs or updates Play Services, this Outcome does not change.
    single {
        playServicesStatus(get<Context>())
    }
}

// Application-wide singletons: analytics, storage, network clients and repositories.
val factoryModule: Module = module {
    // The registered object is whatever addListener returns, and the Android tracker is attached
    // before any consumer can resolve it.
    single {
        AnalyticsManager().addListener(FirebaseAnalyticsTracker(get<Context>()))
    }
    // Bound only as FeatureNavigator, so a request for AppNavigator by its concrete type finds no
    // definition.
    single<FeatureNavigator> {
        // The navigator builds its own FeedbackEmailSender here instead of taking the registered
        // single, so it does not share that instance.
        AppNavigator(
            get<Gson>(),
            FeedbackEmailSender(get<Resources>(), get<AnalyticsManager>())
        )
    }
    single {
        RtlLayoutChecker()
    }
    single {
        LocaleItemsProvider(get<Resources>())
    }
    single {
        FacebookSharer()
    }
    // Uses the same named "backendUrl" string as SearchApi and FriendshipBackend, so all three
    // clients target one base URL.
    single {
        ImageUploadClient(
            get<HttpClientProvider>(),
            get<String>(named("backendUrl")),
            get<Gson>(),
            contentResolver = get<ContentResolver>()
        )
    }
    // Depends on the KeyValueStore defined at the end of this module; lazy resolution makes the
    // later position harmless.
    single {
        InstallIdProvider(get<KeyValueStore>())
    }
    // Registered under the ImageCache interface only, so consumers must request ImageCache, not
    // FileImageCache.
    single<ImageCache> {
        FileImageCache(get<Context>())
    }
    single {
        DeepLinkParser()
    }
    // Receives the single FacebookSharer and AnalyticsManager, and is exposed only as
    // ShareLauncher.
    single<ShareLauncher> {
        ShareManager(
            get<Resources>(),
            get<PackageManager>(),
            get<FacebookSharer>(),
            get<AnalyticsManager>()
        )
    }
    single {
        SearchApi(
            get<HttpClientProvider>(),
            get<String>(named("backendUrl")),
            get<Gson>()
        )
    }
    // Middle link of the search chain: SearchApi feeds this repository, which
    // SearchResultsRepository wraps, and SearchPresenter consumes the result.
    single<SearchRepository> {
        SearchRepositoryImpl(get<SearchApi>())
    }
    single {
        SearchResultsRepository(get<SearchRepository>())
    }
    // The Boolean is requested by type with no qualifier, so it comes from whichever unqualified
    // Boolean definition is loaded.
    single<CommunityRepository> {
        RemoteCountryConfig(get<Boolean>())
    }
    single {
        FriendshipBackend(
            get<HttpClientProvider>(),
            get<String>(named("backendUrl")),
            get<Gson>()
        )
    }
    // The bind makes one instance answer requests for both FriendshipRepositoryImpl and
    // FriendshipRepository.
    single {
        FriendshipRepositoryImpl(get<FriendshipBackend>())
    } bind FriendshipRepository::class
    // Requests the interface type, which resolves through the bind above to the same
    // FriendshipRepositoryImpl instance.
    single {
        FriendshipUseCase(get<FriendshipRepository>(), get<UserProfileInteractor>())
    }
    // This registered sender serves every consumer except AppNavigator, which keeps its own copy.
    single {
        FeedbackEmailSender(get<Resources>(), get<AnalyticsManager>())
    }
    // Preferences are opened under the name "app_prefs" with the application context and shared
    // Gson. The result is exposed only as KeyValueStore, so InstallIdProvider and any other
    // consumer share this single store.
    single<KeyValueStore> {
        PreferencesFactory.create(androidContext(), "app_prefs", get<Gson>())
    }
}
