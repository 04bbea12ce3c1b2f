/*
 * Shows a questionnaire's questions one at a time, driven by QuestionnairePresenter. onCreate
 * reads the questionnaire id, title and first question id from the launching Intent, subscribes to
 * presenter state, then asks the presenter to load the questionnaire. A QuestionnaireLoaded state
 * triggers loading the first question. Each loaded question is added as a DetailQuestionScreen
 * fragment with a forward or backward slide. Answers and back requests return from the fragment
 * through DetailQuestionScreen.Listener and go to the presenter as events.
 */
package com.mi.great.features.questionnaire.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.mi.great.R
import com.mi.great.binding.QuestionsBinding
import com.mi.great.features.questionnaire.domain.Answer
import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.util.ViewUtils
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class QuestionsScreen : AppCompatActivity(), DetailQuestionScreen.Listener {

    private lateinit var binding: QuestionsBinding

    /**
     * Resolved from Koin on first use; the synchronized lazy resolves only one instance even if
     * two threads reach it first.
     */
    private val viewModel: QuestionnairePresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.getKoin().get<QuestionnairePresenter>()
    }

    private val gson: Gson by lazy {
        this.getKoin().get()
    }

    /**
     * Filled from Intent extras in onCreate; 0 and an empty title are the defaults when an extra
     * is absent.
     */
    private var questionnaireId = 0
    private var firstQuestionId = 0
    private var questionnaireTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuestionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        // Observation starts before the load events below are sent, so the screen is already
        // subscribed when the presenter answers them.
        observeState()

        questionnaireId = intent.getIntExtra(KEY_QUESTIONNAIRE_ID, 0)
        questionnaireTitle = intent?.getStringExtra(KEY_QUESTIONNAIRE_TITLE) ?:  EMPTY_STRING
        firstQuestionId = intent.getIntExtra(KEY_FIRST_QUESTION_ID, 0)
        // The id event precedes the load event, which carries no id of its own.
        viewModel.handleEvent(QuestionnaireEvent.GetQuestionnaireId(questionnaireId))
        viewModel.handleEvent(QuestionnaireEvent.LoadQuestionnaire)
    }

    private fun observeState() {
        viewModel.observe(lifecycleScope) { state ->
            ViewUtils.exhaustive(
                when (state) {
                    is QuestionnaireState.Loading -> {
                        showProgress()
                    }

                    is QuestionnaireState.Error -> {
                        // Only logs; the progress bar shown for Loading stays visible, because it
                        // is hidden only when a question screen is created.
                        logError(state.error)
                    }

                    is QuestionnaireState.QuestionnaireLoaded -> {
                        // Loading the questionnaire shows nothing by itself; it chains straight
                        // into requesting the first question, using the id from the Intent.
                        viewModel.handleEvent(
                            QuestionnaireEvent.LoadFirstQuestion(
                                firstQuestionId
                            )
                        )
                    }

                    is QuestionnaireState.NextQuestionLoaded -> {
                        showQuestionForward(state.nextQuestion)
                    }

                    is QuestionnaireState.PreviousQuestionLoaded -> {
                        showQuestionBackward(state.previousQuestion)
                    }
                }
            )
        }
    }

    private fun logError(error: Throwable) {
        Timber.w(error, "error loading question data")
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.INVISIBLE
    }

    /**
     * Uses add rather than replace and no back stack, so each new question fragment is placed over
     * the earlier ones in the same container.
     */
    private fun showQuestionForward(question: Question) {
        val fragment = createDetailScreen(question)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
            .add(R.id.question_screen, fragment)
            .commit()
    }

    /**
     * Same as showQuestionForward, but with the slide directions mirrored for going back.
     */
    private fun showQuestionBackward(question: Question) {
        val fragment = createDetailScreen(question)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right)
            .add(R.id.question_screen, fragment)
            .commit()
    }

    /**
     * Hides progress as a side effect, so any path that shows a question also clears the loading
     * indicator.
     */
    private fun createDetailScreen(question: Question): DetailQuestionScreen {
        hideProgress()

        val detailQuestion = DetailQuestionScreen().apply {
            arguments = Bundle().apply {
                // The question is serialized to JSON with Gson under the key QUESTION, and the
                // title reuses the Intent key KEY_QUESTIONNAIRE_TITLE.
                putString("QUESTION", gson.toJson(question))
                putString(KEY_QUESTIONNAIRE_TITLE, questionnaireTitle)
            }
        }

        return detailQuestion
    }

    private fun setupToolbar() {
        binding.toolbar.root.apply {
            setNavigationIcon(R.drawable.ic_arrow_back)
            title = this@QuestionsScreen.resources.getString(R.string.questionnaire)
            // Tints the back arrow with the dusk color using SRC_ATOP, so the icon keeps its shape
            // and takes that color.
            navigationIcon?.apply {
                val color = ContextCompat.getColor(this@QuestionsScreen, R.color.dusk)
                colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_ATOP)
            }
            // The toolbar has to become the support action bar before supportActionBar is non-null
            // and the up button can be enabled.
            setSupportActionBar(this)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow arrives as android.R.id.home and is handled by
            // ViewUtils.goBack instead of the default.
            android.R.id.home -> {
                ViewUtils.goBack(this)
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Receives an answer from a detailed question screen and sends an event to the view model for saving it.
     */
    override fun onAnswerForwarded(question: Question, answer: Answer) {
        viewModel.handleEvent(
            QuestionnaireEvent.SaveLastQuestionsResult(question, answer)
        )
    }

    /**
     * Receives an answer from a detailed question screen and sends an event to the view model
     * to load the next question.
     */
    override fun onAnswerSelected(question: Question, answer: Answer) {
        viewModel.handleEvent(QuestionnaireEvent.LoadNextQuestion(question, answer))
    }

    /**
     * Receives an event from a detailed question screen to go back to the previous questions screen.
     */
    override fun onBackToPrevious() {
        viewModel.handleEvent(QuestionnaireEvent.GoToPreviousQuestion)
    }

    companion object IntentBuilder {

        fun createIntent(
            context: Context,
            questionnaireId: Int,
            firstQuestionId: Int,
            questionnaireTitle : String
        ): Intent {
            // Puts the three extras that onCreate reads under the same companion keys.
            val intent = Intent(context, QuestionsScreen::class.java)
                .putExtra(KEY_QUESTIONNAIRE_ID, questionnaireId)
                .putExtra(KEY_QUESTIONNAIRE_TITLE, questionnaireTitle)
                .putExtra(KEY_FIRST_QUESTION_ID, firstQuestionId)

            return intent
        }

        /**
         * These keys are private, so callers outside this class launch the screen through
         * createIntent rather than setting extras themselves.
         */
        private const val KEY_QUESTIONNAIRE_TITLE = "QUESTIONNAIRE_TITLE"
        private const val KEY_QUESTIONNAIRE_ID = "QUESTIONNAIRE_ID"
        private const val KEY_FIRST_QUESTION_ID = "FIRST_QUESTION_ID"
        private const val EMPTY_STRING = ""
    }
}
