/*
 * Declares the contract for loading questionnaires and questions, each as an RxJava Single holding
 * a list of domain objects.
 */
package com.mi.great.features.questionnaire.data

import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.features.questionnaire.domain.Questionnaire

import io.reactivex.Single

interface QuestionnaireRepository {

	fun loadQuestionnaires(): Single<List<Questionnaire>>

	fun loadQuestions(): Single<List<Question>>

}
