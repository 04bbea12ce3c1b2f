/*
 * Builds the network and feature Koin modules from their configuration function objects.
 */
package com.mi.great.di

import org.koin.dsl.module

val networkModule = module(createdAtStart = false, override = false, moduleDeclaration = NetworkModuleConfig)

val featureModule = module(createdAtStart = false, override = false, moduleDeclaration = FeatureModuleConfig)
