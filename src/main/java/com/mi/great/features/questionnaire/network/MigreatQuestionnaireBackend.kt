/*
 * Builds a Retrofit-backed questionnaire API once, at construction, from the provider's OkHttp
 * client, the base URL and the given Gson, and exposes its two fetches as RxJava Singles whose
 * requests run on networkThread, Schedulers.io() by default.
 */
package com.mi.great.features.questionnaire.network

import com.google.gson.Gson
import com.mi.great.network.HttpClientProvider

import io.reactivex.Single

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MigreatQuestionnaireBackend(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {
  private var privateOkHttpClient = okHttpClientProvider.client

  /**
   * Retrofit's baseUrl rejects a URL whose path lacks a trailing slash, so a bad backendUrl fails
   * here, during construction.
   */
  private val api: QuestionnaireApi =
      Retrofit.Builder()
          .addConverterFactory(GsonConverterFactory.create(gson))
          .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
          .baseUrl(backendUrl)
          .client(privateOkHttpClient)
          .build()
          .create(QuestionnaireApi::class.java)

  internal fun getQuestionnaires(): Single<List<QuestionnaireResponse>> = api.getQuestionnaire()
  internal fun getQuestions(): Single<List<QuestionResponse>> = api.getQuestions()
}
