/*
 * Converts question JSON into QuestionData and back through Gson. Deserialization reads each field
 * by its snake_case key, including subtitle and description keys for eleven language codes. It
 * accepts a few alternative shapes: answers as a primitive, and image or parent_link as a boolean.
 * Answer arrays go back through the Gson context with AnswerListToken. Serialization ignores the
 * context and uses a fresh default Gson, so output never passes through this adapter again.
 */
package com.mi.great.di

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mi.great.features.questionnaire.network.Answer
import com.mi.great.features.questionnaire.network.QuestionData
import java.lang.reflect.Type

class QuestionTypeAdapter : JsonDeserializer<QuestionData>,
    JsonSerializer<QuestionData> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): QuestionData {
        // asJsonObject throws IllegalStateException if the element is not a JSON object.
        json.asJsonObject.run {
            // getAsJsonPrimitive returns null for a missing key, so a missing key fails with
            // NullPointerException when it is read below. Any value that is not a primitive,
            // including a JSON null, throws ClassCastException here.
            val parentLink = getAsJsonPrimitive("parent_link")
            val image = getAsJsonPrimitive("image")
            val descriptionIt = getAsJsonPrimitive("description_it")
            val descriptionAr = getAsJsonPrimitive("description_ar")
            val descriptionEn = getAsJsonPrimitive("description_en")
            val descriptionEs = getAsJsonPrimitive("description_es")
            val descriptionFr = getAsJsonPrimitive("description_fr")
            val descriptionHi = getAsJsonPrimitive("description_hi")
            val descriptionPa = getAsJsonPrimitive("description_pa")
            val descriptionPl = getAsJsonPrimitive("description_pl")
            val descriptionRo = getAsJsonPrimitive("description_ro")
            val descriptionTl = getAsJsonPrimitive("description_tl")
            val descriptionUk = getAsJsonPrimitive("description_uk")
            val subtitleIt = getAsJsonPrimitive("subtitle_it")
            val subtitleAr = getAsJsonPrimitive("subtitle_ar")
            val subtitleEn = getAsJsonPrimitive("subtitle_en")
            val subtitleEs = getAsJsonPrimitive("subtitle_es")
            val subtitleFr = getAsJsonPrimitive("subtitle_fr")
            val subtitleHi = getAsJsonPrimitive("subtitle_hi")
            val subtitlePa = getAsJsonPrimitive("subtitle_pa")
            val subtitlePl = getAsJsonPrimitive("subtitle_pl")
            val subtitleRo = getAsJsonPrimitive("subtitle_ro")
            val subtitleTl = getAsJsonPrimitive("subtitle_tl")
            val subtitleUk = getAsJsonPrimitive("subtitle_uk")
            val bigButton = getAsJsonPrimitive("big_buttons")
            // get returns null for a missing key, so the isJsonPrimitive check below throws when
            // answers is absent.
            val answersJson = get("answers")

            //Answers may come as a primitive instead of an array
            val answers: List<Answer> = if (answersJson.isJsonPrimitive) {
                // Any primitive yields no answers; for example, answers: false or answers: "" both
                // give an empty list.
                emptyList()
            } else {
                // Deserializing through the context lets any Answer adapter registered on the
                // calling Gson apply.
                context.deserialize(answersJson.asJsonArray, AnswerListToken().type)
            }

            // image: false becomes "" and parent_link: false becomes 0. A non-boolean parent_link
            // must parse as an int: "12" gives 12, while "abc" throws NumberFormatException.
            // asString also accepts numbers and booleans, so subtitle_en: 5 gives "5". For
            // big_buttons, a non-boolean value is parsed from its string form, where only "true"
            // (in any case) counts as true; big_buttons: 1 gives false.
            return QuestionData(
                answers = answers,
                bigButtons = bigButton.asBoolean,
                image = if (image.isBoolean) "" else image.asString,
                parentLink = if (parentLink.isBoolean) 0 else parentLink.asInt,
                subtitleIt = subtitleIt.asString,
                subtitleAr = subtitleAr.asString,
                subtitleEn = subtitleEn.asString,
                subtitleEs = subtitleEs.asString,
                subtitleFr = subtitleFr.asString,
                subtitleHi = subtitleHi.asString,
                subtitlePa = subtitlePa.asString,
                subtitlePl = subtitlePl.asString,
                subtitleRo = subtitleRo.asString,
                subtitleTl = subtitleTl.asString,
                subtitleUk = subtitleUk.asString,
                descriptionIt = descriptionIt.asString,
                descriptionAr = descriptionAr.asString,
                descriptionEn = descriptionEn.asString,
                descriptionEs = descriptionEs.asString,
                descriptionFr = descriptionFr.asString,
                descriptionHi = descriptionHi.asString,
                descriptionPa = descriptionPa.asString,
                descriptionPl = descriptionPl.asString,
                descriptionRo = descriptionRo.asString,
                descriptionTl = descriptionTl.asString,
                descriptionUk = descriptionUk.asString
            )
        }
    }

    /**
     * The type and context arguments are unused; a null data gives JsonNull from toJsonTree.
     */
    override fun serialize(
        data: QuestionData?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // This Gson has no adapters registered, so it serializes QuestionData by reflection and
        // cannot recurse into this method.
        val gson = GsonBuilder().create()
        return gson.toJsonTree(data, QuestionData::class.java)
    }
}
