/*
 * Closed set of four singleton sign-in kinds, used to tag LoginState outcomes.
 */
package com.mi.great.features.localesetting

sealed class AuthType {
    object Anonymous : AuthType()
    object Facebook : AuthType()
    object Google : AuthType()
    object Email : AuthType()
}
