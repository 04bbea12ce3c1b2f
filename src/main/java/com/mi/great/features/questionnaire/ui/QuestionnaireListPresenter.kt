/*
 * Turns events into QuestionnaireListState updates for a questionnaire list. LoadQuestionnaires
 * fetches the list from the repository, observes it on the given scheduler and caches it.
 * LoadQuestionnaire then looks up one entry in that cache, and Dispose cancels a running fetch.
 */
package com.mi.great.features.questionnaire.ui

import com.mi.great.base.BaseViewModel
import com.mi.great.features.questionnaire.data.QuestionnaireRepository
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.util.ViewUtils
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposables
import timber.log.Timber

class QuestionnaireListPresenter(
    private val questionnaireContract: QuestionnaireRepository,
    private val scheduler: Scheduler
) : BaseViewModel<QuestionnaireListState, QuestionnaireListEvent>() {

    /**
     * Set only by a successful fetch; a LoadQuestionnaire event that arrives before then reads it
     * uninitialized and throws.
     */
    private lateinit var questionnaireList: List<Questionnaire>
    /**
     * Starts disposed so the first LoadQuestionnaires passes the guard in loadQuestionnaires.
     */
    private var disposable = Disposables.disposed()

    private fun findQuestionnaireById(id: Int) {
        val questionnaire = questionnaireList.find { it.id == id }
        if (questionnaire != null) {
            setState(QuestionnaireListState.QuestionnaireLoaded(questionnaire))
        }else {
            setState(QuestionnaireListState.Error(Throwable("error get first questionnaire")))
        }
    }

    private fun loadQuestionnaires() {
        // While a fetch subscription is still active, further load requests are ignored rather
        // than starting a second one.
        if (disposable.isDisposed) {
            setState(QuestionnaireListState.Loading)
            disposable = questionnaireContract.loadQuestionnaires()
                .observeOn(scheduler)
                .subscribe(
                    { questionnaires ->
                        Timber.d("questionnaire = $questionnaires")
                        // Cached even when empty, so a later lookup by id sets Error instead of
                        // throwing.
                        questionnaireList = questionnaires
                        if (questionnaires.isNotEmpty()) {
                            setState(QuestionnaireListState.QuestionnairesLoaded(questionnaires))
                        } else {
                            setState(QuestionnaireListState.Error(Throwable("No questionnaire found.")))
                        }
                    }, { error ->
                        setState(QuestionnaireListState.Error(error))
                    }
                )
            disposables.add(disposable)
        }
    }

    private fun dispose() {
        // Marks the subscription disposed, which lets the next LoadQuestionnaires start a fresh
        // fetch.
        disposable.dispose()
    }

    fun handleEvent(event: QuestionnaireListEvent) {
        ViewUtils.exhaustive(
            when (event) {
                is QuestionnaireListEvent.LoadQuestionnaires -> loadQuestionnaires()
                is QuestionnaireListEvent.LoadQuestionnaire -> findQuestionnaireById(event.questionnaireId)
                QuestionnaireListEvent.Dispose -> dispose()
            }
        )
    }
}
