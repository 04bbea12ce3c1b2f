/*
 * Request body carrying accepted terms under the key tac, matching UserResponse.
 */
package com.mi.great.user.request

import com.google.gson.annotations.SerializedName
import com.mi.great.d.e.mapper.TermsAndConditions

data class AcceptTermsAndConditionsRequest(
    @SerializedName("tac") private val termsAndConditions: TermsAndConditions
)
