/*
 * Holds one string list per locale key, which Gson maps from the JSON keys default, it_IT, en_GB
 * and de_DE; toString lists all four.
 */
package com.mi.great.features

import com.google.gson.annotations.SerializedName

data class ConsultancyPurchaseStep(
	@SerializedName("default")
	val default: List<String>,
	@SerializedName("it_IT")
	val it: List<String>,
	@SerializedName("en_GB")
	val gb: List<String>,
	@SerializedName("de_DE")
	val de: List<String>
) {

	override fun toString(): String {
		return "ConsultancyPurchaseStep(default=$default, it=$it, gb=$gb, de=$de)"
	}
}
