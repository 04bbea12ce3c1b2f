/*
 * Models a person's profile with nullable fields, plus nested variants whose constructors require
 * non-null values, one of them carrying an optional consultancy list. A String extension turns
 * role text into a Role.
 */
package com.mi.great.features.friendship.domain

import com.mi.great.features.consultancy.domain.Consultancy
import com.mi.great.util.validate

/**
 * Every field is nullable here; the nested BasicUser and Consultant constructors take non-null
 * arguments for the same fields.
 */
open class PersonProfile(
    val uuid: String?,
    val firstname: String?,
    val lastname: String?,
    val role: Role?,
    val profilePic: String?
) {

    abstract class Valid protected constructor() :
        PersonProfile(null, null, null, null, null) {

        class BasicUser(
            uuid: String,
            firstname: String,
            lastname: String,
            role: Role,
            profilePic: String
        ) :
            PersonProfile(uuid, firstname, lastname, role, profilePic)

        class Consultant(
            uuid: String,
            firstname: String,
            lastname: String,
            role: Role,
            profilePic: String,
            val consultancy: List<Consultancy.Full>?

        ) : PersonProfile(uuid, firstname, lastname, role, profilePic) {
        }
    }

    class Empty protected constructor() : PersonProfile(null, null, null, null, null) {


    }
}

/**
 * Matches exact lowercase strings only; any other text, such as "guest" or "Admin", falls back to
 * Role.User.
 */
fun String.toRoleType() = when (this) {
    "user" -> Role.User
    "moderator" -> Role.Moderator
    "admin" -> Role.Admin
    "consultant" -> Role.Consultant
    else -> Role.User
}.validate()
