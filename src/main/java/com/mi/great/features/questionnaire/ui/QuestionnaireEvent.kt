/*
 * Inputs the questionnaire presenter accepts: load the questions, pick the start question, step
 * forward or back, set the questionnaire id, and save the final answer.
 */
package com.mi.great.features.questionnaire.ui

import com.mi.great.features.questionnaire.domain.Answer
import com.mi.great.features.questionnaire.domain.Question

sealed class QuestionnaireEvent {
    object LoadQuestionnaire: QuestionnaireEvent()
    data class LoadFirstQuestion(
        val questionId: Int
    ) : QuestionnaireEvent()
    object GoToPreviousQuestion: QuestionnaireEvent()
    /**
     * Carries the question just answered; the answer's questionLink picks which question comes
     * next.
     */
    data class LoadNextQuestion(
        val question: Question,
        val answer: Answer
    ) : QuestionnaireEvent()
    data class GetQuestionnaireId(
        val questionnaireId: Int
    ) : QuestionnaireEvent()
    data class SaveLastQuestionsResult(
        val question: Question,
        val answer: Answer
    ) : QuestionnaireEvent()
}
