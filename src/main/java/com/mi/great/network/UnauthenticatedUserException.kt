/*
 * Thrown by TokenAuthenticator when a request cannot be retried with a usable token.
 */
package com.mi.great.network

data class UnauthenticatedUserException(override val message: String) : Exception(message)
