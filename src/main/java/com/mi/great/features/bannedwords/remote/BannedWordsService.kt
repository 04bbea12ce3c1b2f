/*
 * Builds one Retrofit client at construction and exposes the banned-words endpoint through it.
 * Responses are parsed with the given Gson, requests go through the provider's OkHttp client, and
 * the RxJava2 adapter subscribes each call on networkThread, the I/O scheduler by default.
 */
package com.mi.great.features.bannedwords.remote

import com.google.gson.Gson
import com.mi.great.network.HttpClientProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class BannedWordsService(
    okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    gson: Gson,
    networkThread: Scheduler = Schedulers.io()
) {

    private var httpClient: OkHttpClient = okHttpClientProvider.client
    /**
     * Retrofit rejects a base URL with a path that does not end in '/', so backendUrl must keep
     * that trailing slash.
     */
    private val api: BannedWordsApi =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
            .baseUrl(backendUrl)
            .client(httpClient)
            .build()
            .create(BannedWordsApi::class.java)

    fun fetchBannedWords(): Single<Map<String, List<String>>> {
        return api.fetchBannedWords()
    }

}
