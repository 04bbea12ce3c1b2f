/*
 * Holds the id token sent in the authorization header and the refresh token used to renew it.
 */
package com.mi.great.network

data class UserToken(
    val idToken: String,
    val refreshToken: String,
)
