/*
 * Wires the app's object graph for the Koin dependency container in three modules. dataModule
 * holds the HTTP clients, storage and notification services as one-per-container singletons.
 * repositoryModule builds use cases and session helpers afresh on every request, and they draw on
 * those shared singletons. viewModelModule builds the screen view models from those use cases and
 * gives each one the Android main-thread scheduler. Koin resolves each get() when an instance is
 * first built, so every module that supplies a requested type must be loaded by then, or
 * resolution throws.
 */
package com.mi.great.di

import com.mi.great.data.UserRepository
import com.mi.great.data.UserRepositoryImpl
import com.mi.great.data.UserStorage
import com.mi.great.account.AccountApi
import com.mi.great.d.auth.UserProfileInteractor
import com.mi.great.d.auth.UserSession
import com.mi.great.features.authentication.BackendUserAuthenticator
import com.mi.great.features.authentication.UserAuthenticator
import com.mi.great.features.authentication.data.AuthRepository
import com.mi.great.features.auth.login.FacebookLoginViewModel
import com.mi.great.features.auth.login.GoogleAuthPresenter
import com.mi.great.features.user.CreateUserUseCase
import com.mi.great.features.user.EmailUserUseCase
import com.mi.great.features.user.FacebookUserUseCase
import com.mi.great.features.user.GoogleUserUseCase
import com.mi.great.features.user.PasswordResetUseCase
import com.mi.great.features.authentication.ui.login.LoginPresenter
import com.mi.great.features.authentication.ui.signup.ConsentViewModel
import com.mi.great.features.authentication.ui.signup.SignupViewModel
import com.mi.great.features.localesetting.ChangeLocaleUseCase
import com.mi.great.features.localesetting.ExistingUserLocaleViewModel
import com.mi.great.features.localesetting.LocaleSettingPresenter
import com.mi.great.features.notifications.NotificationFactory
import com.mi.great.features.notifications.NotificationSettings
import com.mi.great.features.notifications.NotificationSubscriptionManager
import com.mi.great.features.notifications.backend.NotificationBackend
import com.mi.great.features.profile.repository.ProfileRepository
import com.mi.great.features.settings.ChangePasswordViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Each single here is built once per Koin container, on first request, and the same instance is
 * then handed to every consumer.
 */
val dataModule = module {
    // get(named("backendUrl")) looks up the definition registered under that qualifier. A plain
    // get() of the same type would not match it, so all three backend clients share that one
    // qualified value.
    single {
        AccountApi(
            okHttpClientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get()
        )
    }
    single {
        AuthRepository(
            okHttpClientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get()
        )
    }
    single {
        NotificationBackend(
            okHttpClientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get(),
            installIdProvider = get()
        )
    }
    single { UserStorage(get()) }
    single { NotificationSettings(get()) }
    // The explicit type argument registers this instance under UserRepository only. Consumers must
    // ask for the interface, because a request for UserRepositoryImpl would find no definition.
    single<UserRepository> {
        UserRepositoryImpl(
            backend = get(),
            userStorage = get()
        )
    }
    // As with UserRepository, this is bound under UserAuthenticator, so consumers get
    // BackendUserAuthenticator through the interface type.
    single<UserAuthenticator> {
        BackendUserAuthenticator(
            backend = get(),
            userManager = get()
        )
    }
    // createdAtStart = false matches Koin's default, so this manager is built only when something
    // first requests it, not when the container starts.
    single(createdAtStart = false) {
        NotificationSubscriptionManager(
            googleApiAvailable = get(),
            notificationStorage = get(),
            notificationBackend = get()
        )
    }
    single { NotificationFactory(get()) }
}

/**
 * A factory makes a new instance on every get(). Each consumer therefore owns its own use case,
 * while the collaborators passed in are still the dataModule singletons.
 */
val repositoryModule = module {
    factory {
        CreateUserUseCase(
            userContract = get(),
            installIdProvider = get(),
            userNotificationManager = get()
        )
    }
    factory {
        EmailUserUseCase(
            userContract = get(),
            installIdProvider = get(),
            userNotificationManager = get()
        )
    }
    factory {
        FacebookUserUseCase(
            userContract = get(),
            installIdProvider = get(),
            userNotificationManager = get()
        )
    }
    factory {
        GoogleUserUseCase(
            userContract = get(),
            installIdProvider = get(),
            userNotificationManager = get()
        )
    }
    factory {
        ProfileRepository(
            userManager = get(),
            fileUploader = get()
        )
    }
    // Being a factory, UserSession is built anew for each consumer, so any state it holds is not
    // shared between them.
    factory {
        UserSession(
            userManager = get(),
            userAuthenticator = get(),
            okHttpClientProvider = get(),
            notificationManager = get()
        )
    }
    factory {
        UserProfileInteractor(
            userManager = get()
        )
    }
    factory {
        ChangeLocaleUseCase(get())
    }
    factory {
        PasswordResetUseCase(
            userContract = get()
        )
    }
}

/**
 * viewModel definitions tie each instance to the requesting ViewModelStore owner, so the same
 * instance survives configuration changes for that owner.
 */
val viewModelModule = module {
    // The scheduler is passed directly rather than resolved with get(). Every view model that
    // takes one here receives the Android main-thread scheduler.
    viewModel {
        LocaleSettingPresenter(
            anonymousUserLoginUseCase = get(),
            emailUserUseCase = get(),
            facebookUserUseCase = get(),
            googleUserUseCase = get(),
            userSettingsUseCase = get(),
            featureManager = get(),
            consultancyStorage = get(),
            resources = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ExistingUserLocaleViewModel(
            changeLocaleUseCase = get(),
            userUseCase = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }

    viewModel {
        LoginPresenter(
            emailUserUseCase = get(),
            forgotPasswordUseCase = get(),
            featureManager = get(),
            consultancyStorage = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        SignupViewModel(
            userUseCase = get(),
            scheduler = AndroidSchedulers.mainThread(),
            storage = get()
        )
    }
    // Unlike its Google counterpart, FacebookLoginViewModel receives no scheduler argument from
    // this definition.
    viewModel {
        FacebookLoginViewModel(
            userUseCase = get(),
            storage = get()
        )
    }
    viewModel {
        GoogleAuthPresenter(
            userUseCase = get(),
            scheduler = AndroidSchedulers.mainThread(),
            resources = get(),
            storage = get()
        )
    }
    viewModel {
        ChangePasswordViewModel(
            userSettingsUseCase = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ConsentViewModel(
            userUseCase = get(),
            featureManager = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
}
