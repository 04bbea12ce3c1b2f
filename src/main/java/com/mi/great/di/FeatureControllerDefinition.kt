/*
 * Koin definition that builds a BannedWordsChecker from two dependencies resolved in the given
 * scope; the definition parameters are ignored.
 */
package com.mi.great.di

import com.mi.great.features.bannedwords.BannedWordsChecker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FeatureControllerDefinition : (Scope, DefinitionParameters) -> BannedWordsChecker {
    override fun invoke(scope: Scope, params: DefinitionParameters) = with(scope) {
        BannedWordsChecker(get(),get())
    }
}
