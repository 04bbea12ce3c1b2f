/*
 * Holds the first and last name sent with an UpdateUsername event.
 */
package com.mi.great.features.profile

data class UserInformation(
        val firstName: String,
        val lastName: String
)
