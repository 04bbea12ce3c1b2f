/*
 * Helpers that build and update the country list on the consulting-country screen. fromIsoCodes
 * turns ISO codes into unselected entries. selectCountry uses hasSelection and clearSelection to
 * return a list in which only the entries whose name matches the chosen country are selected.
 */
package com.mi.great.features.authentication.ui.signup

import com.mi.great.features.authentication.ui.signup.consultingcountry.ConsultingCountry
import java.util.ArrayList
import java.util.Locale

fun fromIsoCodes(countriesIsoCode: List<String>): List<ConsultingCountry> {
    val consultingCountries: MutableList<ConsultingCountry> = mutableListOf()

    countriesIsoCode.forEach {
        consultingCountries.add(
            ConsultingCountry(
                it,
                Locale("", it).displayCountry.toString(),
                false
            )
        )
    }

    return consultingCountries
}

fun selectCountry(consultingCountries: List<ConsultingCountry>, consultingCountry: ConsultingCountry): ArrayList<ConsultingCountry> {
    val selectedCountries: ArrayList<ConsultingCountry> = ArrayList()
    val clearedList: ArrayList<ConsultingCountry> = ArrayList()

    // Matching is by name, not ISO code. If an entry is already selected, clearSelection first
    // resets the flags on the same objects that were passed in. For example, [FR selected, DE]
    // with DE chosen gives [FR now unselected, a new selected DE]. Entries that don't match are
    // passed on as the same instances.
    if (hasSelection(consultingCountries)) {
        clearedList.addAll(clearSelection(consultingCountries))
        clearedList.forEach {
            if (it.name == consultingCountry.name) {
                selectedCountries.add(
                    ConsultingCountry(
                        it.isoCode,
                        it.name,
                        true
                    )
                )
            } else {
                selectedCountries.add(it)
            }
        }
    } else {
        consultingCountries.forEach {
            if (it.name == consultingCountry.name) {
                selectedCountries.add(
                    ConsultingCountry(
                        it.isoCode,
                        it.name,
                        true
                    )
                )
            } else {
                selectedCountries.add(it)
            }
        }
    }

    return selectedCountries
}

fun clearSelection(consultingCountries: List<ConsultingCountry>): ArrayList<ConsultingCountry> {
    val unselectedCountries: ArrayList<ConsultingCountry> = ArrayList()

    consultingCountries.forEach {
        if (it.selected) {
            it.selected = false
            unselectedCountries.add(it)
        } else {
            unselectedCountries.add(it)
        }
    }

    return unselectedCountries
}

fun hasSelection(consultingCountries: List<ConsultingCountry>): Boolean {
    var count = 0

    consultingCountries.forEach {
        if (it.selected) count += 1
    }

    // Returns true when at least one entry is selected, and false for an empty list.
    return count > 0
}
