/*
 * Wraps the Retrofit-built DocumentService in a thin source for creating, reading, updating,
 * deleting and listing documents. The constructor builds the service once from the provider's
 * OkHttp client, the backend base URL and a Gson converter. Each method hands its arguments
 * straight to the matching service call and returns that Rx type unchanged. The call adapter is
 * made with createWithScheduler, so each returned Single or Completable subscribes on
 * networkThread, which defaults to Schedulers.io(). No request is sent until a caller subscribes.
 */
package com.mi.great.features.documents.remote

import com.google.gson.Gson
import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.features.documents.remote.response.DocumentResponse
import com.mi.great.features.documents.remote.response.PaginatedDocumentsResponse
import com.mi.great.network.HttpClientProvider
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DocumentRemoteSource(okHttpClientProvider: HttpClientProvider,
                           backendUrl: String,
                           gson: Gson,
                           networkThread: Scheduler = Schedulers.io()) {

    /**
     * The client is read from the provider only once, when this source is built, and the service
     * keeps that same instance.
     */
    private var httpClient: OkHttpClient = okHttpClientProvider.client

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/", so a bad backendUrl makes
     * construction throw here, not a later call.
     */
    private val service: DocumentService = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory
                    .createWithScheduler(networkThread))
            .baseUrl(backendUrl).client(httpClient).build()
            .create(DocumentService::class.java)

    /**
     * Gson decodes the reply into DocumentResponse, and a non-2xx status comes through onError as
     * an HttpException, not as a value.
     */
    fun createDocument(documentRequest: DocumentRequest): Single<DocumentResponse> {
        return service.createDocument(documentRequest)
    }

    /**
     * There is no body to decode, so the caller learns only whether the call completed or failed.
     */
    fun deleteDocument(documentUuid: String): Completable {
        return service.deleteDocument(documentUuid)
    }

    fun getDocument(documentUuid: String): Single<DocumentResponse> {
        return service.getDocument(documentUuid)
    }

    // Pages are always requested with a length of 20
    fun listDocuments(page: Int): Single<PaginatedDocumentsResponse> {
        // page is passed on unchecked, so listDocuments(2) requests
        // v1/me/documents?page=2&pagelen=20.
        return service.listDocuments(page, 20)
    }

    fun updateDocument(documentUuid: String, documentRequest: DocumentRequest)
            : Single<DocumentResponse> {
        return service.updateDocument(documentUuid, documentRequest)
    }
}
