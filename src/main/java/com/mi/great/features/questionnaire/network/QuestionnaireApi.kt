/*
 * Retrofit declarations that fetch all questions and the questionnaire list as RxJava Singles.
 */
package com.mi.great.features.questionnaire.network

import io.reactivex.Single
import retrofit2.http.GET

internal interface QuestionnaireApi {
    @GET("wp-json/acf/v3/questions?per_page=999")
    fun getQuestions(): Single<List<QuestionResponse>>

    @GET("wp-json/acf/v3/questionnaire")
    fun getQuestionnaire(): Single<List<QuestionnaireResponse>>
}
