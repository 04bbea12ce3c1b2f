/*
 * One selectable language or country entry with a display name, a code and a mutable selection
 * flag.
 */
package com.mi.great.features.localesetting

data class LocaleItem(private val itemName: String, private val itemCode: String, var isSelected: Boolean) {

    val name: String
        get() = itemName

    val code: String
        get() = itemCode
}
