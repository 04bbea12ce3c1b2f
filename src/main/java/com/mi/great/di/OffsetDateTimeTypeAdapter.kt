/*
 * Converts OffsetDateTime values to and from JSON strings, using the same ISO offset date-time
 * formatter in both directions so that written values parse back. A string that does not match
 * that format, for example one with no offset, makes parsing throw DateTimeParseException.
 */
package com.mi.great.di

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import java.lang.reflect.Type

class OffsetDateTimeTypeAdapter : JsonSerializer<OffsetDateTime>, JsonDeserializer<OffsetDateTime> {

    override fun serialize(src: OffsetDateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(FORMATTER.format(src))

    /**
     * Parsing with OffsetDateTime.FROM keeps the offset written in the text instead of converting
     * the time to another zone.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): OffsetDateTime =
        FORMATTER.parse(json.asString, OffsetDateTime.FROM)

    companion object {
        @Suppress("MemberVisibilityCanPrivate")
        private val FORMATTER: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    }
}
