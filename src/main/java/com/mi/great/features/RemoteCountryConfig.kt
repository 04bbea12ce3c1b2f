/*
 * Fetches Firebase Remote Config once at construction and serves its feature settings per country
 * as Singles. On completion, a successful fetch pushes a FeatureConfig into a BehaviorSubject; a
 * failed one errors the subject. Each getter takes the subject's first value, the replayed latest
 * or the one still awaited, and maps it through a selector.
 */
package com.mi.great.features

import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class RemoteCountryConfig(private val debugMode: Boolean) : CommunityRepository {

  private val remoteConfig = Firebase.remoteConfig
  private val subject = BehaviorSubject.create<FeatureConfig>()

  init {
    remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
      // Debug builds may refetch after 60 seconds; otherwise the interval is 12*60*60 = 43200
      // seconds, i.e. twelve hours.
      minimumFetchIntervalInSeconds = if (debugMode) 60 else (12L * 60L * 60L)
      fetchTimeoutInSeconds = 30
    })
    fetchRemoteConfig()
  }

  private fun fetchRemoteConfig() {
    remoteConfig.fetchAndActivate()
      .addOnCompleteListener { task: Task<Boolean> ->
        if (task.isSuccessful) {
          val updated = task.result
          Timber.d("Remote config params updated: $updated")
          // A false result (nothing newly activated) still emits, because let only skips null.
          updated?.let {
            subject.onNext(FeatureConfig(null, null, null).fromRemoteConfig(remoteConfig))
          }
        } else {
          Timber.e(task.exception, "Remote config error!")
          // Errors terminate the subject, so every later getter Single fails with this exception.
          task.exception?.run(subject::onError)
        }
      }
  }

  override fun getConsultancySteps(
    country: String
  ): Single<List<String>> =
    subject.hide()
      .firstOrError()
      .map(CountryListSelector(country))

  override fun getConsultingCountries(): Single<List<String>> =
    subject.hide()
      .firstOrError()
      .map(SupportedCountriesMapper)

  override fun isCommunityEnabled(country: String): Single<Boolean> =
    subject.hide()
      .firstOrError()
      .map(CountryBooleanSelector(country))
}
