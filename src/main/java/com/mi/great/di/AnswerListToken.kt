/*
 * Keeps the List<Answer> element type at runtime so Gson can deserialize answer arrays.
 */
package com.mi.great.di

import com.google.gson.reflect.TypeToken
import com.mi.great.features.questionnaire.network.Answer

class AnswerListToken : TypeToken<List<Answer>>()
