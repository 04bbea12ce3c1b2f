/*
 * Loads questionnaires and questions by calling the backend and turning each response list into
 * domain objects inside the Single's map step. Each of the two private mapper objects converts one
 * kind of response. Both read the device's default locale at the moment they map, and neither
 * keeps any state.
 */
package com.mi.great.features.questionnaire.data

import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.features.questionnaire.network.MigreatQuestionnaireBackend
import com.mi.great.features.questionnaire.network.QuestionResponse
import com.mi.great.features.questionnaire.network.QuestionnaireResponse

import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Locale

class QuestionnaireRepositoryImpl(
	private val backend: MigreatQuestionnaireBackend,
	) : QuestionnaireRepository {

	override fun loadQuestionnaires(): Single<List<Questionnaire>> {
		return backend.getQuestionnaires().map(QuestionnairesMapper)
	}

	override fun loadQuestions(): Single<List<Question>> {
		return backend.getQuestions().map(QuestionsMapper)
	}

	private object QuestionsMapper :
		Function<List<QuestionResponse>, List<Question>> {

		override fun apply(questions: List<QuestionResponse>): List<Question> {
			// The locale is read on every apply call, so a locale change takes effect on later
			// responses; an empty response list gives an empty list.
			return questions.map { it.toQuestion(Locale.getDefault()) }
		}

	}

	private object QuestionnairesMapper :
		Function<List<QuestionnaireResponse>, List<Questionnaire>> {

		override fun apply(questions: List<QuestionnaireResponse>): List<Questionnaire> {
			return questions.map { it.toQuestionnaire(Locale.getDefault()) }
		}

	}

}
