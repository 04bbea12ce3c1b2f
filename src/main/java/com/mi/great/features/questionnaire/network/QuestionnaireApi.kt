package com.mi.great.features.questionnaire.network

import f.a.l_2
import retrofit2.http.GET

internal interface QuestionnaireApi {
    /**
     * per_page=999 asks for up to 999 questions in one response instead of paging.
     */
    @GET("wp-json/acf/v3/questions?per_page=999")
    fun getQuestions(): l_2<List<QuestionResponse>>

    @GET("wp-json/acf/v3/questionnaire")
    fun getQuestionnaire(): l_2<List<QuestionnaireResponse>>
}
