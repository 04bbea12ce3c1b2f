package com.mi.great.features.questionnaire.data

import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.features.questionnaire.network.MigreatQuestionnaireBackend
import com.mi.great.features.questionnaire.network.QuestionResponse
import com.mi.great.features.questionnaire.network.QuestionnaireResponse

import f.a.l_2
import f.a.s.f_2

import java.util.Locale

class QuestionnaireRepositoryImpl(
	private val backend: MigreatQuestionnaireBackend,
	) : QuestionnaireRepository {

	override fun loadQuestionnaires(): l_2<List<Questionnaire>> {
		return backend.questionnaires.n(QuestionnairesMapper)
	}

	override fun loadQuestions(): l_2<List<Question>> {
		return backend.questions.n(QuestionsMapper)
	}

	/**
	 * Holds no state, so the single object instance is shared by every load.
	 */
	private object QuestionsMapper :
		f_2<List<QuestionResponse>, List<Question>> {

		override fun a(questions: List<QuestionResponse>): List<Question> {
			// The default locale is read on each call rather than cached, so a locale change
			// affects the next load.
			return questions.map { it.toQuestion(Locale.getDefault()) }
		}

	}

	private object QuestionnairesMapper :
		f_2<List<QuestionnaireResponse>, List<Questionnaire>> {

		override fun a(questions: List<QuestionnaireResponse>): List<Questionnaire> {
			// Keeps the input order, and an empty response list gives an empty list.
			return questions.map { it.toQuestionnaire(Locale.getDefault()) }
		}

	}

}
