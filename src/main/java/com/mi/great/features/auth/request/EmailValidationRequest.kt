/*
 * Gson request body sending only a secret under the secret key.
 */
package com.mi.great.features.auth.request

import com.google.gson.annotations.SerializedName

data class EmailValidationRequest(
        @SerializedName("secret")
        val secret: String
)
