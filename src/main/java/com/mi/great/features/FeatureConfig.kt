/*
 * Holds feature flags read from Firebase Remote Config: a comma-separated country list, plus two
 * JSON strings that Gson parses into ConsultancyPurchaseStep and CommunityEnabled.
 */
package com.mi.great.features

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.koin.core.component.KoinComponent

class FeatureConfig(
    val consultingCountries : List<String>?,
    val purchaseFlow : ConsultancyPurchaseStep?,
    val featureCommunityEnabled: CommunityEnabled?
) : KoinComponent {

    // Gson instance resolved from Koin on first use
    private val gson: Gson by lazy { getKoin().get<Gson>() }

    /**
     * Builds and returns a new FeatureConfig instead of changing the receiver. Gson comes from
     * Koin here, so Koin must already be started, and any Gson parse exception reaches the caller.
     */
    fun fromRemoteConfig(remoteConfig: FirebaseRemoteConfig) =
        FeatureConfig(
            consultingCountries = remoteConfig.getString("consulting_countries").split(","),
            purchaseFlow = gson.fromJson(
                remoteConfig.getString("flow_consultancy_purchase"),
                ConsultancyPurchaseStep::class.java
            ),
            featureCommunityEnabled = gson.fromJson(
                remoteConfig.getString("feature_community_enabled"),
                CommunityEnabled::class.java
            )
        )
}
