/*
 * Wraps NotificationApi so that callers pass at most a token: each call builds its request body
 * with the current value from installIdProvider.getInstallId(). The Retrofit api is built once, at
 * construction, from the given base URL, Gson instance and HTTP client.
 */
package com.mi.great.features.notifications.backend

import com.google.gson.Gson
import com.mi.great.data.InstallIdProvider
import com.mi.great.network.HttpClientProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NotificationBackend(
  okHttpClientProvider: HttpClientProvider,
  backendUrl: String,
  gson: Gson,
  private val installIdProvider: InstallIdProvider,
  networkThread: Scheduler = Schedulers.io()
) {
  /**
   * Read from the provider once, when the backend is constructed.
   */
  private var okHttpClient = okHttpClientProvider.client
  private val api = Retrofit.Builder()
    .addConverterFactory(GsonConverterFactory.create(gson))
    .addCallAdapterFactory(
      RxJava2CallAdapterFactory.createWithScheduler(networkThread)
    )
    .baseUrl(backendUrl)
    .client(okHttpClient)
    .build()
    .create(NotificationApi::class.java)

  fun refreshSubscription(token: String): Completable {
    return api.refreshEndpoints(
      RefreshEndpointsRequest(
        installIdProvider.getInstallId(),
        token
      )
    )
  }

  fun deleteSubscription(): Completable {
    return api.deleteEndpoint(
        DeleteEndpointRequest(
        installIdProvider.getInstallId()
      )
    )
  }
}
