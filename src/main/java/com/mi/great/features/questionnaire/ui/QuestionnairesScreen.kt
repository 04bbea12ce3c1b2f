/*
 * Lists the available questionnaires and opens the questions of the one the user taps. onCreate
 * wires the presenter observer, the adapter and the toolbar before it sends LoadQuestionnaires.
 * The list state then feeds the adapter. Every exit (a row tap, the back action view or the
 * toolbar's up arrow) opens another screen through the navigator and finishes this activity. Only
 * the back action view records the skipped event.
 */
package com.mi.great.features.questionnaire.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.QuestionnairesBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.questionnaire.domain.Questionnaire
import com.mi.great.features.questionnaire.ui.QuestionnaireListEvent.LoadQuestionnaires
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.Error
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.Loading
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.QuestionnaireLoaded
import com.mi.great.features.questionnaire.ui.QuestionnaireListState.QuestionnairesLoaded
import com.mi.great.util.exhaustive
import com.mi.great.util.setVisibleIf
import org.koin.android.ext.android.inject
import timber.log.Timber

class QuestionnairesScreen : AppCompatActivity() {

    private lateinit var binding: QuestionnairesBinding
    private val navigator: FeatureNavigator by inject()
    private val viewModel: QuestionnaireListPresenter by inject()
    private val tracker: AnalyticsManager by inject()
    private lateinit var questionnairesAdapter: QuestionnaireAdapter
    /**
     * Starts at 0 and takes the intent extra in onCreate. Each rendered list then overwrites it
     * with the first item's firstQuestionLink.
     */
    private var questionnaireId = 0

    companion object {
        private const val QUESTIONNAIRE_ARG = "QUESTIONNAIRE_ID"
        /**
         * Builds an intent with no extras, so an activity started this way reads QUESTIONNAIRE_ID
         * as the default 0.
         */
        fun createIntent(context: Context) = Intent(context, QuestionnairesScreen::class.java)
    }

    /**
     * Expects a non-empty list, since first() throws NoSuchElementException on an empty one. For
     * [A, B] the adapter shows both rows and questionnaireId becomes A.firstQuestionLink.
     */
    private fun renderQuestionnaires(list: List<Questionnaire>) {
        hideProgress()
        questionnairesAdapter.submitList(list)
        questionnaireId = list.first().firstQuestionLink
    }

    private fun hideProgress() {
        binding.progressBar.setVisibleIf(false)
    }

    private fun observeState() {
        // This screen never sends LoadQuestionnaire, so a single-questionnaire state is only
        // logged, and an error is only logged too.
        viewModel.observe(lifecycleScope) { state ->
            when (state) {
                is Loading -> showProgress()
                is QuestionnairesLoaded -> renderQuestionnaires(state.questionnaires)
                is QuestionnaireLoaded -> Timber.d("Loaded questionnaire ${state.questionnaire.id}")
                is Error -> logError(state.error)
            }.exhaustive
        }
    }

    private fun setupToolbar() {
        binding.toolbar.root.apply {
            // The icon is set first because navigationIcon is null until then, and the safe call
            // below would skip the tint.
            setNavigationIcon(R.drawable.ic_arrow_back)
            title = this@QuestionnairesScreen.resources.getString(R.string.questionnaire)
            // SRC_ATOP paints the dusk colour only over the icon's opaque pixels, recolouring the
            // arrow while keeping its shape.
            navigationIcon?.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    ContextCompat.getColor(
                        this@QuestionnairesScreen,
                        R.color.dusk
                    ), BlendModeCompat.SRC_ATOP
                )
            setSupportActionBar(this)
            // Enabling home-as-up makes arrow taps arrive in onOptionsItemSelected as
            // android.R.id.home.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setupList() {
        questionnairesAdapter =
            QuestionnaireAdapter(object : QuestionnaireClickListener {
                override fun onQuestionnaireClick(questionnaire: Questionnaire) {
                    // The id passed is the tapped item's own id, not an intent extra as on the
                    // detail screen.
                    navigator.openQuestions(
                        this@QuestionnairesScreen,
                        questionnaireId = questionnaire.id,
                        firstQuestionId = questionnaire.firstQuestionLink,
                        questionnaireTitle = questionnaire.subtitle
                    )
                    finish()
                }
            })
        binding.questionnairesList.adapter = questionnairesAdapter
        // This back view records QuestionnaireSkipped before returning to the main screen; the
        // toolbar arrow goes there without that event.
        binding.backAction.setOnClickListener {
            tracker.trackEvent(AnalyticsEvent.QuestionnaireSkipped)
            navigator.openMain(this)
            finish()
        }
    }

    private fun logError(e: Throwable) {
        Timber.w(e, "error loading questionnaires")
    }

    private fun showProgress() {
        binding.progressBar.setVisibleIf(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionnairesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tracker.trackScreen(this, Screen.QuestionnaireListScreen())
        tracker.trackEvent(AnalyticsEvent.QuestionnaireList)
        observeState()
        questionnaireId = intent.getIntExtra(QUESTIONNAIRE_ARG, 0)
        // The adapter is created before LoadQuestionnaires is sent, because renderQuestionnaires
        // uses the lateinit questionnairesAdapter.
        setupList()
        setupToolbar()
        viewModel.handleEvent(LoadQuestionnaires)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returns true to mark the up press as handled; other items fall through to the
            // default handling.
            android.R.id.home -> {
                navigator.openMain(this)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
