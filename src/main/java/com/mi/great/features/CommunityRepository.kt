package com.mi.great.features

import io.reactivex.Single

/**
 * Consultancy steps and the community flag are scoped to a single country.
 */
interface CommunityRepository {
	fun getConsultingCountries(): Single<List<String>>
	fun getConsultancySteps(country: String): Single<List<String>>
	fun isCommunityEnabled(country: String): Single<Boolean>
}
