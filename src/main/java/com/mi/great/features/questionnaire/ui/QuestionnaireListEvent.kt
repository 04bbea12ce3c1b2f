/*
 * Requests the list presenter accepts: load all, pick one by id, or cancel loading.
 */
package com.mi.great.features.questionnaire.ui

sealed class QuestionnaireListEvent {
    object LoadQuestionnaires : QuestionnaireListEvent()
    data class LoadQuestionnaire(val questionnaireId: Int) : QuestionnaireListEvent()
    object Dispose : QuestionnaireListEvent()
}
