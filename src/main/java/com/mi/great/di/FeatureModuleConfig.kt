/*
 * Registers BannedWordsChecker as a Koin factory, so each injection builds a new instance.
 */
package com.mi.great.di

import org.koin.core.module.Module

internal object FeatureModuleConfig : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            factory(qualifier = null, definition = FeatureControllerDefinition)
        }
    }
}
