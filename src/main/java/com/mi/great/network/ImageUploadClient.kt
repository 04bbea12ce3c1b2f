/*
 * Uploads an image, given by its content Uri, as a multipart POST to v1/files through Retrofit.
 * The provider's authenticated client is used, so the API key and user token are attached and 401
 * responses go through token refresh. Both public methods build the same part and differ only in
 * which field of FileUploadResponse they return, the uuid or the url. Calls are subscribed on the
 * given scheduler, which defaults to io.
 */
package com.mi.great.network

import android.content.ContentResolver
import android.net.Uri

import com.google.gson.Gson

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import okhttp3.MultipartBody
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

import timber.log.Timber

class ImageUploadClient(
    private val okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    private val gson: Gson,
    networkThread: Scheduler = Schedulers.io(),
    private val contentResolver: ContentResolver
) {

    /**
     * The client is read once at construction, and Retrofit keeps this instance for every upload.
     */
    private var okHttpClient: OkHttpClient = okHttpClientProvider.client
    private val api = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(networkThread))
        .baseUrl(backendUrl)
        .client(okHttpClient)
        .build()
        .create(FileUploadApi::class.java)

    fun uploadImageUuid(path: Uri, imageName: String): Single<String> {
        Timber.d("uploading image: $path")

        val requestBody = UriRequestBody(contentResolver, path)
        // imageName becomes the form field name, while the file name sent is always profile_image.
        // The bytes come from the Uri through UriRequestBody and contentResolver.
        val body = MultipartBody.Part.createFormData(imageName, "profile_image", requestBody)

        return api.upload(body)
            .map { response -> response.uuid }
    }

    fun uploadImageUrl(path: Uri, imageName: String): Single<String> {
        Timber.d("uploading image: $path")

        val requestBody = UriRequestBody(contentResolver, path)
        val body = MultipartBody.Part.createFormData(imageName, "profile_image", requestBody)

        return api.upload(body)
            .map { response -> response.url }
    }

    private interface FileUploadApi {

        @Multipart
        @POST("v1/files")
        fun upload(@Part part: MultipartBody.Part): Single<FileUploadResponse>
    }
}
