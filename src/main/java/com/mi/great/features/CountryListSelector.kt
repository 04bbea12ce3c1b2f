package com.mi.great.features

import io.reactivex.functions.Function

class CountryListSelector(
  private val userLocaleCountry: String
) : Function<AppConfig, List<String>?> {

  /**
   * Null without a purchaseFlow; codes other than lowercase de, gb or it get defaultSteps.
   */
  override fun apply(config: AppConfig): List<String>? {
    return config.purchaseFlow?.run {
      when (userLocaleCountry) {
        "de" -> germanSteps
        "gb" -> britishSteps
        "it" -> italianSteps
        else -> defaultSteps
      }
    }
  }
}
