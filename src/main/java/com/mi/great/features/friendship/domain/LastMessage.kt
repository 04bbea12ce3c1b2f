/*
 * Summarizes a conversation's latest message; only sentAt and content are readable outside the
 * class.
 */
package com.mi.great.features.friendship.domain

data class LastMessage(
  private val uuid: String,
  val sentAt: String,
  private val sentFrom: PersonProfile,
  private val sentFromYou: Boolean,
  private val status: String,
  val content: String
)
