/*
 * Callback the adapter invokes with the questionnaire whose row was tapped.
 */
package com.mi.great.features.questionnaire.ui

import com.mi.great.features.questionnaire.domain.Questionnaire

interface QuestionnaireClickListener {
    fun onQuestionnaireClick(questionnaire: Questionnaire)
}
