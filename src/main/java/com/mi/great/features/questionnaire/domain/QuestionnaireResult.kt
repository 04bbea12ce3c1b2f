/*
 * Bundles the ids of a questionnaire, question and answer with the question and answer texts and
 * the chosen Action. Equality and hashing cover all six fields, with the Action compared through
 * its own class, name and data check.
 */
package com.mi.great.features.questionnaire.domain

class QuestionnaireResult(
    val questionnaireId: Int,
    val questionId: Int,
    val answerId: Int,
    val answerText: String,
    val questionText: String,
    val chosenActionData: Action
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is QuestionnaireResult) return false
    return questionnaireId == other.questionnaireId && questionId == other.questionId
        && answerId == other.answerId && answerText == other.answerText
        && questionText == other.questionText && chosenActionData == other.chosenActionData
  }

  override fun hashCode(): Int {
    var result = questionnaireId
    result = 31 * result + questionId
    result = 31 * result + answerId
    result = 31 * result + answerText.hashCode()
    result = 31 * result + questionText.hashCode()
    // Action's hash mixes only name and data, which stays consistent with its equals, since equal
    // actions share both.
    result = 31 * result + chosenActionData.hashCode()
    return result
  }

  override fun toString(): String =
      "QuestionnaireResult(questionnaireId=$questionnaireId, questionId=$questionId, answerId=$answerId, " +
      "answerText=$answerText, questionText=$questionText, chosenActionData=$chosenActionData)"
}
