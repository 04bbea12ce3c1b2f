/*
 * Shows one questionnaire question, decoded from a JSON fragment argument, with its HTML title and
 * subtitle, an optional image and two answer slots, and passes the user's choices to the hosting
 * activity through Listener. onAttach binds that listener and onCreate reads the arguments and
 * installs back handling. onViewCreated then renders through showQuestion, which fills the slots
 * via showAnswer and showAnswerOption, or replaces them with a single home button. A tap on an
 * answer that links to another question reports the selection and removes this fragment; any other
 * tap forwards the answer and runs its action.
 */
package com.mi.great.features.questionnaire.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.mi.great.R
import com.mi.great.analytics.AnalyticsEvent
import com.mi.great.analytics.AnalyticsManager
import com.mi.great.analytics.Screen
import com.mi.great.binding.QuestionnaireDetailBinding
import com.mi.great.features.FeatureNavigator
import com.mi.great.features.questionnaire.domain.Action
import com.mi.great.features.questionnaire.domain.Answer
import com.mi.great.features.questionnaire.domain.Question
import com.mi.great.util.FeedbackEmailSender
import com.mi.great.util.WhatsappSharer
import com.mi.great.util.exhaustive
import com.mi.great.util.loadImage
import com.mi.great.util.loadImageButton
import com.mi.great.util.setVisible
import org.koin.android.ext.android.inject
import timber.log.Timber

class DetailQuestionScreen : Fragment() {

    /**
     * Throws if read before onCreateView assigns _binding, so every view access must happen after
     * the view exists.
     */
    private val binding get() = _binding!!

    private val gson: Gson by inject()
    private val navigator: FeatureNavigator by inject()
    private val analytics: AnalyticsManager by inject()
    private val emailSender: FeedbackEmailSender by inject()

    private lateinit var questionnaireTitle: String
    private lateinit var question: Question
    private var _binding: QuestionnaireDetailBinding? = null
    /**
     * Assigned in onAttach only when the host activity implements Listener; otherwise the activity
     * is finished and this stays uninitialized.
     */
    private lateinit var listener: Listener

    private fun showQuestion(question: Question) {
        binding.questionTitle.text = HtmlCompat.fromHtml(question.description, HtmlCompat.FROM_HTML_MODE_COMPACT)
        binding.questionDescription.text = HtmlCompat.fromHtml(question.subtitle, HtmlCompat.FROM_HTML_MODE_COMPACT)

        showResultImage(question.image)

        // With no answers, a home answer is made up on the spot, labelled with the
        // back-to-community string, so the screen always offers a way forward.
        if (question.answers.isEmpty()) {
            bindHomeAnswer(question, Answer(Action.Home, "", getString(R.string.back_to_community), -1))
        }

        // Answers are shown in order until the first Home action, which hides every slot filled so
        // far and ends the loop. For example, answers [A, Home, B] put A in slot 1, then hide it,
        // and B is never shown.
        for (i in question.answers.indices) {
            if (question.answers[i].action is Action.Home) {
                bindHomeAnswer(question, question.answers[i])
                break
            }

            showAnswer(question, question.answers[i])
        }
    }

    /**
     * Tapping tracks completion, forwards the answer, opens the consultancy description and then
     * calls finishAffinity, so the new screen is launched before the current activity stack is
     * closed.
     */
    private fun bindHomeAnswer(question: Question, answer: Answer) {
        binding.answerHomeButton.setVisible(true)
        hideAnswerViews()

        binding.answerHomeButton.setOnClickListener {
            analytics.trackEvent(AnalyticsEvent.QuestionnaireComplete)

            forwardAnswer(question, answer)
            navigator.openConsultancyDescription(requireActivity())
            requireActivity().finishAffinity()
        }
    }

    private fun hideAnswerViews() {
        binding.answerWithNormalButton1.setVisible(false)
        binding.answerWithNormalButton2.setVisible(false)
        binding.answerWithBigButton1.setVisible(false)
        binding.answerWithBigButton2.setVisible(false)

        binding.answerLabel1.setVisible(false)
        binding.answerLabel2.setVisible(false)
        binding.answerLabelBig1.setVisible(false)
        binding.answerLabelBig2.setVisible(false)
    }

    /**
     * The listener hears about the selection before this fragment is removed with a fade, so the
     * host can show the linked question.
     */
    private fun selectAnswer(question: Question, answer: Answer) {
        listener.onAnswerSelected(question, answer)
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
            .remove(this)
            .commit()
    }

    private fun openUrl(url: String) {
        // A blank URL opens nothing.
        if (url.isBlank()) return

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        requireActivity().startActivity(intent)
    }

    private fun returnToPrevious() {
        listener.onBackToPrevious()
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
            .remove(this)
            .commit()
    }

    private fun forwardAnswer(question: Question, answer: Answer) {
        listener.onAnswerForwarded(question, answer)
    }

    /**
     * Only Web, Whatsapp and Email do anything; Nop and Home are just logged, because Home answers
     * are handled by bindHomeAnswer instead.
     */
    private fun handleAction(action: Action, question: Question) {
        when (action) {
            is Action.Web -> openUrl(action.data)
            is Action.Whatsapp -> WhatsappSharer()
                .share(requireActivity(), requireActivity().packageManager, "", action.data)
            is Action.Email -> emailSender
                .sendConsultancyRequest(requireActivity(), action.data, questionnaireTitle, question.subtitle)
            Action.Nop -> Timber.e("No operation")
            Action.Home -> Timber.e("Home")
        }.exhaustive
    }

    private fun setAnswerClickListener(button: ImageButton, question: Question, answer: Answer) {
        button.setOnClickListener {
            // A nonzero questionLink means the answer leads to another question, so only the
            // listener is told and no action runs. Zero means a final answer, which is forwarded
            // and then acted on.
            if (answer.questionLink != 0) {
                selectAnswer(question, answer)
            } else {
                forwardAnswer(question, answer)
                handleAction(answer.action, question)
            }
        }
    }

    private fun showResultImage(url: String) {
        // With a blank URL the image view is left in its layout state.
        if (url.isNotBlank()) {
            binding.resultImage.setVisible(true)
            binding.resultImage.loadImage(url)
        }
    }

    private fun showAnswerOption(
        question: Question,
        buttonBig: ImageButton,
        labelBig: TextView,
        buttonNormal: ImageButton,
        labelNormal: TextView,
        answer: Answer
    ) {
        // bigButtons picks which of the two view pairs in the slot is used; the other pair stays
        // hidden.
        if (question.bigButtons) {
            buttonBig.setVisible(true)
            labelBig.setVisible(true)
            buttonBig.loadImageButton(answer.image)
            labelBig.text = answer.label
            setAnswerClickListener(buttonBig, question, answer)
        } else {
            buttonNormal.setVisible(true)
            labelNormal.setVisible(true)
            buttonNormal.loadImageButton(answer.image)
            labelNormal.text = answer.label
            setAnswerClickListener(buttonNormal, question, answer)
        }

    }

    // Uses the first answer slot while it is free, otherwise the second one
    private fun showAnswer(question: Question, answer: Answer) {
        Timber.d("showing answer: %s", answer)

        // Label visibility is the only record that a slot is taken, so a third answer lands in
        // slot 2 again and replaces its image, label and click listener.
        if (binding.answerLabelBig1.isVisible || binding.answerLabel1.isVisible) {
            showAnswerOption(
                question, binding.answerWithBigButton2, binding.answerLabelBig2,
                binding.answerWithNormalButton2, binding.answerLabel2,
                answer
            )
        } else {
            showAnswerOption(
                question, binding.answerWithBigButton1, binding.answerLabelBig1,
                binding.answerWithNormalButton1, binding.answerLabel1,
                answer
            )
        }
    }

    /**
     * Implemented by the hosting activity; onAttach casts the context to this type.
     */
    interface Listener {

        fun onAnswerSelected(question: Question, answer: Answer)

        fun onBackToPrevious()

        fun onAnswerForwarded(question: Question, answer: Answer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as Listener
        } catch (e: ClassCastException) {
            Timber.e("Cannot cast to OnSelectedListener")
            // The activity is finished instead of failing later when a click tries to reach the
            // uninitialized listener.
            requireActivity().finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values come from the fragment arguments, so this fragment must be created with the
        // QUESTIONNAIRE_TITLE and QUESTION keys set.
        questionnaireTitle = requireArguments().getString("QUESTIONNAIRE_TITLE").toString()

        val questionJson = requireArguments().getString("QUESTION")
        question = gson.fromJson(questionJson, Question::class.java)

        // The callback is tied to this fragment's lifecycle, so it handles back only while the
        // fragment is active. A parentLink of 0 marks the root question, where back leaves for the
        // main screen; any other value returns to the previous question.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            if (question.parentLink == 0) {
                navigator.openMain(requireActivity())
                requireActivity().finish()
            } else {
                returnToPrevious()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = QuestionnaireDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics.trackScreen(requireActivity(), Screen.QuestionnaireQuestionScreen())

        // Rendering waits until here because showQuestion writes to binding views, which exist
        // only after onCreateView.
        showQuestion(question)
    }
}
