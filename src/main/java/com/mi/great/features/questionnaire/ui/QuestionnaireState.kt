/*
 * Screen states the questionnaire presenter emits: loading, questions ready, a question reached
 * going forward or back, or an error carrying its cause.
 */
package com.mi.great.features.questionnaire.ui

import com.mi.great.features.questionnaire.domain.Question

sealed class QuestionnaireState {
    object QuestionnaireLoaded : QuestionnaireState()
    data class NextQuestionLoaded(
        val nextQuestion: Question
    ) : QuestionnaireState()
    data class PreviousQuestionLoaded(
        val previousQuestion: Question
    ) : QuestionnaireState()
    object Loading : QuestionnaireState()
    data class Error(
        val error: Throwable
    ) : QuestionnaireState()
}
