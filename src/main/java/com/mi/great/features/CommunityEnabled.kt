/*
 * Holds one Boolean per locale key, which Gson maps from the JSON keys default, it_IT, en_GB and
 * de_DE; toString lists all four.
 */
package com.mi.great.features

import com.google.gson.annotations.SerializedName

data class CommunityEnabled(
	@SerializedName("default")
	val default: Boolean,
	@SerializedName("it_IT")
	val it: Boolean,
	@SerializedName("en_GB")
	val gb: Boolean,
	@SerializedName("de_DE")
	val de: Boolean
) {

	override fun toString(): String {
		return "CommunityEnabled(default=$default, it=$it, gb=$gb, de=$de)"
	}
}
