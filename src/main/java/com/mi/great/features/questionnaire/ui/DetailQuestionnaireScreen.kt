/*
 * Shows one questionnaire's details and lets the user either start it or skip it. On creation the
 * activity subscribes to the presenter and asks for every questionnaire. When the list state
 * arrives, it asks for the single questionnaire whose id came in the launching intent. The loaded
 * state then fills the views and wires the two buttons. Either button, or any error, finishes the
 * activity, so it does not stay on the back stack after a choice.
 */
package com.mi.great.features.questionnaire.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.DetailQuestionnaireBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.features.questionnaire.ui.QuestionnaireListEvent.LoadQuestionnaire
import com.mi.great.features.questionnaire.ui.QuestionnaireListEvent.LoadQuestionnaires
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.Error
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.Loading
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.QuestionnaireLoaded
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.QuestionnairesLoaded
import com.mi.great.util.SpannedTextCleaner
import com.mi.great.util.exhaustive
import com.mi.great.util.loadImage
import org.koin.android.ext.android.inject
import timber.log.Timber

class DetailQuestionnaireScreen : AppCompatActivity() {

    /**
     * Koin-injected presenter: observeState reacts to its states, and this screen feeds it both
     * load events.
     */
    private val viewModel: QuestionnaireListPresenter by inject()
    private val navigator: FeatureNavigator by inject()
    private val tracker: AnalyticsManager by inject()
    /**
     * Set in onCreate before observeState runs; every state handler touches it, so nothing may use
     * it earlier.
     */
    private lateinit var binding: DetailQuestionnaireBinding

    companion object {
        /**
         * Intent extra key for the questionnaire id; it is read with a default of 0, so a launch
         * without it requests id 0.
         */
        private const val QUESTIONNAIRE_ARG = "QUESTIONNAIRE_ID"
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.INVISIBLE
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) {
            when (it) {
                is Loading -> showProgress()
                is QuestionnairesLoaded -> {
                    // Once the list is available, request the questionnaire passed in the intent
                    viewModel.handleEvent(
                        LoadQuestionnaire(
                            questionnaireId = intent.getIntExtra(QUESTIONNAIRE_ARG, 0)
                        )
                    )
                }
                is QuestionnaireLoaded -> bindQuestionnaire(it.questionnaire)
                is Error -> {
                    // Any load failure hides the progress bar and closes the screen; the throwable
                    // itself is not logged here.
                    Timber.d("ERROR")
                    hideProgress()
                    finish()
                }
            }.exhaustive
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * Runs for the QuestionnaireLoaded state and hides the progress shown by Loading;
     * setOnClickListener replaces earlier listeners, so a repeated load rebinds the buttons
     * instead of stacking handlers.
     */
    private fun bindQuestionnaire(questionnaire: Questionnaire) {
        hideProgress()
        binding.apply {
            subtitleView.text = SpannedTextCleaner(questionnaire.subtitle).build()
            descriptionView.text = SpannedTextCleaner(questionnaire.description).build()
            imageView.loadImage(questionnaire.image)

            proceedButton.setOnClickListener {
                tracker.trackEvent(AnalyticsEvent.QuestionnaireBegin)
                // The id comes from the intent extra, while the first question and the title come
                // from the loaded questionnaire.
                navigator.openQuestions(
                    this@DetailQuestionnaireScreen,
                    questionnaireId = intent.getIntExtra(QUESTIONNAIRE_ARG, 0),
                    firstQuestionId = questionnaire.firstQuestionLink,
                    questionnaireTitle = questionnaire.subtitle
                )
                // Finishing here means back from the questions screen does not return to this
                // detail page.
                finish()
            }

            backClose.setOnClickListener {
                tracker.trackEvent(AnalyticsEvent.QuestionnaireSkipped)
                navigator.openMain(this@DetailQuestionnaireScreen)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DetailQuestionnaireBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tracker.trackScreen(this, Screen.QuestionnaireDetailScreen())
        // Observation starts before the first event is sent, so states produced in reply to
        // LoadQuestionnaires are handled here.
        observeState()
        viewModel.handleEvent(LoadQuestionnaires)
    }
}
