/*
 * Events that ProfileViewModel accepts; Refresh is the only one, and it starts a profile load.
 */
package com.mi.great.features

sealed class ProfileEvent {
	object Refresh : ProfileEvent()
}
