package com.mi.great.features

import io.reactivex.functions.Function

/**
 * Same for every country: supportedCountries as is, or null when absent.
 */
object SupportedCountriesMapper : Function<AppConfig, List<String>?> {
  override fun apply(config: AppConfig): List<String>? {
    return config.supportedCountries
  }
}
