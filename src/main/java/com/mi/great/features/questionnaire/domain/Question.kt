/*
 * Defines the string names that tag each Action kind, and the Question value type, which bundles
 * an id, an ordered list of Answers, display fields and an Int parentLink. Equality and hashing
 * cover every field, comparing answers element by element through Answer.equals.
 */
package com.mi.great.features.questionnaire.domain

const val ACTION_EMAIL = "email"
const val ACTION_HOME = "home"
const val ACTION_NOP = "nop"
const val ACTION_WEB = "web"
const val ACTION_WHATSAPP = "whatsapp"

class Question(
  val id: Int,
  val answers: List<Answer>,
  val bigButtons: Boolean,
  val description: String,
  val image: String,
  val parentLink: Int,
  val subtitle: String
) {

  override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is
      Question) return false; return id == other.id && answers == other.answers && bigButtons ==
      other.bigButtons && description == other.description && image == other.image && parentLink ==
      other.parentLink && subtitle == other.subtitle }

  override fun hashCode(): Int {
      var result = id
      // A list's hashCode combines its elements' hashes in order, so reordering the same answers
      // changes the result.
      result = 31 * result + answers.hashCode()
      result = 31 * result + (if (bigButtons) 1 else 0)
      result = 31 * result + description.hashCode()
      result = 31 * result + image.hashCode()
      result = 31 * result + parentLink
      result = 31 * result + subtitle.hashCode()
      return result
  }

  override fun toString(): String =
      "Question(id=$id, answers=$answers, bigButtons=$bigButtons, description=$description, " +
      "image=$image, parentLink=$parentLink, subtitle=$subtitle)"
}
