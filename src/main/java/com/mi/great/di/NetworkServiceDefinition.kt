/*
 * Koin definition that builds BannedWordsService from three scope-resolved values, one of them
 * looked up by the qualifier named backendUrl rather than by type alone.
 */
package com.mi.great.di

import com.mi.great.features.bannedwords.remote.BannedWordsService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object NetworkServiceDefinition : (Scope, DefinitionParameters) -> BannedWordsService {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        BannedWordsService(
            okHttpClientProvider = get(),
            backendUrl = get(named("backendUrl")),
            gson = get()
        )
    }
}
