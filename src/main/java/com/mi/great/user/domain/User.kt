/*
 * Models the signed-in user as a closed set of five account kinds that share profile data held by
 * the base class: terms, privacy, countries, languages, phone, consulting country and counts. Each
 * subclass defines its own equality as an exact runtime class match followed by only that
 * subclass's own fields, so the shared base data never affects equals or hashCode. Two users of
 * different kinds are never equal, and UserRegistration decides from the kind alone whether a user
 * counts as registered.
 */
package com.mi.great.user.domain

import com.mi.great.d.e.mapper.Counts
import com.mi.great.d.e.mapper.ForumCounts
import com.mi.great.d.e.mapper.PendingConfirmation
import com.mi.great.d.e.mapper.Privacy
import com.mi.great.d.e.mapper.TermsAndConditions

/**
 * Being sealed, it can be extended only by the nested subclasses below, which lets a when over a
 * User be exhaustive without an else branch.
 */
sealed class User(
        val id: String?,
        val tac: TermsAndConditions?,
        private val privacy: Privacy?,
        val countries: List<String>?,
        val languages: List<String>?,
        val phone: String?,
        val consultingCountry: String?,
        private val counts: Counts?,
        private val forumCounts: ForumCounts?
) {
    /**
     * Reachable only through its protected constructor, which passes null for every base field, so
     * a GoogleUser carries no id, terms, privacy or counts. Its own properties have private
     * setters or are private.
     */
    class GoogleUser protected constructor() : User(null, null, null, null, null, null, null, null, null) {
        var profilePic: String? = null
            private set
        private var status: String? = null

        var name: String? = null
            private set
        var surname: String? = null
            private set
        private var googleId: String? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null other gives a null javaClass and fails this check. The exact-class test,
            // rather than an is check, keeps any other User kind from matching.
            if ((other?.javaClass != GoogleUser::class.java)) return false
            other as GoogleUser

            if (profilePic != other.profilePic) return false
            if (status != other.status) return false
            if (name != other.name) return false
            if (surname != other.surname) return false
            if (googleId != other.googleId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = profilePic?.hashCode() ?: 0
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (surname?.hashCode() ?: 0)
            // googleId must be set before hashing: unlike the other fields it is dereferenced with
            // !!, which throws NullPointerException when it is null.
            result = 31 * result + googleId!!.hashCode()
            return result
        }
    }

    /**
     * Carries only the shared base data, and none of it takes part in equality.
     */
    class AnonymousUser(
        id: String,
        tac: TermsAndConditions,
        privacy: Privacy,
        countries: List<String>,
        languages: List<String>,
        phone: String?,
        consultingCountry: String?,
        counts: Counts,
        forumCounts: ForumCounts
    ) : User(id, tac, privacy, countries, languages, phone, consultingCountry, counts, forumCounts) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other?.javaClass != AnonymousUser::class.java)) return false
            // Any two AnonymousUser instances compare equal whatever their id or other data, and
            // hashCode returns the same class-based constant for all of them, so equal objects
            // hash alike.
            return true
        }

        override fun hashCode(): Int = AnonymousUser::class.java.hashCode()
    }

    /**
     * Adds name, surname, the pending confirmation and email. Every field except name and surname
     * is non-null, so hashCode calls them directly.
     */
    class UnverifiedEmailUser(
        id: String,
        tac: TermsAndConditions,
        privacy: Privacy,
        countries: List<String>,
        languages: List<String>,
        phone: String?,
        consultingCountry: String?,
        counts: Counts,
        forumCounts: ForumCounts,
        val name: String?,
        val surname: String?,
        val pendingConfirmation: PendingConfirmation,
        private val email: String
    ) : User(id, tac, privacy, countries, languages, phone, consultingCountry, counts, forumCounts) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other?.javaClass != UnverifiedEmailUser::class.java)) return false
            other as UnverifiedEmailUser

            if (name != other.name) return false
            if (surname != other.surname) return false
            if (pendingConfirmation != other.pendingConfirmation) return false
            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name?.hashCode() ?: 0
            result = 31 * result + (surname?.hashCode() ?: 0)
            result = 31 * result + pendingConfirmation.hashCode()
            result = 31 * result + email.hashCode()
            return result
        }
    }

    /**
     * Equality and hashing use the five own fields (profilePic, status, name, surname and email)
     * and ignore the id, so two records that differ only in id are equal.
     */
    class VerifiedEmailUser(
        id: String,
        tac: TermsAndConditions,
        privacy: Privacy,
        countries: List<String>,
        languages: List<String>,
        phone: String?,
        consultingCountry: String?,
        counts: Counts,
        forumCounts: ForumCounts,
        val profilePic: String?,
        private val status: String?,
        val name: String?,
        val surname: String?,
        val email: String
    ) : User(id, tac, privacy, countries, languages, phone, consultingCountry, counts, forumCounts) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other?.javaClass != VerifiedEmailUser::class.java)) return false
            other as VerifiedEmailUser

            if (profilePic != other.profilePic) return false
            if (status != other.status) return false
            if (name != other.name) return false
            if (surname != other.surname) return false
            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profilePic?.hashCode() ?: 0
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (surname?.hashCode() ?: 0)
            // email is non-null, so it is hashed directly, while each nullable field adds 0 when
            // null.
            result = 31 * result + email.hashCode()
            return result
        }
    }

    /**
     * Same shape as VerifiedEmailUser but keyed by a non-null facebookId instead of email. A
     * FacebookUser and a VerifiedEmailUser with identical names never compare equal because of the
     * class check.
     */
    class FacebookUser(
        id: String,
        tac: TermsAndConditions,
        privacy: Privacy,
        countries: List<String>,
        languages: List<String>,
        phone: String?,
        consultingCountry: String?,
        counts: Counts,
        forumCounts: ForumCounts,
        val profilePic: String?,
        private val status: String?,
        val name: String?,
        val surname: String?,
        private val facebookId: String
    ) : User(id, tac, privacy, countries, languages, phone, consultingCountry, counts, forumCounts) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if ((other?.javaClass != FacebookUser::class.java)) return false
            other as FacebookUser

            if (profilePic != other.profilePic) return false
            if (status != other.status) return false
            if (name != other.name) return false
            if (surname != other.surname) return false
            if (facebookId != other.facebookId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = profilePic?.hashCode() ?: 0
            result = 31 * result + (status?.hashCode() ?: 0)
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (surname?.hashCode() ?: 0)
            result = 31 * result + facebookId.hashCode()
            return result
        }
    }
}
