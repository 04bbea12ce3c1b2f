/*
 * Maps an email login response to its parsed body, which Retrofit leaves null for error statuses.
 */
package com.mi.great.features.authentication.data

import com.mi.great.d.e.mapper.UserResponse
import io.reactivex.functions.Function
import retrofit2.Response

internal object LoginMapper : Function<Response<UserResponse>, UserResponse> {
    override fun apply(response: Response<UserResponse>): UserResponse? = response.body()
}
