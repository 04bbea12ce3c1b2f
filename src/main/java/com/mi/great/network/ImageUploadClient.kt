package com.mi.great.network

import android.content.ContentResolver
import android.net.Uri

import com.google.gson.Gson

import f.a.Scheduler
import f.a.l_2

import i.a0
import i.z

import retrofit2.t
import retrofit2.z.o
import retrofit2.z.q

class ImageUploadClient(
    private val okHttpClientProvider: HttpClientProvider,
    backendUrl: String,
    private val gson: Gson,
    networkThread: Scheduler = f.a.x.a.a(),
    private val contentResolver: ContentResolver
) {

    private var okHttpClient: a0 = okHttpClientProvider.client
    /**
     * Built once at construction on the provider's authenticated client, so uploads carry the api
     * key and token.
     */
    private val api = t.b_2()
        .b(retrofit2.y.a.a.f(gson))
        .a(retrofit2.adapter.rxjava2.g_2.d(networkThread))
        .c(backendUrl)
        .g(okHttpClient)
        .e()
        .b(FileUploadApi::class.java)

    /**
     * Sends the same request as uploadImageUrl; only the returned response field differs.
     */
    fun uploadImageUuid(path: Uri, imageName: String): l_2<String> {
        l.a.a.a("uploading image: $path")

        // The image is read through the content resolver from the Uri, not from a file path.
        val requestBody = UriRequestBody(contentResolver, path)
        val body = z.c_2.a.b(imageName, "profile_image", requestBody)

        return api.upload(body)
            .n { response -> response.uuid }
    }

    fun uploadImageUrl(path: Uri, imageName: String): l_2<String> {
        l.a.a.a("uploading image: $path")

        val requestBody = UriRequestBody(contentResolver, path)
        val body = z.c_2.a.b(imageName, "profile_image", requestBody)

        return api.upload(body)
            .n { response -> response.url }
    }

    private interface FileUploadApi {

        @retrofit2.z.l_2
        @o("v1/files")
        fun upload(@q part: z.c_2): l_2<FileUploadResponse>
    }
}
