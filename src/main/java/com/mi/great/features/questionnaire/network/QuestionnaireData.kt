/*
 * Gson model for the "acf" object of a questionnaire entry. It holds the first question link, a
 * highlighted flag, an image and one subtitle and one description per language code (it, ar, en,
 * es, fr, hi, pa, pl, ro, tl, uk). Every text field is nullable, so a missing or null JSON key
 * deserializes to null instead of failing. QuestionnaireResponse reads these fields to pick the
 * texts for a locale.
 */
package com.mi.great.features.questionnaire.network

import com.google.gson.annotations.SerializedName

/**
 * The Italian pair (subtitleIt, descriptionIt) is the fallback for every other language, so it
 * must be filled for conversion to succeed. The tl pair is chosen only for the locale language
 * "fil".
 */
internal data class QuestionnaireData(
  @SerializedName("first_question_link")
  val firstQuestionLink:Int,
  @SerializedName("highlighted")
  val highlighted:Boolean,
  @SerializedName("image")
  val image:String?,
  @SerializedName("subtitle_it")
  val subtitleIt:String?,
  @SerializedName("subtitle_ar")
  val subtitleAr:String?,
  @SerializedName("subtitle_en")
  val subtitleEn:String?,
  @SerializedName("subtitle_es")
  val subtitleEs:String?,
  @SerializedName("subtitle_fr")
  val subtitleFr:String?,
  @SerializedName("subtitle_hi")
  val subtitleHi:String?,
  @SerializedName("subtitle_pa")
  val subtitlePa:String?,
  @SerializedName("subtitle_pl")
  val subtitlePl:String?,
  @SerializedName("subtitle_ro")
  val subtitleRo:String?,
  @SerializedName("subtitle_tl")
  val subtitleTl:String?,
  @SerializedName("subtitle_uk")
  val subtitleUk:String?,
  @SerializedName("description_it")
  val descriptionIt:String?,
  @SerializedName("description_ar")
  val descriptionAr:String?,
  @SerializedName("description_en")
  val descriptionEn:String?,
  @SerializedName("description_es")
  val descriptionEs:String?,
  @SerializedName("description_fr")
  val descriptionFr:String?,
  @SerializedName("description_hi")
  val descriptionHi:String?,
  @SerializedName("description_pa")
  val descriptionPa:String?,
  @SerializedName("description_pl")
  val descriptionPl:String?,
  @SerializedName("description_ro")
  val descriptionRo:String?,
  @SerializedName("description_tl")
  val descriptionTl:String?,
  @SerializedName("description_uk")
  val descriptionUk:String?
)
