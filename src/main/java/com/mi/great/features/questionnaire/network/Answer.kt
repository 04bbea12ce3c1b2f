package com.mi.great.features.questionnaire.network

import com.google.gson.annotations.SerializedName

import java.util.Locale

class Answer(
  @SerializedName("action_data") private val actionData: String,
  @SerializedName("action_type") private val actionType: String,
  @SerializedName("image") private val image: String,
  @SerializedName("label_it") private val labelIt: String,
  @SerializedName("label_ar") private val labelAr: String,
  @SerializedName("label_en") private val labelEn: String,
  @SerializedName("label_es") private val labelEs: String,
  @SerializedName("label_fr") private val labelFr: String,
  @SerializedName("label_hi") private val labelHi: String,
  @SerializedName("label_pa") private val labelPa: String,
  @SerializedName("label_pl") private val labelPl: String,
  @SerializedName("label_ro") private val labelRo: String,
  @SerializedName("label_tl") private val labelTl: String,
  @SerializedName("label_uk") private val labelUk: String,
  @SerializedName("question_link") private val questionLink: Int
) {

  // Falls back to the Italian label when the localized one is empty
  private fun buildAnswer(s: String): com.mi.great.features.questionnaire.domain.Answer {
    // An empty localized label, e.g. labelFr = "" for a French locale, yields labelIt instead;
    // labelIt itself may also be empty.
    val label = if (s.isNotEmpty()) s else labelIt
    return com.mi.great.features.questionnaire.domain.Answer(
        action = actionType.toDomainAction(actionData),
        image = image,
        label = label,
        questionLink = questionLink
    )
  }

  /**
   * Returns the answer carrying the label for the locale's language, falling back to Italian.
   */
  fun toDomain(locale: Locale): com.mi.great.features.questionnaire.domain.Answer {
    // Only the part before the first underscore is compared; Filipino is matched as "fil" and read
    // from labelTl, and any other code, e.g. "de", gets labelIt.
    return when(locale.language.split("_").first()) {
      "ar" -> buildAnswer(labelAr)
      "en" -> buildAnswer(labelEn)
      "es" -> buildAnswer(labelEs)
      "fr" -> buildAnswer(labelFr)
      "hi" -> buildAnswer(labelHi)
      "it" -> buildAnswer(labelIt)
      "pa" -> buildAnswer(labelPa)
      "pl" -> buildAnswer(labelPl)
      "ro" -> buildAnswer(labelRo)
      "uk" -> buildAnswer(labelUk)
      "fil" -> buildAnswer(labelTl)
      else -> buildAnswer(labelIt)
    }
  }

  /**
   * All fifteen JSON fields are compared, so two answers differing in a single translation are
   * unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Answer) return false
    return actionData == other.actionData && actionType == other.actionType &&
        image == other.image && labelIt == other.labelIt && labelAr == other.labelAr &&
        labelEn == other.labelEn && labelEs == other.labelEs && labelFr == other.labelFr &&
        labelHi == other.labelHi && labelPa == other.labelPa && labelPl == other.labelPl &&
        labelRo == other.labelRo && labelTl == other.labelTl && labelUk == other.labelUk &&
        questionLink == other.questionLink
  }

  override fun hashCode(): Int {
    var result = actionData.hashCode()
    result = 31 * result + actionType.hashCode()
    result = 31 * result + image.hashCode()
    result = 31 * result + labelIt.hashCode()
    result = 31 * result + labelAr.hashCode()
    result = 31 * result + labelEn.hashCode()
    result = 31 * result + labelEs.hashCode()
    result = 31 * result + labelFr.hashCode()
    result = 31 * result + labelHi.hashCode()
    result = 31 * result + labelPa.hashCode()
    result = 31 * result + labelPl.hashCode()
    result = 31 * result + labelRo.hashCode()
    result = 31 * result + labelTl.hashCode()
    result = 31 * result + labelUk.hashCode()
    result = 31 * result + questionLink
    return result
  }

  override fun toString(): String =
      "Answer(actionData=$actionData, actionType=$actionType, image=$image, labelIt=$labelIt, " +
      "labelAr=$labelAr, labelEn=$labelEn, labelEs=$labelEs, labelFr=$labelFr, labelHi=$labelHi, " +
      "labelPa=$labelPa, labelPl=$labelPl, labelRo=$labelRo, labelTl=$labelTl, labelUk=$labelUk, " +
      "questionLink=$questionLink)"
}
