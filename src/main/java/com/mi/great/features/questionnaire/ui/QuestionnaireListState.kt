/*
 * States the list presenter emits: loading, the full list, one chosen questionnaire, or a failure
 * carrying its Throwable.
 */
package com.mi.great.features.questionnaire.ui

import com.mi.great.features.questionnaire.domain.Questionnaire

sealed class QuestionnaireListState {
    object Loading : QuestionnaireListState()
    data class QuestionnairesLoaded(val questionnaires: List<Questionnaire>) : QuestionnaireListState()
    data class QuestionnaireLoaded(val questionnaire: Questionnaire) : QuestionnaireListState()
    data class Error(val error: Throwable) : QuestionnaireListState()
}
