/*
 * Prepares process-wide services when the app starts: a native library, a Timber tree that
 * forwards logs to Sentry, Koin dependency injection, a default notification channel, ThreeTen
 * time zone data and a global RxJava error handler. Koin gets one inline module with configuration
 * values (API key, endpoints, a Boolean) ahead of the feature modules. The API key comes from a
 * native method, so the library load must come before anything resolves that value.
 */
package com.mi.great

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import com.mi.great.di.androidModule
import com.mi.great.di.appModule
import com.mi.great.di.communityDataModule
import com.mi.great.di.communityModule
import com.mi.great.di.communityQuestionnaireModule
import com.mi.great.di.consultancyModule
import com.mi.great.di.consultancyUiModule
import com.mi.great.di.dataModule
import com.mi.great.di.documentsModule
import com.mi.great.di.factoryModule
import com.mi.great.di.featureModule
import com.mi.great.di.interactorModule
import com.mi.great.di.networkModule
import com.mi.great.di.paymentsBackendModule
import com.mi.great.di.paymentsUiModule
import com.mi.great.di.questionnaireModule
import com.mi.great.di.repositoryModule
import com.mi.great.di.serializationModule
import com.mi.great.di.serviceModule
import com.mi.great.di.serviceViewModelModule
import com.mi.great.di.useCaseModule
import com.mi.great.di.viewModelModule
import com.mi.great.features.notifications.NotificationChannelHelper
import com.jakewharton.threetenabp.AndroidThreeTen
import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.Message
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import timber.log.Timber

class MigreatApplication : Application() {


    override fun onCreate() {
        super.onCreate()
        // Runs before Koin starts, so the "apiKey" definition can reach the native getApiKey once
        // something asks for it.
        loadNativeLibrary()
        setupLogging()
        setupDependencies()
        NotificationChannelHelper.createDefaultChannel(
            resources,
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        )
        AndroidThreeTen.init(this)
        // Route otherwise unhandled Rx errors to the log
        RxJavaPlugins.setErrorHandler { Timber.e(it) }
    }

    private fun setupLogging() {
        // Creating the tree runs its init block, which initializes Sentry, so Sentry is ready
        // before any later Timber call in onCreate.
        Timber.plant(SentryLogTree(this))

        // Timber.tag only applies to the next log call made on this thread, not to all later
        // logging.
        Timber.tag("SAMPLEAPP")
    }

    private fun setupDependencies() {
        startKoin {
            androidLogger()
            // Set Application Context on Dependency Injection
            androidContext(this@MigreatApplication)
            modules(listOf(
                module {
                    // Koin singles are created lazily, so getApiKey runs on first injection of
                    // this qualified String and the result is reused afterwards.
                    single<String>(named("apiKey")) { this@MigreatApplication.getApiKey() }
                    single<String>(named("backendUrl")) {
                        this@MigreatApplication.resources.getString(
                            R.string.backend_endpoint
                        )
                    }
                    single<String>(named("questionnairesUrl")) {
                        this@MigreatApplication.resources.getString(
                            R.string.questionnaires_endpoint
                        )
                    }
                    // Unqualified Boolean definition: any component that injects a plain Boolean
                    // without a qualifier receives false.
                    single { false }
                },
                androidModule,
                serializationModule,
                appModule,
                factoryModule,
                dataModule,
                repositoryModule,
                viewModelModule,
                serviceModule,
                interactorModule,
                serviceViewModelModule,
                communityDataModule,
                useCaseModule,
                communityModule,
                communityQuestionnaireModule,
                networkModule,
                featureModule,
                consultancyModule,
                consultancyUiModule,
                paymentsBackendModule,
                paymentsUiModule,
                questionnaireModule,
                documentsModule
            ))
        }
    }

    /**
     * Implemented in native-lib; calling it while that library is not loaded throws
     * UnsatisfiedLinkError.
     */
    @Suppress("unused")
    private external fun getApiKey(): String

    private fun loadNativeLibrary() {
        try {
            System.loadLibrary("native-lib")
        } catch (exception: UnsatisfiedLinkError) {
            Timber.e(exception, "couldn't load the native library")
        }
    }

    private class SentryLogTree(context: Context) : Timber.Tree() {
        init {
            // Tags every Sentry report with the backend endpoint as its server name and a fixed
            // "production" environment, whatever the build type.
            SentryAndroid.init(context) {options ->
                options.serverName = context.resources.getString(R.string.backend_endpoint)
                options.environment = "production"
            }
        }

        /**
         * Builds one Sentry event per warning or error; every event carries the same fixed release
         * value.
         */
        private fun report(message: String?, t: Throwable?, level: SentryLevel) {
            val event = SentryEvent()
            event.message = Message().also { it.message = message }
            event.level = level
            event.release = 5457.toString()
            // The throwable is attached only when one was logged, so message-only reports are
            // still sent.
            t?.let { event.throwable = t }
            Sentry.captureEvent(event)
        }

        override fun log(level: Int, tag: String?, message: String, t: Throwable?) {
            // INFO lines become breadcrumbs, which are only sent along with a later event; WARN
            // and ERROR lines send events; VERBOSE, DEBUG and ASSERT are dropped, and the tag is
            // ignored.
            when (level) {
                Log.INFO -> Sentry.addBreadcrumb(message)
                Log.WARN -> report(message, t, SentryLevel.WARNING)
                Log.ERROR -> report(message, t, SentryLevel.ERROR)
            }
        }
    }
}
