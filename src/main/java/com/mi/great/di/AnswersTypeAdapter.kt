/*
 * Gson adapter for the questionnaire Answer. Reading copies fifteen primitive fields from the JSON
 * object into an Answer: action data, action type, image, eleven localized labels and the linked
 * question. Writing delegates to a new default Gson instance. Every key must be present, because a
 * missing key yields null and the unguarded asString and isBoolean calls on it throw
 * NullPointerException.
 */
package com.mi.great.di

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mi.great.features.questionnaire.network.Answer
import java.lang.reflect.Type

/**
 * GSON TypeAdapter
 */
class AnswersTypeAdapter : JsonDeserializer<Answer>, JsonSerializer<Answer> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Answer {
        val jsonObject = json.asJsonObject
        val actionDataPrimitive = jsonObject.getAsJsonPrimitive("action_data")
        val actionTypePrimitive = jsonObject.getAsJsonPrimitive("action_type")
        val imagePrimitive = jsonObject.getAsJsonPrimitive("image")
        val labelItPrimitive = jsonObject.getAsJsonPrimitive("label_it")
        val labelArPrimitive = jsonObject.getAsJsonPrimitive("label_ar")
        val labelEnPrimitive = jsonObject.getAsJsonPrimitive("label_en")
        val labelEsPrimitive = jsonObject.getAsJsonPrimitive("label_es")
        val labelFrPrimitive = jsonObject.getAsJsonPrimitive("label_fr")
        val labelHiPrimitive = jsonObject.getAsJsonPrimitive("label_hi")
        val labelPaPrimitive = jsonObject.getAsJsonPrimitive("label_pa")
        val labelPlPrimitive = jsonObject.getAsJsonPrimitive("label_pl")
        val labelRoPrimitive = jsonObject.getAsJsonPrimitive("label_ro")
        val labelTlPrimitive = jsonObject.getAsJsonPrimitive("label_tl")
        val labelUkPrimitive = jsonObject.getAsJsonPrimitive("label_uk")
        val questionLinkPrimitive = jsonObject.getAsJsonPrimitive("question_link")

        // action_data has no boolean check, so a boolean there is read by asString as the text
        // "true" or "false".
        val actionData = actionDataPrimitive.asString

        // A boolean in action_type or image, true and false alike, becomes an empty string; any
        // other primitive is read as a string.
        val actionType = if (actionTypePrimitive.isBoolean) { "" } else { actionTypePrimitive.asString }
        val image = if (imagePrimitive.isBoolean) { "" } else { imagePrimitive.asString }

        val labelIt = labelItPrimitive.asString
        val labelAr = labelArPrimitive.asString
        val labelEn = labelEnPrimitive.asString
        val labelEs = labelEsPrimitive.asString
        val labelFr = labelFrPrimitive.asString
        val labelHi = labelHiPrimitive.asString
        val labelPa = labelPaPrimitive.asString
        val labelPl = labelPlPrimitive.asString
        val labelRo = labelRoPrimitive.asString
        val labelTl = labelTlPrimitive.asString
        val labelUk = labelUkPrimitive.asString
        // question_link follows the same boolean rule but falls back to 0. asInt also parses a
        // numeric string, so "12" gives 12, while non-numeric text throws NumberFormatException.
        val questionLink = if (questionLinkPrimitive.isBoolean) {0} else {  questionLinkPrimitive.asInt }

        return Answer(
            actionData = actionData,
            actionType = actionType,
            image = image,
            labelIt = labelIt,
            labelAr = labelAr,
            labelEn = labelEn,
            labelEs = labelEs,
            labelFr = labelFr,
            labelHi = labelHi,
            labelPa = labelPa,
            labelPl = labelPl,
            labelRo = labelRo,
            labelTl = labelTl,
            labelUk = labelUk,
            questionLink = questionLink
        )
    }

    /**
     * As in ActionTypeAdapter, a plain Gson is used instead of context, so the write goes by
     * reflection and does not come back into this adapter.
     */
    override fun serialize(src: Answer?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val gson = GsonBuilder().create()
        return gson.toJsonTree(src, Answer::class.java)
    }
}
