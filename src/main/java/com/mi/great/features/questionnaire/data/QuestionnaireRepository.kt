package com.mi.great.features.questionnaire.data

import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.features.questionnaire.domain.Questionnaire

import f.a.l_2

/**
 * Gives questionnaires and questions as domain types rather than network responses.
 */
interface QuestionnaireRepository {

	fun loadQuestionnaires(): l_2<List<Questionnaire>>

	fun loadQuestions(): l_2<List<Question>>

}
