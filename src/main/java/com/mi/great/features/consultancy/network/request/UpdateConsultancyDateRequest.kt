/*
 * Gson request body that names the consultant slot to move the consultancy to.
 */
package com.mi.great.features.consultancy.network.request

import com.google.gson.annotations.SerializedName

data class UpdateConsultancyDateRequest(
    @SerializedName("consultantSlotId")
    val consultantSlotId: String
)
