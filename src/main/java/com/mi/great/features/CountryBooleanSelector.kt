/*
 * Maps a FeatureConfig to the community flag for one locale country: "de", "gb" and "it" have
 * their own values, others take default, and no settings give null.
 */
package com.mi.great.features

import io.reactivex.functions.Function

class CountryBooleanSelector(
  private val userLocaleCountry: String
) : Function<FeatureConfig, Boolean?> {
  override fun apply(config: FeatureConfig): Boolean? {
    return config.featureCommunityEnabled?.run {
      when (userLocaleCountry) {
        "de" -> de
        "gb" -> gb
        "it" -> it
        else -> default
      }
    }
  }
}
