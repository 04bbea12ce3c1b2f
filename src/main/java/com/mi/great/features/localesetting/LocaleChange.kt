/*
 * Carries the language and country codes a user chose for a locale change.
 */
package com.mi.great.features.localesetting

sealed class LocaleChange {

    data class ChangeLocaleForUser(val languages: List<String>, val countries: List<String>) : LocaleChange()
}
