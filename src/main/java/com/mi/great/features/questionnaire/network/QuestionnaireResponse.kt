/*
 * Converts a parsed questionnaire entry into the domain Questionnaire, choosing the description
 * and subtitle that match a locale's language. toQuestionnaire maps the language code to a pair of
 * localized fields. buildQuestionnaire then swaps in the Italian text for any missing one and
 * copies id, highlighted, image and firstQuestionLink unchanged. The non-null assertions mean
 * questionnaireData and its image must be present, or conversion throws NullPointerException.
 */
package com.mi.great.features.questionnaire.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.questionnaire.domain.Questionnaire
import java.util.Locale

/**
 * id comes from the top-level "id" key, and the texts come from the nested "acf" object.
 * questionnaireData is nullable, yet every conversion path dereferences it.
 */
internal data class QuestionnaireResponse(
  @SerializedName("acf")
  val questionnaireData:QuestionnaireData?,
  @SerializedName("id")
  val id:Int
) {
  // Falls back to the Italian texts when the localized ones are missing
  private fun buildQuestionnaire(description:String?, subtitle:String?): Questionnaire{
    // Empty strings also fall back. The Italian value is then used as is, even if it is itself
    // empty; a null one (or a null image) throws NullPointerException.
    val resolvedDescription = if (!description.isNullOrEmpty()) description else questionnaireData!!.descriptionIt
    // The subtitle is resolved separately from the description. For example, descriptionEn =
    // "Hello" with subtitleEn = "" gives "Hello" plus the Italian subtitle.
    val resolvedSubtitle = if (!subtitle.isNullOrEmpty()) subtitle else questionnaireData!!.subtitleIt
    // The arguments are positional (id, description, highlighted, image, firstQuestionLink,
    // subtitle). Swapping the two strings would still compile, but the texts would be silently
    // exchanged.
    return Questionnaire(
      id,
      resolvedDescription!!,
      questionnaireData!!.highlighted,
      questionnaireData!!.image!!,
      questionnaireData!!.firstQuestionLink,
      resolvedSubtitle!!)
  }

  /**
   * Locale.language is a bare lowercase code such as "en", so the split normally leaves it
   * unchanged. Any unlisted language, such as "de" or "tl", falls to the Italian branch.
   */
  fun toQuestionnaire(locale: Locale): Questionnaire =
    when(locale.language.split("_").first()){
      "ar" -> buildQuestionnaire(this.questionnaireData!!.descriptionAr, this.questionnaireData!!.subtitleAr)
      "en" -> buildQuestionnaire(this.questionnaireData!!.descriptionEn, this.questionnaireData!!.subtitleEn)
      "es" -> buildQuestionnaire(this.questionnaireData!!.descriptionEs, this.questionnaireData!!.subtitleEs)
      "fr" -> buildQuestionnaire(this.questionnaireData!!.descriptionFr, this.questionnaireData!!.subtitleFr)
      "hi" -> buildQuestionnaire(this.questionnaireData!!.descriptionHi, this.questionnaireData!!.subtitleHi)
      "it" -> buildQuestionnaire(this.questionnaireData!!.descriptionIt, this.questionnaireData!!.subtitleIt)
      "pa" -> buildQuestionnaire(this.questionnaireData!!.descriptionPa, this.questionnaireData!!.subtitlePa)
      "pl" -> buildQuestionnaire(this.questionnaireData!!.descriptionPl, this.questionnaireData!!.subtitlePl)
      "ro" -> buildQuestionnaire(this.questionnaireData!!.descriptionRo, this.questionnaireData!!.subtitleRo)
      "uk" -> buildQuestionnaire(this.questionnaireData!!.descriptionUk, this.questionnaireData!!.subtitleUk)
      "fil" -> buildQuestionnaire(this.questionnaireData!!.descriptionTl, this.questionnaireData!!.subtitleTl)
      else -> buildQuestionnaire(this.questionnaireData!!.descriptionIt, this.questionnaireData!!.subtitleIt)
    }
}
