/*
 * Pairs a question's numeric id with its QuestionData payload and converts both into a domain
 * Question for a locale. toQuestion picks the language-specific texts. buildQuestion assembles the
 * Question, maps each answer with the same locale and uses Italian for any empty text. Equality,
 * hash and string form cover only the id and payload.
 */
package com.mi.great.features.questionnaire.network

import com.google.gson.annotations.SerializedName
import com.mi.great.features.questionnaire.domain.Question
import java.util.Locale

internal class QuestionResponse {
    /**
     * This stays null until Gson fills it. Every conversion dereferences it with !!, so a response
     * without an "acf" object throws NullPointerException.
     */
    @SerializedName("acf")
    private var questionData: QuestionData? = null
    @SerializedName("id")
    private var id: Int = 0

    fun toQuestion(locale: Locale): Question {
        // Matches the language code up to any underscore. Unlisted languages, including an empty
        // code, get the Italian texts.
        return when (locale.language.split("_").first()) {
            "ar" -> buildQuestion(questionData!!.descriptionAr, questionData!!.subtitleAr, locale)
            "en" -> buildQuestion(questionData!!.descriptionEn, questionData!!.subtitleEn, locale)
            "es" -> buildQuestion(questionData!!.descriptionEs, questionData!!.subtitleEs, locale)
            "fr" -> buildQuestion(questionData!!.descriptionFr, questionData!!.subtitleFr, locale)
            "hi" -> buildQuestion(questionData!!.descriptionHi, questionData!!.subtitleHi, locale)
            "it" -> buildQuestion(questionData!!.descriptionIt, questionData!!.subtitleIt, locale)
            "pa" -> buildQuestion(questionData!!.descriptionPa, questionData!!.subtitlePa, locale)
            "pl" -> buildQuestion(questionData!!.descriptionPl, questionData!!.subtitlePl, locale)
            "ro" -> buildQuestion(questionData!!.descriptionRo, questionData!!.subtitleRo, locale)
            "uk" -> buildQuestion(questionData!!.descriptionUk, questionData!!.subtitleUk, locale)
            // Filipino uses the Tagalog texts
            "fil" -> buildQuestion(questionData!!.descriptionTl, questionData!!.subtitleTl, locale)
            else -> buildQuestion(questionData!!.descriptionIt, questionData!!.subtitleIt, locale)
        }
    }

    private fun buildQuestion(description: String, subtitle: String, locale: Locale): Question {
        // The fallback is per field. For an "es" locale with an empty Spanish description but a
        // filled subtitle, the Italian description is paired with the Spanish subtitle.
        return Question(
            id,
            questionData!!.answers.map { it.toDomain(locale) },
            questionData!!.bigButtons,
            if (description.isNotEmpty()) description else questionData!!.descriptionIt,
            questionData!!.image,
            questionData!!.parentLink,
            if (subtitle.isNotEmpty()) subtitle else questionData!!.subtitleIt
        )
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is QuestionResponse -> questionData == other.questionData && id == other.id
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = questionData?.hashCode() ?: 0
        // With a null payload and id 7, the hash is 7.
        result = 31 * result + id
        return result
    }

    override fun toString(): String {
        return "QuestionResponse(questionData=$questionData, id=$id)"
    }
}
