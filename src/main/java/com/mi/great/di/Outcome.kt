/*
 * Two-state result with no payload, either Success or Failure.
 */
package com.mi.great.di

sealed class Outcome {
	object Success : Outcome()
	object Failure : Outcome()
}
