package com.mi.great.di

import com.mi.great.data.UserRepository
import com.mi.great.data.UserRepositoryImpl
import com.mi.great.data.UserStorage
import com.mi.great.account.AccountApi
import com.mi.great.data.auth.CurrentUserProvider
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

val dataModule = module {
    // backendUrl is resolved by its qualifier, so it must be registered under exactly
    // named("backendUrl"). An unqualified String binding is not used here.
    single {
        AccountApi(
            clientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get()
        )
    }
    single {
        AuthRepository(
            clientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get()
        )
    }
    single {
        NotificationBackend(
            clientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get(),
            installIdProvider = get()
        )
    }
    // The argument type is taken from the UserStorage constructor and resolved from the loaded
    // modules.
    single { UserStorage(get()) }
    single { NotificationSettings(get()) }
    // This is bound under the UserRepository interface only. Consumers must request the interface,
    // because a get() for UserRepositoryImpl would not match this definition.
    single<UserRepository> {
        UserRepositoryImpl(
            accountApi = get(),
            userStorage = get()
        )
    }
    // This is bound as UserAuthenticator, so the use cases and UserSession all receive this same
    // BackendUserAuthenticator.
    single<UserAuthenticator> {
        BackendUserAuthenticator(
            authRepository = get(),
            userRepository = get()
        )
    }
    // createdAtStart = false defers construction until the first get(). Because this is a single,
    // every use case and each UserSession share this one instance.
    single(createdAtStart = false) {
        NotificationSubscriptionManager(
            schedulerFactory = get(),
            settings = get(),
            backend = get()
        )
    }
    single { NotificationFactory(get()) }
}

val repositoryModule = module {
    // Each factory yields a fresh use case per request. The state they share lives only in the
    // singletons they receive.
    factory {
        CreateUserUseCase(
            userAuthenticator = get(),
            installIdProvider = get(),
            notificationSubscriptionManager = get()
        )
    }
    factory {
        EmailUserUseCase(
            userAuthenticator = get(),
            installIdProvider = get(),
            notificationSubscriptionManager = get()
        )
    }
    factory {
        FacebookUserUseCase(
            userAuthenticator = get(),
            installIdProvider = get(),
            notificationSubscriptionManager = get()
        )
    }
    factory {
        GoogleUserUseCase(
            userAuthenticator = get(),
            installIdProvider = get(),
            notificationSubscriptionManager = get()
        )
    }
    factory {
        ProfileRepository(
            userRepository = get(),
            imageUploadClient = get()
        )
    }
    // A new UserSession is built on every injection. Only the dependencies declared with single
    // are shared between those instances.
    factory {
        UserSession(
            userRepository = get(),
            userAuthenticator = get(),
            clientProvider = get(),
            notificationSubscriptionManager = get()
        )
    }
    factory {
        CurrentUserProvider(
            userRepository = get()
        )
    }
    factory {
        ChangeLocaleUseCase(get())
    }
    factory {
        PasswordResetUseCase(
            userRepository = get()
        )
    }
}

/**
 * viewModel ties each instance to its Android ViewModel owner, so it survives configuration
 * changes instead of being rebuilt on each get().
 */
val viewModelModule = module {
    // The main-thread scheduler is passed in directly rather than through get(), so another module
    // cannot override it for these view models.
    viewModel {
        LocaleSettingPresenter(
            createUserUseCase = get(),
            emailUserUseCase = get(),
            facebookUserUseCase = get(),
            googleUserUseCase = get(),
            userSession = get(),
            communityRepository = get(),
            consultancyPreferences = get(),
            resources = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ExistingUserLocaleViewModel(
            changeLocaleUseCase = get(),
            userRepository = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }

    viewModel {
        LoginPresenter(
            emailUserUseCase = get(),
            passwordResetUseCase = get(),
            communityRepository = get(),
            consultancyPreferences = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        SignupViewModel(
            emailUserUseCase = get(),
            scheduler = AndroidSchedulers.mainThread(),
            oauthHandoff = get()
        )
    }
    viewModel {
        FacebookLoginViewModel(
            facebookUserUseCase = get(),
            oauthHandoff = get()
        )
    }
    viewModel {
        GoogleAuthPresenter(
            googleUserUseCase = get(),
            scheduler = AndroidSchedulers.mainThread(),
            resources = get(),
            oauthHandoff = get()
        )
    }
    viewModel {
        ChangePasswordViewModel(
            userSession = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
    viewModel {
        ConsentViewModel(
            userRepository = get(),
            communityRepository = get(),
            scheduler = AndroidSchedulers.mainThread()
        )
    }
}
