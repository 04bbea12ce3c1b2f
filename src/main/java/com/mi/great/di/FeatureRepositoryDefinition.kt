/*
 * Koin definition that builds a BannedWordsRepository from one scope-resolved dependency;
 * NetworkModuleConfig registers it as a single.
 */
package com.mi.great.di

import com.mi.great.features.bannedwords.BannedWordsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FeatureRepositoryDefinition : (Scope, DefinitionParameters) -> BannedWordsRepository {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        BannedWordsRepository(get())
    }
}
