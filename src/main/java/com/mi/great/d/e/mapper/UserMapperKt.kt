/*
 * Builds each User subtype from a UserResponse. Every builder copies the fields they share: id
 * from uuid, terms, privacy, countries, languages, phone, consulting country, counts and forum
 * counts. Each then adds what its subtype needs, such as names from firstname and lastname and
 * identity values looked up in the accounts list. The caller picks which function matches the
 * response.
 */
package com.mi.great.d.e.mapper

import com.mi.great.user.domain.User

/**
 * Only the shared fields are copied and the accounts list is not read.
 */
fun anonymousUser(response: UserResponse): User.AnonymousUser =
    with(response) {
        User.AnonymousUser(
            id = uuid,
            tac = tac,
            privacy = privacy,
            countries = countries,
            languages = languages,
            phone = phone,
            consultingCountry = consultingCountry,
            counts = counts,
            forumCounts = forumCounts
        )
    }

/**
 * The facebookId comes from the first account whose provider is "facebook". first() throws
 * NoSuchElementException when there is none, so only pass responses that carry such an account.
 */
fun facebookUser(response: UserResponse): User.FacebookUser =
    with(response) {
        User.FacebookUser(
            id = uuid,
            tac = tac,
            privacy = privacy,
            countries = countries,
            languages = languages,
            phone = phone,
            consultingCountry = consultingCountry,
            counts = counts,
            name = firstname,
            surname = lastname,
            profilePic = profilePic,
            facebookId = accounts.first { it.provider == "facebook" }.id!!,
            status = status,
            forumCounts = forumCounts
        )
    }

/**
 * The email is the id of the first account whose provider is "email". As in facebookUser, first()
 * throws when no such account exists, and !! throws when that account's id is null.
 */
fun verifiedEmailUser(response: UserResponse): User.VerifiedEmailUser =
    with(response) {
        User.VerifiedEmailUser(
            id = uuid,
            tac = tac,
            privacy = privacy,
            countries = countries,
            languages = languages,
            phone = phone,
            consultingCountry = consultingCountry,
            counts = counts,
            name = firstname,
            surname = lastname,
            profilePic = profilePic,
            email = accounts.first { it.provider == "email" }.id!!,
            status = status,
            forumCounts = forumCounts
        )
    }

/**
 * The two lookups may hit different accounts. pendingConfirmation comes from the first account
 * with a non-null pendingConfirmation, and the email comes from the first "email" account; either
 * first() throws if nothing matches. Unlike the verified and Facebook users, no status or profile
 * picture is set.
 */
fun unverifiedEmailUser(response: UserResponse): User.UnverifiedEmailUser =
    with(response) {
        User.UnverifiedEmailUser(
            id = uuid,
            tac = tac,
            privacy = privacy,
            countries = countries,
            languages = languages,
            phone = phone,
            consultingCountry = consultingCountry,
            counts = counts,
            name = firstname,
            surname = lastname,
            pendingConfirmation = accounts.first { it.pendingConfirmation != null }.pendingConfirmation!!,
            email = accounts.first { it.provider == "email" }.id!!,
            forumCounts = forumCounts
        )
    }
