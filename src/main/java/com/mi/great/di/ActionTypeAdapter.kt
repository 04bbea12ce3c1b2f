package com.mi.great.di

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.mi.great.features.questionnaire.domain.Action
import com.mi.great.features.questionnaire.network.toDomainAction
import java.lang.reflect.Type

/**
 * GSON TypeAdapter
 */
class ActionTypeAdapter : JsonDeserializer<Action>, JsonSerializer<Action> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Action {
        val jsonObject = json.asJsonObject
        val namePrimitive = jsonObject.getAsJsonPrimitive("name")
        val dataPrimitive = jsonObject.getAsJsonPrimitive("data")

        val name = namePrimitive?.asString ?: ""
        val data = dataPrimitive?.asString ?: ""

        return name.toDomainAction(data)
    }

    /**
     * A fresh default Gson with no adapters registered is used instead of context, so this adapter
     * is not called again; Action is written by reflection.
     */
    override fun serialize(src: Action?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val gson = GsonBuilder().create()
        return gson.toJsonTree(src, Action::class.java)
    }
}
