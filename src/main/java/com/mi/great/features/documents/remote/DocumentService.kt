/*
 * Declares the HTTP endpoints that Retrofit turns into the service used by DocumentRemoteSource.
 * Every path is relative to the base URL and sits under v1/me/documents. Calls on a single
 * document put its UUID in the path, the list call sends page and pagelen as query values, and
 * create and update send a DocumentRequest as a JSON body. Each method returns an RxJava type, so
 * a request is sent only on subscribe.
 */
package com.mi.great.features.documents.remote

import com.mi.great.features.documents.remote.request.DocumentRequest
import com.mi.great.features.documents.remote.response.DocumentResponse
import com.mi.great.features.documents.remote.response.PaginatedDocumentsResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DocumentService {
    @POST("v1/me/documents")
    fun createDocument(@Body documentRequest: DocumentRequest): Single<DocumentResponse>

    @DELETE("v1/me/documents/{documentUUID}")
    fun deleteDocument(@Path("documentUUID") documentUuid: String): Completable

    @GET("v1/me/documents/{documentUUID}")
    fun getDocument(@Path("documentUUID") documentUuid: String): Single<DocumentResponse>

    /**
     * Page size is a parameter here, even though DocumentRemoteSource always passes 20.
     */
    @GET("v1/me/documents")
    fun listDocuments(@Query("page") page: Int, @Query("pagelen") pagelen: Int)
        : Single<PaginatedDocumentsResponse>

    /**
     * PATCH takes the same body type as create, so an update always sends both type and fileUuid.
     */
    @PATCH("v1/me/documents/{documentUUID}")
    fun updateDocument(@Path("documentUUID") documentUuid: String,
                       @Body documentRequest: DocumentRequest): Single<DocumentResponse>
}
