/*
 * Checks a Retrofit response from the auth backend. On success it reads the session tokens from
 * the headers and hands them to the caller's setter; otherwise it turns the error body into a
 * thrown Throwable. The response itself is returned unchanged, so the check can sit inside a call
 * chain.
 */
package com.mi.great.features.authentication

import com.google.gson.Gson
import com.mi.great.d.e.mapper.ErrorResponse
import com.mi.great.network.UnauthenticatedUserException
import com.mi.great.network.UserToken
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Response

class TokenResponseHandler {
    companion object {
        fun <T> handleResponse(gson: Gson,
                               response: Response<T>,
                               tokenSetter: (UserToken) -> Unit): Response<T> {
            // tokenSetter runs only when both token headers are present and non-blank, because
            // parseTokens throws before it otherwise.
            if (response.isSuccessful) {
                val headers = response.headers()
                val token = parseTokens(headers)
                tokenSetter(token)
            } else {
                throwBackendError(gson, response.errorBody())
            }
            return response
        }

        /**
         * Any Gson failure yields null, so the caller falls back to the raw body text.
         */
        private fun parseErrorBody(str: String?, gson: Gson): ErrorResponse? {
            try {
                return gson.fromJson(str, ErrorResponse::class.java)
            } catch (e: Exception) {
                return null
            }

        }

        private fun throwBackendError(gson: Gson, errorBody: ResponseBody?): Nothing {
            // string() consumes the body stream, so it is read once here and the text is reused
            // for both parsing and the fallback message.
            val responseBodyStr = errorBody?.string()
            val errorResponse: ErrorResponse? = when(responseBodyStr) {
                null -> null
                else -> parseErrorBody(responseBodyStr, gson)
            }
            // Example: an error body that Gson cannot parse becomes a Throwable carrying that
            // text, while a null body becomes the generic unknown-error message.
            throw when(errorResponse) {
                null -> when {
                    // unparseable but has content
                    responseBodyStr?.isNotEmpty() ?: false -> Throwable(responseBodyStr)
                    // no content and couldn't be parsed
                    else -> Throwable("unknown backend error, cannot parse error response")
                }
                // error message sent by the backend
                else -> Throwable(errorResponse.message)
            }
        }
        fun parseTokens(headers: Headers): UserToken {
            val userToken = headers.get("x-token")
            val refreshToken = headers.get("x-refresh-token")
            if(userToken.isNullOrBlank() || refreshToken.isNullOrBlank()) {
                throw UnauthenticatedUserException("user not logged in!")
            }
            return UserToken(userToken, refreshToken)
        }

    }


}
