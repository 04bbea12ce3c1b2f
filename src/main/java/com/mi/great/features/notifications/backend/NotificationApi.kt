/*
 * Retrofit endpoints for the notification backend, each returning a Completable with a JSON body;
 * refresh uses PUT and delete uses PATCH.
 */
package com.mi.great.features.notifications.backend

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.PUT

internal interface NotificationApi {
  @PUT("v1/notifications/refresh-endpoints")
  fun refreshEndpoints(@Body body: RefreshEndpointsRequest) : Completable

  @PATCH("v1/notifications/delete-endpoint")
  fun deleteEndpoint(@Body body: DeleteEndpointRequest) : Completable
}
