/*
 * A person in a consultancy with an optional profilePic; all fields are private to the class.
 */
package com.mi.great.features.consultancy.domain

data class ConsultancyParticipant(private val firstname: String,
                                  private val lastname: String,
                                  private val profilePic: String?,
                                  private val uuid: String)
