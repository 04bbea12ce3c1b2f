/*
 * Value type for one questionnaire entry, holding its id, description, subtitle and image, a
 * highlighted flag and the Int firstQuestionLink; equality, hashing and toString all cover the
 * same six fields.
 */
package com.mi.great.features.questionnaire.domain

class Questionnaire(
  val id: Int,
  val description: String,
  val highlighted: Boolean,
  val image: String,
  val firstQuestionLink: Int,
  val subtitle: String
) {

  override fun equals(other: Any?): Boolean { if (this === other) return true; if (other !is
      Questionnaire) return false; return id == other.id && description == other.description &&
      highlighted == other.highlighted && image == other.image && firstQuestionLink ==
      other.firstQuestionLink && subtitle == other.subtitle }

  override fun hashCode(): Int {
      var result = id
      result = 31 * result + description.hashCode()
      // The flag enters the hash as 1 or 0, the same mapping Question uses for bigButtons.
      result = 31 * result + (if (highlighted) 1 else 0)
      result = 31 * result + image.hashCode()
      result = 31 * result + firstQuestionLink
      result = 31 * result + subtitle.hashCode()
      return result
  }

  override fun toString(): String =
      "Questionnaire(id=$id, description=$description, highlighted=$highlighted, image=$image, " +
      "firstQuestionLink=$firstQuestionLink, subtitle=$subtitle)"
}
