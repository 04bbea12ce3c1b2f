/*
 * Gson-bound record of one login account; its three predicates classify it by the provider string
 * and whether a pending confirmation object is present.
 */
package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName

class Account {
    @SerializedName("provider")
    var provider: String? = null
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("pendingConfirmation")
    var pendingConfirmation: PendingConfirmation? = null
        private set

    fun hasEmailPendingConfirmation(): Boolean = provider == "email" && pendingConfirmation != null

    /**
     * An email account with no pendingConfirmation counts as confirmed, including when the JSON
     * omits that field.
     */
    fun hasConfirmedEmail(): Boolean = provider == "email" && pendingConfirmation == null

    fun isFacebook(): Boolean = provider == "facebook"
}
