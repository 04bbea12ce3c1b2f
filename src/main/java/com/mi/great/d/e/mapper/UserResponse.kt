package com.mi.great.d.e.mapper

import com.google.gson.annotations.SerializedName
import com.mi.great.user.domain.User
import org.threeten.bp.OffsetDateTime

class UserResponse {
    @SerializedName("uuid")
    lateinit var uuid: String

    @SerializedName("createdAt")
    lateinit var createdAt: OffsetDateTime

    @SerializedName("updatedAt")
    lateinit var updatedAt: OffsetDateTime

    @SerializedName("lastLoginAt")
    lateinit var lastLoginAt: OffsetDateTime

    @SerializedName("role")
    lateinit var role: String

    @SerializedName("accounts")
    lateinit var accounts: List<Account>

    @SerializedName("firstname")
    var firstname: String? = null
        private set

    @SerializedName("lastname")
    var lastname: String? = null
        private set

    @SerializedName("phone")
    var phone: String? = null
        private set

    @SerializedName("tac")
    lateinit var tac: TermsAndConditions

    @SerializedName("lastLocation")
    private var lastLocation: Location? = null

    @SerializedName("privacy")
    lateinit var privacy: Privacy

    @SerializedName("countries")
    lateinit var countries: List<String>

    @SerializedName("languages")
    lateinit var languages: List<String>

    @SerializedName("consultingCountry")
    var consultingCountry: String? = null
        private set

    @SerializedName("counts")
    lateinit var counts: Counts

    @SerializedName("forumCounts")
    lateinit var forumCounts: ForumCounts

    @SerializedName("profilePic")
    var profilePic: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    // The account kind decides the user type; a Facebook account wins over e-mail accounts.
    fun toDomainUser(): User {
        // Each account is tested against all three predicates, so one account may land in several
        // lists; the when below only asks which lists are non-empty.
        val facebook = accounts.filter { it.isFacebook() }
        val emailConfirmed = accounts.filter { it.hasConfirmedEmail() }
        val emailPending = accounts.filter { it.hasEmailPendingConfirmation() }
        // The first matching branch wins, so confirmed-email accounts take precedence over
        // pending ones. An empty accounts list, or no matching provider, falls through to
        // anonymousUser.
        return when {
            facebook.isNotEmpty() -> facebookUser(this)
            // Each builder receives this whole response, not the matching account; e.g. accounts
            // [email pending, email confirmed] give verifiedEmailUser.
            emailConfirmed.isNotEmpty() -> verifiedEmailUser(this)
            emailPending.isNotEmpty() -> unverifiedEmailUser(this)
            else -> anonymousUser(this)
        }
    }
}
