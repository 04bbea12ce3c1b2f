/*
 * Value holding an optional meeting url and password, both nullable and private.
 */
package com.mi.great.features.consultancy.domain

data class Meeting(private val url: String?, private val password: String?)
