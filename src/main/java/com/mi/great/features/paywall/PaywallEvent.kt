/*
 * The single paywall event, which triggers loading the current user.
 */
package com.mi.great.features.paywall

sealed class PaywallEvent {
    object Load : PaywallEvent()
}
