/*
 * Registers the shared Gson, the app cache directory, its cache config and the HTTP client
 * provider as Koin singletons, so each is created once and later lookups reuse it.
 */
package com.mi.great.di

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mi.great.features.questionnaire.domain.Action
import com.mi.great.features.questionnaire.network.Answer
import com.mi.great.features.questionnaire.network.QuestionData
import com.mi.great.network.HttpClientProvider
import com.mi.great.user.domain.User
import org.koin.core.qualifier.named
import org.koin.dsl.module
import java.io.File
import org.threeten.bp.OffsetDateTime

val serializationModule = module {

	single { getGson() }

	// Any get<File>() resolves to the cache directory, and the !! throws if it is null.
	single<File> { get<Context>().cacheDir!! }
	single {
		CacheConfig(
			file = get()
		)
	}

	single {
		HttpClientProvider(
			cacheConfig = get(),
			apiKey = get(named("apiKey")),
			loggingEnabled = get(),
			storage = get(),
			backendUrl = get(named("backendUrl"))
		)
	}
}

private fun buildGson(): Gson =
	GsonBuilder()
		.registerTypeAdapter(OffsetDateTime::class.java,OffsetDateTimeTypeAdapter())
		.registerTypeAdapter(User::class.java,UserTypeAdapter())
		.registerTypeAdapter(QuestionData::class.java,QuestionTypeAdapter())
		.registerTypeAdapter(Answer::class.java,AnswersTypeAdapter())
		.registerTypeAdapter(Action::class.java,ActionTypeAdapter())
		.create()

/**
 * Each call builds a new Gson, and only the Koin single is shared.
 */
fun getGson() : Gson = buildGson()
