/*
 * Drives a branching questionnaire: it loads the full question list once, then moves from a start
 * question to the next by following the questionLink of each chosen answer. Each forward step
 * pushes the question being left onto a history and appends a result, and going back removes one
 * of each. The question list must be loaded (QuestionnaireLoaded) before a first or next question
 * is requested. Saving adds the final answer, writes all results as JSON to the key-value store
 * and then clears the results.
 */
package com.mi.great.features.questionnaire.ui

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.great.base.BaseViewModel
import com.mi.great.features.questionnaire.data.QuestionnaireRepository
import com.mi.great.features.questionnaire.domain.Answer
import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.features.questionnaire.domain.QuestionnaireResult
import com.mi.great.util.KeyValueStore
import com.mi.great.util.exhaustive
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import timber.log.Timber

class QuestionnairePresenter(
    private val questionnaireContract: QuestionnaireRepository,
    private val scheduler: Scheduler,
    private val keyValueStorage: KeyValueStore,
    private val gson: Gson
) : BaseViewModel<QuestionnaireState, QuestionnaireEvent>() {

    /**
     * Set only when a load succeeds; reading it before then throws, so start and next requests
     * must wait for QuestionnaireLoaded.
     */
    private lateinit var questionsList: List<Question>
    /**
     * Stamped into every recorded result; stays 0 until a GetQuestionnaireId event arrives.
     */
    private var questionnaireId: Int = 0
    /**
     * Starts as an already-disposed handle so that the first loadQuestionnaire call passes its
     * guard.
     */
    private var disposable: Disposable = Disposables.disposed()
    private val questionnaireResults = arrayListOf<QuestionnaireResult>()
    private val questionHistory = arrayListOf<Question>()

    private fun setQuestionnaireId(id: Int) {
        this.questionnaireId = id
    }

    private fun loadFirstQuestion(id: Int) {
        val question = questionsList.find { it.id == id }
        if (question != null) {
            setState(QuestionnaireState.NextQuestionLoaded(question))
        } else {
            setState(QuestionnaireState.Error(Throwable("error loading first question")))
        }
    }

    private fun loadNextQuestion(question: Question, answer: Answer) {
        val nextQuestion = questionsList.find { it.id == answer.questionLink }
        if (nextQuestion != null) {
            // History and results change only when the next question exists; on a broken link the
            // state becomes an error and nothing is recorded.
            questionHistory.add(question)
            recordResult(question, answer)
            setState(QuestionnaireState.NextQuestionLoaded(nextQuestion))
        } else {
            setState(QuestionnaireState.Error(Throwable("error loading next question")))
        }
    }

    private fun goToPreviousQuestion() {
        // The history decides: a result action saves and clears the results, yet the way back stays.
        if (questionHistory.isEmpty()) {
            Timber.e("empty questions list")
        } else {
            // Example: history [Q1, Q2] with results [r1, r2] becomes history [Q1] with results
            // [r1], and Q2 is shown again; after a save the results are empty, so only the history
            // shrinks.
            questionnaireResults.removeLastOrNull()
            setState(QuestionnaireState.PreviousQuestionLoaded(questionHistory.last()))
            questionHistory.remove(questionHistory.last())
        }
    }

    private fun loadQuestionnaire() {
        // A load that is still running holds a live disposable, so repeated load requests made
        // during it are ignored.
        if (disposable.isDisposed) {
            setState(QuestionnaireState.Loading)
            disposable = questionnaireContract.loadQuestions()
                .observeOn(scheduler)
                .subscribe({ questions ->
                    questionsList = questions
                    Timber.d("questions = $questions")
                    setState(QuestionnaireState.QuestionnaireLoaded)
                }, { error ->
                    setState(QuestionnaireState.Error(error))
                })
            disposables.add(disposable)
        }
    }

    private fun saveQuestionsAndAnswers(question: Question, answer: Answer) {
        // Recording comes first so the final answer is included, and clearing comes last; the
        // history is left as it is.
        recordResult(question, answer)
        // TypeToken keeps the list's element type, which a plain class reference would lose, so
        // Gson serializes the generic list correctly.
        val type = object : TypeToken<List<QuestionnaireResult>>() {}.type
        val serializedQuestionnaireResultList = gson.toJson(questionnaireResults, type)
        keyValueStorage.putString("QUESTIONS_AND_ANSWERS", serializedQuestionnaireResultList)
        Timber.e("Saved questions and answers! $serializedQuestionnaireResultList")
        questionnaireResults.clear()
    }

    private fun recordResult(question: Question, answer: Answer) {
        questionnaireResults.add(QuestionnaireResult(
            questionnaireId = questionnaireId,
            questionId = question.id,
            answerId = answer.questionLink,
            questionText = question.description,
            answerText = answer.label,
            chosenActionData = answer.action
        ))
    }

    fun handleEvent(event: QuestionnaireEvent) {
        when (event) {
            is QuestionnaireEvent.LoadQuestionnaire -> loadQuestionnaire()
            is QuestionnaireEvent.LoadFirstQuestion -> loadFirstQuestion(event.questionId)
            is QuestionnaireEvent.LoadNextQuestion -> loadNextQuestion(event.question, event.answer)
            is QuestionnaireEvent.GetQuestionnaireId -> setQuestionnaireId(event.questionnaireId)
            is QuestionnaireEvent.SaveLastQuestionsResult -> saveQuestionsAndAnswers(event.question, event.answer)
            is QuestionnaireEvent.GoToPreviousQuestion -> goToPreviousQuestion()
        }.exhaustive
    }

}
