package com.mi.great.features

import io.reactivex.functions.Function

/**
 * Same for every country: consultingCountries as is, or null when absent.
 */
object SupportedCountriesMapper : Function<FeatureConfig, List<String>?> {
  override fun apply(config: FeatureConfig): List<String>? {
    return config.consultingCountries
  }
}
