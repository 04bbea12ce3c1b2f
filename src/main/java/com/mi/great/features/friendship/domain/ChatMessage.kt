/*
 * Models one chat message with its sender, text and a mutable delivery status; Mine and Other copy
 * an existing message's fields into distinct subtypes.
 */
package com.mi.great.features.friendship.domain

open class ChatMessage(
  val uuid: String,
  val sentAt: String,
  val sentFrom: PersonProfile,
  val sentFromYou: Boolean,
  val content: String,
  var status: Status
) {
  sealed class Status(private val status: String) {
    object Sent : Status("sent")
    object Received: Status("received")
    object Read : Status("read")
    object NotSet: Status("notSet")
  }

  /**
   * Field values are copied at construction, so later status changes on the source message don't
   * reach the copy.
   */
  class Other(chatMessage: ChatMessage) : ChatMessage(
    chatMessage.uuid,
    chatMessage.sentAt,
    chatMessage.sentFrom,
    chatMessage.sentFromYou,
    chatMessage.content,
    chatMessage.status
  )

  class Mine(chatMessage: ChatMessage) : ChatMessage(
    chatMessage.uuid,
    chatMessage.sentAt,
    chatMessage.sentFrom,
    chatMessage.sentFromYou,
    chatMessage.content,
    chatMessage.status
  )
}
