package com.mi.great.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Wraps each declaration object as a Koin module. With override = false, loading fails on a
 * duplicate definition, and createdAtStart = false delays building singles until they are first
 * requested.
 */
val serviceModule: Module = module(
  override = false,
  createdAtStart = false,
  moduleDeclaration = ServicesModule
)

val interactorModule: Module = module(
  override = false,
  createdAtStart = false,
  moduleDeclaration = InteractorsModule
)

val serviceViewModelModule: Module = module(
  override = false,
  createdAtStart = false,
  moduleDeclaration = ViewModelsModule
)
