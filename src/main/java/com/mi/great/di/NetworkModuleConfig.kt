/*
 * Registers BannedWordsService and BannedWordsRepository as Koin singletons in the network module.
 */
package com.mi.great.di

import com.mi.great.features.bannedwords.BannedWordsContract
import com.mi.great.features.bannedwords.BannedWordsRepository
import org.koin.core.module.Module
import org.koin.dsl.bind

internal object NetworkModuleConfig : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single(qualifier = null,  definition = NetworkServiceDefinition)
            // The bind makes a request for BannedWordsContract resolve to this same repository
            // instance.
            single<BannedWordsRepository>(qualifier = null,  definition = FeatureRepositoryDefinition) bind BannedWordsContract::class
        }
    }
}
