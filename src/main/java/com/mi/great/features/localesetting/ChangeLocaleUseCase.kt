/*
 * Passes the chosen language and country codes straight to the repository's locale update and
 * returns that call's result.
 */
package com.mi.great.features.localesetting

import com.mi.great.data.UserRepository

class ChangeLocaleUseCase(private val userManager: UserRepository) {
    fun changeLocale(languages: List<String>, countries: List<String>) =
        userManager.updateLocale(languages, countries)
}
