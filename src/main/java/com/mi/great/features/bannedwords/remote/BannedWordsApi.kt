/*
 * Retrofit declaration of the GET endpoint that yields the language-to-words map.
 */
package com.mi.great.features.bannedwords.remote

import io.reactivex.Single
import retrofit2.http.GET

internal interface BannedWordsApi {

    @GET("v1/options/bannedWords")
    fun fetchBannedWords(): Single<Map<String, List<String>>>
}
