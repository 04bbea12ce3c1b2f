package com.mi.great.features.consultancy.domain

/**
 * Every field is passed through from the response as is, so any of them may be null.
 */
data class ConsultancyParticipant(private val firstname: String?,
                                  private val lastname: String?,
                                  private val profilePic: String?,
                                  private val uuid: String?)
