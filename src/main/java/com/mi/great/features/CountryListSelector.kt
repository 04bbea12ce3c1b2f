/*
 * Maps a FeatureConfig to purchase-flow steps for one locale country: "de", "gb" and "it" have
 * their own lists, others take default, and no settings give null.
 */
package com.mi.great.features

import io.reactivex.functions.Function

class CountryListSelector(
  private val userLocaleCountry: String
) : Function<FeatureConfig, List<String>?> {

  override fun apply(config: FeatureConfig): List<String>? {
    return config.purchaseFlow?.run {
      when (userLocaleCountry) {
        "de" -> de
        "gb" -> gb
        "it" -> it
        else -> default
      }
    }
  }
}
