/*
 * Builds selectable language and country entries from paired name and code string arrays in the
 * app resources, and marks entries as selected from a list of codes. The lists are built once in
 * the constructor. Each select call returns and changes those same LocaleItem objects, so
 * selections add up across calls on one instance.
 */
package com.mi.great.features.localesetting

import android.content.res.Resources
import com.mi.great.R
import java.util.Locale

class LocaleItemsProvider(resources: Resources) {

    private val countryNames: Array<String> = resources.getStringArray(R.array.supported_countries_names)

    private val countryCodes: Array<String> = resources.getStringArray(R.array.supported_countries_codes)

    private val countryItems = mutableListOf<LocaleItem>()

    private val languageNames: Array<String> = resources.getStringArray(R.array.supported_languages_names)

    private val languageCodes: Array<String> = resources.getStringArray(R.array.supported_languages_codes)

    private val languageItems = mutableListOf<LocaleItem>()

    init {
        // Names and codes are paired by index, so each codes array needs at least as many entries
        // as its names array, or this throws.
        for (countryIndex in countryNames.indices) {
            countryItems.add(LocaleItem(countryNames[countryIndex], countryCodes[countryIndex], false))
        }
        for (languageIndex in languageNames.indices) {
            languageItems.add(LocaleItem(languageNames[languageIndex], languageCodes[languageIndex], false))
        }
    }

    private val localeCountryItems: List<LocaleItem>
        get() = countryItems

    private val localeLanguageItems: List<LocaleItem>
        get() = languageItems

    private fun applySelection(codesToSelect: List<String>, items: List<LocaleItem>): List<LocaleItem> {
        items.forEach {
            // Only the item code is lowercased here, so a code to select matches only if it is
            // given in lowercase. An item that is already selected stays selected even if its code
            // is absent.
            if (codesToSelect.contains(it.code.toLowerCase(Locale.getDefault()))) {
                it.isSelected = true
            }
        }
        return items
    }

    fun selectCountries(countriesToSelect: List<String>): List<LocaleItem> {
        return applySelection(countriesToSelect, localeCountryItems)
    }

    fun selectLanguages(languagesToSelect: List<String>): List<LocaleItem> {
        return applySelection(languagesToSelect, localeLanguageItems)
    }
}
