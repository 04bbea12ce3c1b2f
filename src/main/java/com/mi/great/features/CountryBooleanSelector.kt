package com.mi.great.features

import io.reactivex.functions.Function

/**
 * Null without a communityFlag; codes other than lowercase de, gb or it use default.
 */
class CountryBooleanSelector(
  private val userLocaleCountry: String
) : Function<AppConfig, Boolean?> {
  override fun apply(config: AppConfig): Boolean? {
    return config.communityFlag?.run {
      when (userLocaleCountry) {
        "de" -> german
        "gb" -> british
        "it" -> italian
        else -> default
      }
    }
  }
}
